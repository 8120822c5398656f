package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Base of the DRM JSON classes: the shared accessors of the registration JSONBase, plus the
 * boolean helpers and the *OrDefault getters for int, long and boolean. Those getters return
 * defValue when the value is missing or JSON null, or cannot be read.
 */
public abstract class JSONBase extends com.evdaro.chrysler.hur.data.JSONBase {

	/**
	 * Like the other put helpers, this only replaces a value the key already holds.
	 */
	public void putBooleanElement(JSONObject obj, String key, Boolean value) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			obj.put(key, value);
		}
	}

	public boolean getBooleanOrDefault(JSONObject obj, String key, boolean defValue) {
		boolean retval = defValue;
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			try {
				retval = obj.getBoolean(key);
			} catch (JSONException je) {
				_logger.error("JSONException occured " + je);
			}
		}
		return retval;
	}

	public int getIntegerOrDefault(JSONObject obj, String key, int defValue) {
		int retval = defValue;
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			try {
				retval = getIntegerElement(obj, key);
			} catch (JSONException je) {
				_logger.error("JSONException occured " + je);
			}
		}
		return retval;
	}

	public long getLongOrDefault(JSONObject obj, String key, long defValue) {
		long retval = defValue;
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			try {
				retval = getLongElement(obj, key);
			} catch (JSONException je) {
				_logger.error("JSONException occured " + je);
			}
		}
		return retval;
	}
}
