/*
 * Reads a feature record: its id, a nested name object holding both a display value and a
 * familyShortName, a nested description, and an images array wrapped as JSONImage. Image lookup
 * mirrors JSONBundle, by index or by exact size.
 */
package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a bundle feature.</b>
 */
public class JSONFeature {
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONFeature(JSONObject obj) {
		_obj = obj;
	}

	public long getId() throws JSONException {
		return _obj.getLong("id"); //$NON-NLS-1$
	}

	public String getName() throws JSONException {
		JSONObject name = _obj.getJSONObject("name"); //$NON-NLS-1$
		if (name != null)
			return name.getString("value"); //$NON-NLS-1$
		return Messages.getString("JSONFeature.MISSING"); //$NON-NLS-1$
	}

	/**
	 * Reads a second field from the same name object that getName uses.
	 */
	public String getFamilyShortName() throws JSONException {
		JSONObject name = _obj.getJSONObject("name"); //$NON-NLS-1$
		if (name != null)
			return name.getString("familyShortName"); //$NON-NLS-1$
		return Messages.getString("JSONFeature.MISSING"); //$NON-NLS-1$
	}

	public String getContentDescription() throws JSONException {
		JSONObject description = _obj.getJSONObject("description"); //$NON-NLS-1$
		if (description != null)
			return description.getString("value"); //$NON-NLS-1$
		return Messages.getString("JSONFeature.MISSING"); //$NON-NLS-1$
	}

	public JSONArray getImages() throws JSONException {
		return _obj.getJSONArray("images"); //$NON-NLS-1$
	}

	public int getNumImages() throws JSONException {
		return getImages().length();
	}

	public JSONImage getImage(int index) throws JSONException {
		return new JSONImage(getImages().getJSONObject(index));
	}

	/**
	 * First image whose height and width both equal the arguments, in array order, else null;
	 * height comes first, so getImage(32, 64) wants height 32 and width 64.
	 */
	public JSONImage getImage(int sizeH, int sizeW) throws JSONException {
		JSONImage img = null;
		for (int i = 0; i < getNumImages(); i++) {
			JSONImage test = getImage(i);
			if ((test.getHeight() == sizeH) && (test.getWigth() == sizeW)) {
				img = test;
				break;
			}
		}
		return img;
	}
}
