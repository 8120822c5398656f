package com.evdaro.chrysler.drm.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Wraps a JSON object whose "appIdentifierList" key holds an array of installed app items. All
 * list operations read and change that array in place.
 */
public class JSONAppIdentifierList {

	public static final String TOP_LEVEL_KEY = "appIdentifierList";

	protected JSONObject _obj;

	public JSONAppIdentifierList() {
		init();
	}

	public void init() {
		try {
			_obj = new JSONObject();
			_obj.put(TOP_LEVEL_KEY, new JSONArray());
		} catch (JSONException e) { e.printStackTrace(); }
	}

	public JSONArray getAppIdentifierList() throws JSONException {
		return _obj.getJSONArray(TOP_LEVEL_KEY);
	}

	public void clear() { init(); }

	public int size() {
		try {
			return getAppIdentifierList().length();
		} catch (JSONException je) {
			return 0;
		}
	}

	public void add(JSONAppIdentifierItem item) throws JSONException {
		getAppIdentifierList().put(item.getElement());
	}

	/**
	 * Returns null for any index outside 0..size-1.
	 */
	public JSONAppIdentifierItem get(int idx) {
		try {
			JSONArray list = getAppIdentifierList();
			if (idx >= 0 && idx < list.length()) {
				return new JSONAppIdentifierItem(list.getJSONObject(idx));
			}
		} catch (JSONException je) { }

		return null;
	}

	public String toString() { return _obj.toString(); }

}
