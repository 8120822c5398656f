/*
 * Null-tolerant accessors that subclasses use on the JSON object they wrap. Getters return a
 * fallback (an object or array parsed from an optional template, an empty string, or 0) when the
 * object, key or value is missing or JSON null; a value of the wrong type still throws
 * JSONException. Setters silently skip bad arguments.
 */
package com.evdaro.chrysler.hur.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public abstract class JSONBase {
	protected static Logger _logger = Log.createLogger("JSONBase");

	/**
	 * Example: a missing key with emptyJSONStr "{}" parses that template, while a null template
	 * gives a fresh empty object.
	 */
	public JSONObject getJSONElement(JSONObject obj, String key, String emptyJSONStr) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			return obj.getJSONObject(key);
		}
		else {
			if (emptyJSONStr != null) {
				return new JSONObject(emptyJSONStr);
			}
		}
		return new JSONObject();
	}
	public void putJSONElement(JSONObject obj, String key, JSONObject value) throws JSONException {
		if (obj != null && key != null && key.length() > 0) {
			obj.put(key, value);
		}
	}
	public JSONArray getJSONArray(JSONObject obj, String key, String emptyJSONStr) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			return obj.getJSONArray(key);
		}
		else {
			if (emptyJSONStr != null) {
				return new JSONArray(emptyJSONStr);
			}
		}
		return new JSONArray();
	}
	public void putJSONArray(JSONObject obj, String key, JSONObject value) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			obj.put(key, value);
		}
	}

	public String getStringElement(JSONObject obj, String key) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			return obj.getString(key);
		}
		return "";
	}
	/**
	 * Writes only when the key already holds a non-null value, as do the long, integer and array
	 * setters, so subclasses seed their fields from an empty template first; putJSONElement does
	 * not require the key to exist.
	 */
	public void putStringElement(JSONObject obj, String key, String value) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			obj.put(key, value);
		}
	}
	public long getLongElement(JSONObject obj, String key) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			return obj.getLong(key);
		}
		return 0;
	}
	public void putLongElement(JSONObject obj, String key, Long value) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			obj.put(key, value);
		}
	}
	public int getIntegerElement(JSONObject obj, String key) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			return obj.getInt(key);
		}
		return 0;
	}
	public void putIntegerElement(JSONObject obj, String key, Integer value) throws JSONException {
		if (obj != null && key != null && key.length() > 0 && !obj.isNull(key)) {
			obj.put(key, value);
		}
	}

	/**
	 * defValue survives only when obj or key is missing or a JSONException is thrown; an absent or
	 * null key yields "" from getStringElement, not defValue.
	 */
	public String getStringOrDefault(JSONObject obj, String key, String defValue) {
		String retval = defValue; 
		if (obj != null && key != null && key.length() > 0) {
			try {
				retval = getStringElement(obj, key);
			} catch (JSONException je) {
		        _logger.error("JSONException occured " + je);
			}
		}
		return retval;
	}

}
