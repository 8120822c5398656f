package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;

/**
 * Request to archive a single notice attached to a sprint uconnect id
 */
public class MTSRemoveNoticeRequest extends StorefrontBaseRequest implements Runnable {
	protected long _messageId;
	protected static Logger _logger = null;

	/**
	 * Constructor.
	 * 
	 * @param messageId
	 *            Message to remove.
	 */
	public MTSRemoveNoticeRequest(Dialog dlg, long messageId) {
		super(dlg, "MTSRemoveNoticeRequest");
		_messageId = messageId;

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

	public void run() {
		super.run();
	}

	/**
	 * The response is ignored, so no local notice data changes here.
	 */
	public void processResponse(HttpResponse resp) {
	}

	public String getURL() {
		// Example: message 42 gives <OEM base>/vehicle/message/42/archive.
		return (MTSManager.getBaseOemAddress() + "/vehicle/message/" + Long.toString(_messageId) + "/archive");
	}

	public int getHttpType() {
		return (2);
	}
}
