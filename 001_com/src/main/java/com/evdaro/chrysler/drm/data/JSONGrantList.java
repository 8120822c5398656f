/*
 * Wraps a JSON object whose "grantList" key holds an array of grant items, and reads and appends
 * entries through that array. Each constructor either adopts the given JSON or builds a fresh
 * object with an empty array, and clear swaps in such a fresh object. Every accessor fetches the
 * array again from the wrapped object on each call.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONGrantList {

	public static final String TOP_LEVEL_KEY = "grantList";

	public static final String EMPTY_JSON_GRANT_LIST = "\"grantList\":[{}]";

	protected JSONObject _obj;

	public JSONGrantList() {
		init();
	}

	public JSONGrantList(String jsonStr) {
		try {
			// A malformed string falls back to an empty list instead of throwing.
			_obj = new JSONObject(jsonStr);
		} catch (JSONException je) {
			init();
		}
	}

	public JSONGrantList(JSONObject obj) {
		// A non-null object is kept as given without checking for the key; if it lacks
		// "grantList", size returns 0 while add and get throw JSONException.
		if (obj == null) { init(); }
		else { _obj = obj; }
	}

	public JSONGrantList(JSONArray grantArray) {
		if (grantArray == null) { init(); }
		else {
			try {
				_obj = new JSONObject();
				_obj.put(JSONGrantList.TOP_LEVEL_KEY, grantArray);
			} catch (JSONException e) { e.printStackTrace(); }
		}
	}

	public void init() {
		try {
			_obj = new JSONObject();
			_obj.put(JSONGrantList.TOP_LEVEL_KEY, new JSONArray());
		} catch (JSONException e) { e.printStackTrace(); }
	}

	public JSONArray getGrantList() throws JSONException {
		return _obj.getJSONArray(JSONGrantList.TOP_LEVEL_KEY);
	}

	public void clear() { init(); }

	public int size() {
		try {
			JSONArray grantList = getGrantList();
			if (grantList == null)
				return 0;
			return grantList.length();
		} catch (JSONException je) {
			return 0;
		}
	}

	public void add(JSONGrantItem grantItem) throws JSONException {
		JSONArray grantList = getGrantList();
		if (grantList != null)
			grantList.put(grantItem.getElement());
	}

	public JSONGrantItem get(int idx) throws JSONException {
		JSONArray grantList = getGrantList();
		if (grantList != null && grantList.length() > 0) {
			// An out-of-range index, such as 3 on a two-element list, yields null rather than an
			// exception.
			if (idx >= 0 && idx < grantList.length()) {
				return new JSONGrantItem(grantList.getJSONObject(idx));
			}
		}

		return null; /* Failure */
	}

	public String toString() { return _obj.toString(); }

}
