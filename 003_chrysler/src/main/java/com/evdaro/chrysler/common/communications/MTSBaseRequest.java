package com.evdaro.chrysler.common.communications;

import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.sun.lwuit.Dialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Base of every request to the MTS server. BaseRequest does the HTTP work; this class adds the
 * headers that every MTS request carries and that the subclasses do not set themselves, reports
 * the final response code through processResponseCode, and closes a WaitSpinnerDialog when the
 * request is done.
 */
public class MTSBaseRequest extends BaseRequest {

	public MTSBaseRequest(Dialog dlg, String name) {
		super(dlg, name);
	}

	public MTSBaseRequest(String name) {
		super(name);
	}

	/**
	 * Subclasses call this first and then add their own headers (x-vin, x-locale-id, ...). A
	 * subclass that sets Authorization with setHeader replaces the one set here.
	 */
	public void addHeaders(HttpRequestBase request) {
		request.setHeader("x-channel-id", "HU");
		request.setHeader("Authorization", "Basic " + MTSManager.getAuthToken());
	}

	/**
	 * run calls this on both of its paths: with the response after a call, and with null after
	 * setting the code to -1 when no connection could be made. processResponseCode follows with
	 * the code the request ended with.
	 */
	public void processResponse(HttpResponse response) {
		try {
			super.processResponse(response);
		}
		finally {
			processResponseCode(_responseCode);
		}
	}

	/**
	 * Hook for subclasses that only need the HTTP response code; -1 means there was no
	 * connection or no status line.
	 */
	protected void processResponseCode(int responseCode) {
	}

	/**
	 * A wait spinner is stopped before the dialog is disposed, as the screens do it themselves.
	 */
	public void disposeDialog() {
		if (_dlg instanceof WaitSpinnerDialog) {
			((WaitSpinnerDialog) _dlg).hideWaitSpinnerDialog();
		}
		super.disposeDialog();
	}
}
