package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON notices object.
 * 
 */
public class JSONNotices {
	JSONObject _obj;

	/**
	 * Constructor
	 */
	public JSONNotices(JSONObject o) {
		_obj = o;
	}

	/**
	 * Returns the instance as a JSON string.
	 */
	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the notices array.
	 */
	public JSONArray getNotices() throws JSONException {
		// A missing key and an explicit JSON null both give null here, which callers treat as an
		// empty list.
		if (_obj.isNull("messageDiscoveryList")) //$NON-NLS-1$
			return null;
		return _obj.getJSONArray("messageDiscoveryList"); //$NON-NLS-1$
	}

	/**
	 * @return Returns the number of notices.
	 */
	public int getNumNotices() throws JSONException {
		JSONArray items = getNotices();
		if (items == null)
			return 0;
		return items.length();
	}

	/**
	 * @return Returns the notice at the given index.
	 */
	public JSONNotice getNotice(int index) throws JSONException {
		// Re-reads the array on each call. An index at or past getNumNotices raises JSONException.
		JSONArray items = getNotices();
		if (items == null)
			return null;
		JSONObject o = items.getJSONObject(index);
		return new JSONNotice(o);
	}

}
