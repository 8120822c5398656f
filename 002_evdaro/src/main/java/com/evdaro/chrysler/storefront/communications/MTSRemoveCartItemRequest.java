package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Request to remove a single item from a cart
 */
public class MTSRemoveCartItemRequest extends StorefrontBaseRequest implements Runnable {
	protected long _cartItemId;
	protected long _cartId;
	/**
	 * Shared by every instance; the first constructor call creates it.
	 */
	protected static Logger _logger = null;

	/**
	 * Constructor.
	 * 
	 * @param cartId
	 *            Cart holding the item.
	 * @param cartItemId
	 *            Item to remove.
	 */
	public MTSRemoveCartItemRequest(Dialog dlg, long cartId, long cartItemId) {
		super(dlg, "MTSRemoveCartItemRequest");
		_cartItemId = cartItemId;
		_cartId = cartId;

		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger(this.getRequestName());
		}
	}

	/**
	 * get the logger for this request.
	 * 
	 * @return a Logger for this request.
	 */
	public Logger getLogger() {
		return _logger;
	}

	public void run() {
		super.run();
	}

	/**
	 * A null response clears the stored cart; otherwise the server's updated cart replaces it. A
	 * missing "cart" key throws before setCart, leaving the stored cart as it was.
	 */
	public void processJSONObject(JSONObject respObj) throws JSONException {
		JSONCart locCart = null;
		if (null != respObj) {
			locCart = new JSONCart(respObj.getJSONObject("cart"));
		}

		DataManager.setCart(locCart);
	}

	public String getURL() {
		// Example: cart 12 and item 7 give <merchant base>/cart/12/item/7.
		return (MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/item/" + Long
				.toString(_cartItemId));
	}

	public int getHttpType() {
		return (3);
	}
}
