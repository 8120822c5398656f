/*
 * Stand-in for the JSON library of the head unit's Java ME profile (not the real library): a JSON array kept
 * in an org.json.JSONArray, with the same sharing and errors as org.json.me.JSONObject.
 */
package org.json.me;

public class JSONArray {
	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** The value's text, whatever its type. */
	public String getString(int index) throws JSONException {
		try {
			return JSONObject.wrap(json.get(index)).toString();
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int length() {
		return json.length();
	}

	public JSONArray put(Object value) {
		json.put(JSONObject.unwrap(value));
		return this;
	}

	public String toString() {
		return json.toString();
	}
}
