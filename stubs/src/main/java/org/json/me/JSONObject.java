/*
 * Stand-in for the JSON library of the head unit's Java ME profile (not the real library): a JSON object kept
 * in an org.json.JSONObject. Objects and arrays read out share their content with this one; values put in
 * are stored as org.json values. Errors are the checked org.json.me.JSONException.
 */
package org.json.me;

public class JSONObject {
	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/** org.json objects and arrays as org.json.me ones */
	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	/** org.json.me objects and arrays as org.json ones */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).json;
		}
		return value;
	}

	public Object get(String key) throws JSONException {
		try {
			return wrap(json.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public boolean getBoolean(String key) throws JSONException {
		try {
			return json.getBoolean(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public long getLong(String key) throws JSONException {
		try {
			return json.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** The value's text, whatever its type. */
	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public boolean isNull(String key) {
		return json.isNull(key);
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	public int optInt(String key) {
		return json.optInt(key);
	}

	public long optLong(String key, long defaultValue) {
		return json.optLong(key, defaultValue);
	}

	/** The value's text, whatever its type; "" when absent. */
	public String optString(String key) {
		Object value = json.opt(key);
		return value == null ? "" : value.toString();
	}

	public JSONObject optJSONObject(String key) {
		org.json.JSONObject value = json.optJSONObject(key);
		return value == null ? null : new JSONObject(value);
	}

	public JSONObject put(String key, boolean value) throws JSONException {
		return put(key, Boolean.valueOf(value));
	}

	public JSONObject put(String key, long value) throws JSONException {
		return put(key, Long.valueOf(value));
	}

	/** A null value removes the key. */
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			json.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	public Object remove(String key) {
		return wrap(json.remove(key));
	}

	public String toString() {
		return json.toString();
	}
}
