package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Requeset to Return a Device to factory state.  
 * Everything will be deleted.
 */
public class MTSReturnToNewRequest extends StorefrontBaseRequest implements Runnable {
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
	public MTSReturnToNewRequest(Dialog dlg, String pin) {
		// This request name also names this class's shared logger.
		super(dlg,  "MTSReturnToNewRequest");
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
		return (MTSManager.getBaseMarketAddress() + "/rtn");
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
	 * The base params are set first, so these timeouts replace any the base set.
	 */
	public void setConnectionParams(HttpParams httpParams) {
		super.setConnectionParams(httpParams);
		
		// 180000 ms = 3 minutes, both to connect and for each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
		HttpConnectionParams.setSoTimeout(httpParams, 180000);
	}
	
	/**
	 * The response body is ignored.
	 */
	public void processResponse(HttpResponse resp) {
	}
}
