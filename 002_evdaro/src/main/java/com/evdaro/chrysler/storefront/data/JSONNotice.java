package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON notice object.
 * 
 */
public class JSONNotice {
	JSONObject _obj;

	/**
	 * Constructor
	 */
	public JSONNotice(JSONObject o) {
		_obj = o;
	}

	/**
	 * Returns the instance as a JSON string.
	 */
	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the ID.
	 */
	public long getId() throws JSONException {
		return _obj.getLong("id");
	}

	/**
	 * @return Returns the Status.
	 */
	public String getStatus() throws JSONException {
		return _obj.getString("status");
	}

	/**
	 * @return Returns the message subject.
	 */
	public String getSubject() throws JSONException {
		// Gives the localized missing text when "value" is absent. A missing "subject" object
		// raises JSONException instead.
		JSONObject subj = _obj.getJSONObject("subject");
		if (subj != null && subj.has("value"))
			return subj.getString("value");
		else
			return Messages.getString("JSONNotice.MISSING"); //$NON-NLS-1$
	}

	/**
	 * @return Returns the message text
	 */
	public String getText() throws JSONException {
		JSONObject subj = _obj.getJSONObject("text");
		if (subj != null && subj.has("value"))
			return subj.getString("value");
		else
			return Messages.getString("JSONNotice.MISSING"); //$NON-NLS-1$
	}

	/**
	 * @return Returns the last version's timestamp.
	 */
	public long getLastUpdateTimeStamp() throws JSONException {
		// 0 stands for "no timestamp" when the history lacks lastUpdateTimestamp. A missing
		// maintenanceHistory throws.
		JSONObject subj = _obj.getJSONObject("maintenanceHistory");
		if (subj != null && subj.has("lastUpdateTimestamp"))
			return subj.getLong("lastUpdateTimestamp");
		else
			return 0;
	}

}
