package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a image stream.</b><br>
 * A stream is associated to a image 
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONImage
 */
public class JSONImageStream {
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONImageStream(JSONObject obj) {
		_obj = obj;
	}

	public int getStreamLength() throws JSONException {
		// Read as an int, so the value must fit in int range.
		return _obj.getInt("length"); //$NON-NLS-1$
	}

	public String getName() throws JSONException {
		return _obj.getString("name"); //$NON-NLS-1$
	}
}
