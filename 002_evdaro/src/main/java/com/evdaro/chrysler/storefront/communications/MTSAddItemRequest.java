/*
 * Adds one item to a cart by posting it to the cart's items URL, then stores the cart the server
 * returns as the shared cart. getPostData builds the body and processJSONObject handles the reply.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartAddItem;
import com.sun.lwuit.Dialog;

import java.io.UnsupportedEncodingException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSAddItemRequest extends StorefrontBaseRequest implements Runnable
{
	private static Logger _logger = null;
	protected long _cartId;
	protected JSONCartAddItem _item;

	/**
	 * The logger is made once at class load, unlike the sibling requests, which create it lazily
	 * in their constructors.
	 */
	static
	{
		Log.getInstance();
		_logger = Log.createLogger("MTSAddItemRequest");
	}

	public MTSAddItemRequest(Dialog dialog, long cartId, JSONCartAddItem item)
	{
		super(dialog, "MTSAddItemRequest");
		_cartId = cartId;
		_item = item;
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
		JSONCart locCart = null;

		if (null != obj)
		{
			locCart = new JSONCart(obj.getJSONObject("cart"));
		}
		// Runs even when obj is null, which clears the shared cart.
		DataManager.setCart(locCart);
	}

	public HttpEntity getPostData()
	{
		StringEntity data = null;

		try
		{
			// The single item is wrapped in brackets so the body is a JSON list: an item text
			// {...} becomes [{...}].
			String tmp = "[" + _item.toString() + "]";
			data = new StringEntity(tmp);
		}catch (UnsupportedEncodingException e1)
		{
			_logger.error("Error getting post data", e1);
		}
		// Null if the entity could not be built.
		return data;

	}

	public String getURL()
	{
		return MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/items";
	}

	public int getHttpType()
	{
		return 2;
	}
}
