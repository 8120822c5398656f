/*
 * Creates a new cart with a request that sends no body and stores the returned cart as the shared
 * cart.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpEntity;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSNewCartRequest extends StorefrontBaseRequest implements Runnable
{
	protected static Logger _logger = null;


	public MTSNewCartRequest(Dialog dialog)
	{
		super(dialog,"MTSNewCartRequest");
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
		//get the cart from the JSONObject
		JSONCart locCart = null;
		// A null reply clears the shared cart. A reply without a cart key throws JSONException and
		// leaves the shared cart as it was.
		if(null != obj)
		{
			locCart = new JSONCart(obj.getJSONObject("cart"));
		}

		DataManager.setCart(locCart);
	}
	/**
	 * Returning null means no body is supplied for the request.
	 */
	public HttpEntity getPostData()
	{
		//don't send data before posting
		return null;
	}

	public String getURL()
	{
		return MTSManager.getBaseMerchantAddress() + "/cart";
	}

	public int getHttpType()
	{
		return 2;
	}

}
