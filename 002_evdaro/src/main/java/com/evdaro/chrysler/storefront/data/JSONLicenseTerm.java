package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON license terms object.
 * 
 */
public class JSONLicenseTerm {
	/**
	 * Every getter reads this object on demand, so later changes to it show up in later calls.
	 */
	protected JSONObject _obj;

	public JSONLicenseTerm(JSONObject obj) {
		_obj = obj;
	}

	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the license ID.
	 */
	public long getLicenseId() throws JSONException {
		return _obj.getLong("licenseId");
	}

	/**
	 * @return Returns the ID
	 */
	public long getId() throws JSONException {
		return _obj.getLong("id");
	}

	/**
	 * @return Returns whether the text is not null.
	 */
	public boolean hasText() throws JSONException {
		// "text" must be present, or getJSONObject throws JSONException. Only "value" inside it
		// may be absent or JSON null.
		JSONObject text = _obj.getJSONObject("text");
		return !text.isNull("value");
	}

	/**
	 * @return Returns the plain text.
	 */
	public String getText() throws JSONException {
		JSONObject text = _obj.getJSONObject("text");
		if (text != null)
			return text.getString("value");
		else
			return Messages.getString("JSONLicenseTerm.MISSING"); //$NON-NLS-1$
	}

}
