/*
 * Collects bundle/license id pairs into a JSON array and sends that array as the request body to
 * the merchant bundleLicense cancel address, using request type 2. Unlike the plain remove-license
 * request, it starts no follow-up request and instead keeps the response object for the caller.
 * Callers fill the array with addData or setRequestObj before running the request, and read
 * getResponseObject afterwards.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import java.io.UnsupportedEncodingException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Request to cancel bundle licenses and keep the server's response
 */
public class MTSRemoveLicenseConfirmationRequest extends StorefrontBaseRequest implements Runnable {
	protected JSONArray _data = new JSONArray();
	protected JSONObject _respObj = null;
	private static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("MTSRemoveLicenseConfirmationRequest");
	}

	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            Dialog for the request.
	 */
	public MTSRemoveLicenseConfirmationRequest(Dialog dlg) {
		super(dlg, "MTSRemoveConfirmationRequest");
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
	 * Stores the object exactly as it is handed in, including null. getResponseObject returns null
	 * until this has run.
	 */
	public void processJSONObject(JSONObject obj) {
		_respObj = obj;
	}

	public JSONObject getResponseObject() {
		return _respObj;
	}

	public void setRequestObj(JSONArray obj) {
		_data = obj;
	}

	/**
	 * Each call appends one entry, so two calls give
	 * [{"bundleId":1,"licenseId":2},{"bundleId":3,"licenseId":4}]. Duplicates are not filtered,
	 * and after setRequestObj the entries go into the caller's array. If put throws, the error is
	 * logged and no entry is added.
	 */
	public void addData(long bundleId, long licenseId) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("bundleId", bundleId);
			obj.put("licenseId", licenseId);

			_data.put(obj);
		} catch (JSONException ex) {
			_logger.error("JSONException", ex);
		}
	}

	public HttpEntity getPostData() {
		StringEntity data = null;

		try {
			// With nothing added, the body is "[]". If the encoding is unsupported, null is
			// returned.
			data = new StringEntity(_data.toString());
		} catch (UnsupportedEncodingException ex) {
			_logger.error("Error getting post data", ex);
		}

		return (data);
	}

	public String getURL() {
		return (MTSManager.getBaseMerchantAddress() + "/bundleLicense/cancel");
	}

	public int getHttpType() {
		return (2);
	}
}
