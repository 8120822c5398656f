/*
 * Posts a cart's accept-or-decline answer for one set of terms and keeps the terms object the
 * server sends back. The URL carries the cart id and the answer, while the terms id travels in a
 * header. The base request drives the call and passes the parsed body to processJSONObject.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSAcceptTermsRequest extends StorefrontBaseRequest implements Runnable
{
	protected long _cartId;
	protected boolean _accept;
	protected JSONTerms _terms = null;
	protected static Logger _logger = null;
	private int _termsID = 0;


	public MTSAcceptTermsRequest(Dialog dialog, long cartId, boolean accept, int termID)
	{
		super(dialog, "MTSAcceptTermsRequest");
		_cartId = cartId;
		_accept = accept;
		_termsID = termID;
		// The logger is static, so only the first instance builds it and later instances share it.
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

		if (null != obj)
		{
			// Throws JSONException if the reply has no terms key; a null reply leaves _terms
			// unchanged.
			_terms = new JSONTerms(obj.getJSONObject("terms"));
		}

	}
	
	public JSONTerms getJSONTerms()
	{
		return _terms;
	}

	public String getURL()
	{
		// Example: cart 42 with accept true gives <merchant base>/cart/42/acceptTerms/true.
		return MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/acceptTerms/"
		        + Boolean.toString(_accept);
	}

	public int getHttpType()
	{
		return 2;
	}
	public void addHeaders(HttpRequestBase request)
	{
		super.addHeaders(request);
		// setHeader replaces any existing header of this name instead of adding a second one.
		request.setHeader("x-terms-id", Integer.toString(_termsID));
	}
}
