package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;

/**
 * Request to archive all notices attached to a sprint uconnect id
 */
public class MTSRemoveAllNoticesRequest extends StorefrontBaseRequest implements Runnable {

	/**
	 * Shared by every instance; the first constructor call creates it and names it after the
	 * request name.
	 */
	protected static Logger _logger = null;

	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            Dialog for the request.
	 */
	public MTSRemoveAllNoticesRequest(Dialog dlg) {
		// This request name also names the shared logger.
		super(dlg, "MTSRemoveAllNoticesRequest");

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
	 * The response is ignored, so no local notice data changes here.
	 */
	public void processResponse(HttpResponse resp) {
	}

	public String getURL() {
		// The URL names no account; the account comes from the headers set in
		// StorefrontBaseRequest.
		return (MTSManager.getBaseOemAddress() + "/vehicle/message/archiveAll");
	}

	public int getHttpType() {
		return (2);
	}
}
