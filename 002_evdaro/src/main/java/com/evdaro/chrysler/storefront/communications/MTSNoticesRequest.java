/*
 * Fetches vehicle messages from the OEM address and stores them as the shared notices.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONNotices;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSNoticesRequest extends StorefrontBaseRequest implements Runnable
{
	protected static Logger _logger = null;

	public MTSNoticesRequest(Dialog dialog)
	{
		super(dialog, "MTSNoticesRequest");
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
		// The whole reply goes to JSONNotices. A null reply clears any notices left from an
		// earlier request.
		if (null != obj)
		{
			DataManager.setNotices(new JSONNotices(obj));
		}
		else
		{
			//clear out the old notices
			DataManager.setNotices(null);
		}
	}

	public String getURL()
	{
		return MTSManager.getBaseOemAddress() + "/vehicle/message/discovery";
	}

}
