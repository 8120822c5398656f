/*
 * Holds a flat JSON response with "errorCode", "errorMessage" and a "drm" payload that is either a
 * vin grant list or a single grant item, plus an _innerType tag saying which. Every constructor
 * starts with the tag unset and falls back to an empty object on null or unparsable input. The
 * setDrm overloads store the payload only when the tag has already been set, so setInnerType must
 * be called first. Each overload then overwrites the tag with its own kind.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONDrmWrapper extends JSONBase {

	public static final String EMPTY_JSON_DRM_WRAPPER = "\"drm\":{\"\",\"errorCode\":0,\"errorMessage\":\"\"}";
	public static final int DRM_UNSET_TYPE = -1;
	public static final int VIN_GRANT_LIST_TYPE = 0;
	public static final int GRANT_ITEM_TYPE = 1;

	protected JSONObject _obj;
	/**
	 * One of DRM_UNSET_TYPE, VIN_GRANT_LIST_TYPE or GRANT_ITEM_TYPE; it is kept outside the JSON,
	 * so toString does not include it.
	 */
	protected int _innerType;
	
	public JSONDrmWrapper() {
		_innerType = DRM_UNSET_TYPE;
		
		this.init();
	}

	public JSONDrmWrapper(String str) {
		_innerType = DRM_UNSET_TYPE;
		
		try {
			_obj = new JSONObject(str);
		} catch(JSONException je) {
			// Text that does not parse leaves an empty object instead of a failed wrapper.
			this.init();
		}
	}

	public JSONDrmWrapper(JSONObject obj) {
		_innerType = DRM_UNSET_TYPE;
		
		if(obj == null) {
			this.init();
		}
		else {
			_obj = obj;
		}
	}

	public void init() {
		_obj = new JSONObject();
	}

	public JSONObject getElement() throws JSONException {
		return _obj;
	}

	/**
	 * Replaces the JSON with an empty object but leaves _innerType as it was.
	 */
	public void clear() {
		this.init();
	}

	public void setErrorCode(int errorCode) throws JSONException {
		putIntegerElement(getElement(), "errorCode", new Integer(errorCode));
	}

	public void setErrorCode(Integer errorCode) throws JSONException {
		putIntegerElement(getElement(), "errorCode", errorCode);
	}

	public int getErrorCode() throws JSONException {
		return getIntegerElement(getElement(), "errorCode");
	}

	public void setErrorMessage(String errorMessage) throws JSONException {
		putStringElement(getElement(), "errorMessage", errorMessage);
	}

	public String getErrorMessage() throws JSONException {
		return getStringElement(getElement(), "errorMessage");
	}

	public void setDrm(JSONVinGrantList vinGrantList) throws JSONException {
		
		if((vinGrantList != null) && (_innerType != DRM_UNSET_TYPE)) {
			putJSONElement(getElement(), "drm", vinGrantList.getElement());
			setInnerType(VIN_GRANT_LIST_TYPE);
		}
	}
	
	public void setDrm(JSONGrantItem grantItem) throws JSONException {
		
		if((grantItem != null) && (_innerType != DRM_UNSET_TYPE)) {
			putJSONElement(getElement(), "drm", grantItem.getElement());
			setInnerType(GRANT_ITEM_TYPE);
		}
	}
	
	public JSONObject getDrm() throws JSONException {
		// JSONObject.get throws JSONException when "drm" is absent, and the cast fails if the
		// value is not an object.
		return (JSONObject)_obj.get("drm");
	}
	
	public void setInnerType(int innerType) {
		_innerType = innerType;
	}
		
	public int getInnerType() {
		return _innerType;	
	}
	
	public String toString() {
		return _obj.toString();
	}
}
