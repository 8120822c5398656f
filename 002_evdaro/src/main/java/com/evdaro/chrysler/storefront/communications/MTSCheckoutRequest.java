/*
 * Checks out a cart and replaces the shared cart with the cart in the reply.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSCheckoutRequest extends StorefrontBaseRequest implements Runnable
{
	protected long _cartId;
	protected static Logger _logger = null;


	public MTSCheckoutRequest(Dialog dialog, long cartId)
	{
		super(dialog,"MTSCheckoutRequest");
		_cartId = cartId;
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

		// Because of the has check, a reply without a cart clears the shared cart instead of
		// throwing, unlike the add-item and new-cart requests.
		if((null != obj) && obj.has("cart")){
			locCart = new JSONCart(obj.getJSONObject("cart"));			
		}
		DataManager.setCart(locCart);

	}

	public String getURL()
	{
		return MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/checkout";
	}

	/**
	 * This is the same value, 2, that the other cart requests return; the bundle, discovery,
	 * feature and notices requests do not override it.
	 */
	public int getHttpType()
	{
		return 2;
	}

}
