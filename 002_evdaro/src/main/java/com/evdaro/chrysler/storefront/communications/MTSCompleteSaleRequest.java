/*
 * Completes the sale of a cart and sends the wallet pin and payment method as headers. The
 * server's reply is not read here, because processResponse is overridden with an empty body.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public class MTSCompleteSaleRequest extends StorefrontBaseRequest implements Runnable
{
	protected long _cartId;
	protected static Logger _logger = null;
	protected String _pin;
	protected String _paymentMethod;


	public MTSCompleteSaleRequest(Dialog dialog, long cartId, String pin, String paymentMethod)
	{
		super(dialog,"MTSCompleteSaleRequest");
		_cartId = cartId;
		_pin = pin;
		_paymentMethod = paymentMethod;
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

	public void processResponse(HttpResponse response)
	{
		// do nothing here.
	}
	/**
	 * Each header is added only when its value is non-null. The pin value is never written to the
	 * log; the payment method is.
	 */
	public void addHeaders(HttpRequestBase request)
	{
		super.addHeaders(request);

		if(_pin != null)
		{
			request.addHeader("x-wallet-pin", _pin);
			_logger.debug("setting pin");
		}
		if(_paymentMethod != null)
		{
			request.addHeader("x-wallet-payment", _paymentMethod);
			_logger.debug("setting payment method:" +  _paymentMethod);

		}

	}
	public String getURL()
	{
		// Example: cart 42 gives <merchant base>/cart/42/completeSale.
		return MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/completeSale";
	}

	public int getHttpType()
	{
		return 2;
	}

}
