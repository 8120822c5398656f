/*
 * Requests one feature by id from the market address. The parsed reply is not used, because
 * processJSONObject is empty.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.gui.screen.MainLandingScreen;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSFeatureRequest extends StorefrontBaseRequest implements Runnable
{
	protected MainLandingScreen _screen;
	protected long _featureId;
	protected static Logger _logger = null;

	public MTSFeatureRequest(MainLandingScreen scr, Dialog dialog, long featureId)
	{
		super(dialog, "MTSFeatureRequest");
		_screen = scr;
		_featureId = featureId;
		if (_logger == null)
		{
			Log.getInstance();
			_logger = Log.createLogger(getRequestName());
		}
	}

	public Logger getLogger()
	{
		return _logger;
	}

	public void run()
	{
		super.run();

	}

	public void processJSONObject(JSONObject obj) throws JSONException
	{

	}

	public String getURL()
	{
		// Example: feature 9 gives <market base>/feature/9.
		return MTSManager.getBaseMarketAddress() + "/feature/" + Long.toString(_featureId);
	}
}
