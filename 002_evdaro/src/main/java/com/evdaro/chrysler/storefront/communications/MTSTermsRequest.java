package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Retrieve the contract terms from the server for a given cart id and return
 * the contract information.
 */
public class MTSTermsRequest extends StorefrontBaseRequest implements Runnable {
	protected long _cartId;
	protected JSONTerms _terms = null;
	protected static Logger _logger = null;
	/**
	 * Sent as the x-package-id header.
	 */
	protected String _packageid = null;
	
	/**
	 * Constructor.
	 * 
	 * @param cartId
	 *            Cart id to get terms.
	 */
	public MTSTermsRequest(Dialog dlg, long cartId, String packageId) {
		super(dlg, "MTSTermsRequest");
		_cartId = cartId;
		_packageid = packageId;		

		// Shared by every instance; the first constructor call creates it.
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

	/**
	 * Run the request.
	 */
	public void run() {
		super.run();
	}

	/**
	 * handle the response
	 */
	public void processJSONObject(JSONObject respObj) throws JSONException {
		// _terms stays null on a null response; a missing "terms" key throws and leaves it null
		// too.
		if (null != respObj) {
			_terms = new JSONTerms(respObj.getJSONObject("terms"));
		}
	}

	/**
	 * @return The terms gotten.
	 */
	public JSONTerms getJSONTerms() {
		// Null until a response holding terms has been processed.
		return (_terms);
	}

	/**
	 * @see MTSBaseRequest.getURL
	 */
	public String getURL() {
		// Example: cart 12 gives <merchant base>/cart/12/terms.
		return (MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/terms");
	}

	/**
	 * Add our headers for the purchase terms of the package.
	 */
	public void addHeaders(HttpRequestBase httpRequest) {
		super.addHeaders(httpRequest);
		// setHeader replaces any header of the same name set by the base. x-type is always
		// PURCHASE.
		httpRequest.setHeader("x-type", "PURCHASE");
		httpRequest.setHeader("x-package-id", _packageid);
	}
}
