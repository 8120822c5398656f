package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Wraps one installed app's JSON object directly, with no outer key: the app id and the version
 * the AppManager reports for it.
 */
public class JSONAppIdentifierItem extends JSONBase {

	public static final String EMPTY_JSON_APP_IDENTIFIER_ITEM = "{\"appId\":\"\",\"version\":\"\"}";

	protected JSONObject _obj;

	public JSONAppIdentifierItem(JSONObject obj) {
		if (obj != null) {
			_obj = obj;
		} else {
			init();
		}
	}

	public void init() {
		try {
			_obj = new JSONObject(EMPTY_JSON_APP_IDENTIFIER_ITEM);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	public JSONObject getElement() {
		return _obj;
	}

	public String getAppId() throws JSONException {
		return getStringElement(getElement(), "appId");
	}

	public String getVersion() throws JSONException {
		return getStringElement(getElement(), "version");
	}

	public String toString() {
		return _obj.toString();
	}

}
