package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON terms object.
 * 
 */
public class JSONTerms {
	protected JSONObject _obj;

	public JSONTerms(JSONObject obj) {
		_obj = obj;
	}

	public String toString() {
		return _obj.toString();
	}

	/**
	 * Gets the license terms.
	 */
	public JSONArray getLicenseTerms() throws JSONException {
		// A missing or JSON-null "licenses" counts as no terms. The count is then 0 and
		// getLicenseTerm returns null.
		if (_obj.isNull("licenses"))
			return null;
		return _obj.getJSONArray("licenses");
	}

	/**
	 * @return Returns the number of license terms.
	 */
	public int getNumLicenseTerms() throws JSONException {
		JSONArray items = getLicenseTerms();
		if (items == null)
			return 0;
		return items.length();
	}

	/**
	 * @return Gets the license terms at the given index.
	 */
	public JSONLicenseTerm getLicenseTerm(int index) throws JSONException {
		JSONArray items = getLicenseTerms();
		if (items == null)
			return null;
		JSONObject o = items.getJSONObject(index);
		return new JSONLicenseTerm(o);
	}

	public String getTermsText() throws JSONException {
		// "description" must exist or JSONException is thrown. A missing "value" inside it also
		// throws.
		JSONObject text = _obj.getJSONObject("description");
		if (text != null)
			return text.getString("value");
		else
			return null;
	}

	public int getTermsID() throws JSONException {
		// Read as int, while license term IDs are read as long.
		return _obj.getInt("id");
	}
}
