/*
 * Holds a help topic as a JSON object with topic and title strings; it can wrap an existing record
 * or start empty and be filled through the setters.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a help topic</b>
 */
public class JSONHelpTopic {

	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	/**
	 * With an empty object, getTopic and getTitle throw JSONException until the matching setter
	 * has been called.
	 */
	public JSONHelpTopic() {
		_obj = new JSONObject();
	}

	public JSONHelpTopic(JSONObject obj) {
		_obj = obj;
	}

	public String getTopic() throws JSONException {
		return _obj.getString("topic"); //$NON-NLS-1$
	}

	public void setTopic(String strTopic) throws JSONException {
		_obj.put("topic", strTopic); //$NON-NLS-1$
	}

	public String getTitle() throws JSONException {
		return _obj.getString("title"); //$NON-NLS-1$
	}

	public void setTitle(String strTitle) throws JSONException {
		_obj.put("title", strTitle); //$NON-NLS-1$
	}
}
