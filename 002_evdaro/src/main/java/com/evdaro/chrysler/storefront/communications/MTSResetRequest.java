package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Request to reset the account data on the server.
 */
public class MTSResetRequest extends StorefrontBaseRequest implements Runnable {
	protected static Logger _logger = null;

	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            Dialog for the request.
	 */
	public MTSResetRequest(Dialog dlg) {
		super(dlg,  "MTSResetRequest");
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
		return (_logger);
	}

	public void run() {
		super.run();
	}

	public String getURL() {
		return (MTSManager.getBaseMarketAddress() + "/reset");
	}

	public int getHttpType() {
		return (2);
	}
	
	/**
	 * The base headers go first; addHeader then appends the PIN header instead of replacing one.
	 */
	public void addHeaders(HttpRequestBase httpRequest) {
		super.addHeaders(httpRequest);
		
		//pin header with a fixed placeholder value
		httpRequest.addHeader("x-account-dn-pin", "anyvalue");
	}
	
	/**
	 * The response body is ignored.
	 */
	public void processResponse(HttpResponse resp) {
	}
}
