/*
 * Reads an image entry: its id, its height and width, and a nested stream object wrapped as
 * JSONImageStream. JSONBundle and JSONFeature pick images by comparing the height and width read
 * here.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes an image of a bundle or feature.</b>
 */
public class JSONImage {
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONImage(JSONObject obj) {
		_obj = obj;
	}

	private JSONObject getInnerImage() throws JSONException {
		return _obj.getJSONObject("image"); //$NON-NLS-1$
	}

	public long getId() throws JSONException {
		return _obj.getLong("id"); //$NON-NLS-1$
	}

	public JSONImageStream getImageStream() throws JSONException {
		return new JSONImageStream(_obj.getJSONObject("stream")); //$NON-NLS-1$
	}

	public int getHeight() throws JSONException {
		return _obj.getInt("height"); //$NON-NLS-1$
	}

	/**
	 * Reads the width key; JSONBundle.getImage and JSONFeature.getImage compare it with their
	 * sizeW argument.
	 */
	public int getWigth() throws JSONException {
		return _obj.getInt("width"); //$NON-NLS-1$
	}
}
