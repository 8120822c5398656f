/*
 * Asks for the completion status of a cart's sale at the cart's completeSaleStatus URL, using the
 * same HTTP type as the other cart requests.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;

public class MTSCompleteSaleStatusRequest extends StorefrontBaseRequest implements Runnable
{
	protected long _cartId;
	protected static Logger _logger = null;

	public MTSCompleteSaleStatusRequest(Dialog dialog, long cartId)
	{
		super(dialog,"MTSCompleteSaleStatusRequest");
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

	/**
	 * This empty override skips the base class's response handling, so this class discards the
	 * reply.
	 */
	public void processResponse(HttpResponse response)
	{
		// do nothing here.
	}
	public String getURL()
	{
		return MTSManager.getBaseMerchantAddress() + "/cart/" + Long.toString(_cartId) + "/completeSaleStatus";
	}

	public int getHttpType()
	{
		return 2;
	}
}
