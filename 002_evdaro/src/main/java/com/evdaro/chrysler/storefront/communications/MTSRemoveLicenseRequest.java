package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;

import java.io.UnsupportedEncodingException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Request to cancel bundle licenses attached to a sprint uconnect id
 */
public class MTSRemoveLicenseRequest extends StorefrontBaseRequest implements Runnable {
	private static Logger _logger = null;
	static {
		// Created once when the class loads, so it exists before any instance does.
		Log.getInstance();
		_logger = Log.createLogger("MTSRemoveLicenseRequest");
	}

	/**
	 * Pending entries, each holding a bundleId and a licenseId; sent as the request body.
	 */
	protected JSONArray _data = new JSONArray();

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            Dialog for the request.
	 */
	public MTSRemoveLicenseRequest(Dialog dialog) {
		super(dialog, "MTSRemoveConfirmationRequest");
	}

	/**
	 * Replaces all pending entries with the caller's array itself; later addData calls append to
	 * that array.
	 */
	public void setRequestObj(JSONArray obj) {
		_data = obj;
	}

	/**
	 * If an entry can't be built, it is logged and left out; the other entries are still sent.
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

	/**
	 * The body is the JSON array text, "[]" when nothing was added. Returns null if the entity
	 * can't be built.
	 */
	public HttpEntity getPostData() {
		StringEntity data = null;

		try {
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

	/**
	 * processResponse.  handle the successful response and determine if the vault Request should be called as well
	 */
	public void processResponse(HttpResponse resp) {
		// Only 202 (Accepted) refreshes the vault; any other code, 200 included, only logs.
		if (_responseCode == 202) { //request was successful
			//make sure we call the vault
			_logger.debug("Starting Vault thread");
			// Queued with no dialog and no callback, so the new vault is stored in DataManager
			// without notifying any screen.
			MTSManager.addRequest(new MTSVaultRequest(null));
			_logger.debug("vault thread started!");
		} else {
			_logger.debug("Remove Request failed!");
		}
	}
}
