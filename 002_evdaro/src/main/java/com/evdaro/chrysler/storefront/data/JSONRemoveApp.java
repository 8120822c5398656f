/*
 * Builds a JSON object holding a bundle ID and a license ID; because it extends JSONObject, the
 * instance itself is the payload.
 */
package com.evdaro.chrysler.storefront.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON remove app object.
 * 
 */
public class JSONRemoveApp extends JSONObject {

	/**
	 * Constructor
	 */
	public JSONRemoveApp(long bundleId, long licenseId) {

		try {
			this.put("bundleId", bundleId);
			this.put("licenseId", licenseId);
		} catch (JSONException e) {
			// Class initialization sets the logger below before any constructor runs, so it is
			// ready here.
			_logger.error("JSONException", e);
		}
	}

	private static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("JSONRemoveApp"); //$NON-NLS-1$
	}

}
