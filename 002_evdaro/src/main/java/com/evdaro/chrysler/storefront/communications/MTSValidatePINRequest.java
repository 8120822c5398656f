package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Request to validate the account PIN with the server.
 */
public class MTSValidatePINRequest extends StorefrontBaseRequest implements Runnable {
	protected static Logger _logger = null;
	private String _pin;

	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            Dialog for the request.
	 * @param pin
	 * 				PIN
	 */
	public MTSValidatePINRequest(Dialog dlg, String pin) {
		super(dlg,  "MTSValidatePINRequest");
		// Shared by every instance; the first constructor call creates it.
		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger(this.getRequestName());
		}

		_pin = pin;
	}

	/**
	 * get the logger for this request.
	 * 
	 * @return a Logger for this request.
	 */
	public Logger getLogger() {
		return (_logger);
	}

	public void run() {
		super.run();
	}

	public String getURL() {
		return (MTSManager.getBaseMarketAddress() + "/authenticate");
	}

	public int getHttpType() {
		return (2);
	}
	
	public void addHeaders(HttpRequestBase httpRequest) {
		super.addHeaders(httpRequest);
		
		// Carries the PIN given to the constructor, added after the base headers.
		httpRequest.addHeader("x-account-dn-pin", _pin);
	}
	
	/**
	 * The response body is ignored.
	 */
	public void processResponse(HttpResponse resp) {
	}
}
