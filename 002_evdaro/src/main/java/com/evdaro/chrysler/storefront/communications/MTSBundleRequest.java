/*
 * Fetches one bundle by id from the market address and keeps the raw JSON reply without parsing
 * it. It does not override getHttpType, so the base request's default applies.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

public class MTSBundleRequest extends StorefrontBaseRequest implements Runnable
{
	protected long _bundleId;
	protected static Logger _logger = null;
	private JSONObject _results;


	public MTSBundleRequest(Dialog dialog, long bundleId)
	{
		super(dialog,"MTSBundleRequest");
		_bundleId = bundleId;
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


	public void processJSONObject(JSONObject obj)
	{
		_results = obj;
	}

	public String getURL()
	{
		// Example: bundle 7 gives <market base>/bundle/7.
		return MTSManager.getBaseMarketAddress() + "/bundle/" + Long.toString(_bundleId);
	}
}
