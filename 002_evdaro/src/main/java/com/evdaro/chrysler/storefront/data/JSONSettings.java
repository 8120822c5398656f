/*
 * Holds settings as a JSON object, either parsed from text or started empty, and reads and writes
 * its locale entry; toString returns the text form.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON settings object.
 * 
 */
public class JSONSettings {
	protected JSONObject _obj;


	public JSONSettings(String data) throws JSONException {
		_obj = new JSONObject(data);
	}

	public JSONSettings() {
		_obj = new JSONObject();
	}

	public String toString() {
		return _obj.toString();
	}

	/**
	 * Sets the locale.
	 */
	public void setLocale(String locale) throws JSONException {
		_obj.put("locale", locale);
	}

	/**
	 * @return Returns the locale.
	 */
	public String getLocale() throws JSONException {
		// Throws JSONException if no locale was ever set, as after the no-argument constructor.
		return _obj.getString("locale");
	}

}
