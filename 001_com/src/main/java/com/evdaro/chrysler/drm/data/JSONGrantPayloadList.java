/*
 * Keeps a list of grant lists as a JSON array of arrays under the "grantPayloadList" key. Adding
 * strips a JSONGrantList down to its bare array before appending it. Reading wraps the array at an
 * index back in a JSONGrantList, so the stored entries carry no "grantList" key of their own.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONGrantPayloadList {

	public static final String TOP_LEVEL_KEY = "grantPayloadList";

	protected JSONObject _obj;

	public JSONGrantPayloadList() {
		init();
	}

	public JSONGrantPayloadList(JSONObject obj) {
		// The given object is kept without checking for the key; if it is missing, size returns 0
		// while add and get throw.
		if (obj == null) { init(); }
		else { _obj = obj; }
	}

	public void init() {
		try {
			_obj = new JSONObject();
			_obj.put(JSONGrantPayloadList.TOP_LEVEL_KEY, new JSONArray());
		} catch (JSONException e) { e.printStackTrace(); }
	}

	public JSONArray getGrantPayloadList() throws JSONException {
		return _obj.getJSONArray(JSONGrantPayloadList.TOP_LEVEL_KEY);
	}

	public void clear() { init(); }

	public int size() {
		try {
			JSONArray grantPayloadList = getGrantPayloadList();
			if (grantPayloadList == null)
				return 0;
			return grantPayloadList.length();
		} catch (JSONException je) {
			return 0;
		}
	}

	public void add(JSONGrantList grantList) throws JSONException {
		JSONArray grantPayloadList = getGrantPayloadList();
		if (grantPayloadList != null)
			grantPayloadList.put(grantList.getGrantList()); /* grantList needs to be JSONArray */
	}

	public JSONGrantList get(int idx) throws JSONException {
		JSONArray grantPayloadList = getGrantPayloadList();
		if (grantPayloadList != null && grantPayloadList.length() > 0) {
			if (idx >= 0 && idx < grantPayloadList.length()) {
				// Throws JSONException if the entry at idx is not an array.
				return new JSONGrantList(grantPayloadList.getJSONArray(idx));
			}
		}

		return null; /* Failure */
	}

	public String toString() { return _obj.toString(); }

}
