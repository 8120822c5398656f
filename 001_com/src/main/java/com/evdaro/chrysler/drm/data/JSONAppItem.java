/*
 * Wraps a JSON object shaped {"appItem":{"grantItem":...,"contentLite":...}} that pairs one grant
 * record with one content description. Each constructor leaves _obj holding either the caller's
 * object or a parse of EMPTY_JSON_APP_ITEM, and every accessor goes through getElement, which
 * reads the "appItem" child. The grant side is stored as the JSONGrantItem's own object. The
 * content side is stored as the inner object of a JSONContentLite and is rewrapped under
 * "contentLite" when read back.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONAppItem extends JSONBase {
	
	public static final String TOP_LEVEL_KEY = "appItem";

	/**
	 * Blank template parsed by init; its grantItem part has the same content as
	 * JSONGrantItem.EMPTY_JSON_GRANT_ITEM, and its contentLite part matches the inner object of
	 * JSONContentLite.EMPTY_JSON_CONTENT_LITE1.
	 */
	public static final String EMPTY_JSON_APP_ITEM = "{\"appItem\":{\"grantItem\":{\"fileName\":\"\",\"contentId\":-1,\"featureMask\":0,\"expiryTimeSpan\":{\"end\":0,\"begin\":0},\"accountDn\":\"\",\"appLauncherMask\":0,\"appIdentifier\":\"\",\"fileLength\":0,\"fileChecksum\":null,\"version\":null,\"installerType\" : \"NONE\"},\"contentLite\":{\"name\":{\"value\":\"\",\"familyId\":-1},\"id\":-1,\"contentType\":\"\",\"description\":{\"value\":\"\",\"familyId\":-1},\"stream\":{\"length\":0,\"name\":\"\",\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"checksum\":null},\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"groupType\":\"\",\"contentFamilyType\":\"\",\"requiredCapabilityNames\":\"\",\"requiredAPILevels\":\"\"}}}";

	protected JSONObject _obj;

	public JSONAppItem() {
		this.init();
	}

	public JSONAppItem(JSONGrantItem grantItem, JSONContentLite contentItem) {
		this.init();
		
		try {
			this.setAppItem(grantItem, contentItem);
		} catch(JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * A non-null object is kept as is, so it must hold an "appItem" key for getElement to succeed;
	 * null falls back to the template.
	 */
	public JSONAppItem(JSONObject obj) {
		if(obj != null) {
			_obj = obj;
		}
		else {
			this.init();
		}
	}

	public void init() {
		try {
			_obj = new JSONObject(EMPTY_JSON_APP_ITEM);
		} catch(JSONException je) {
			je.printStackTrace();
		}
	}

	public JSONObject getOuterElement() throws JSONException {
		return _obj;
	}

	/**
	 * getJSONObject throws JSONException when "appItem" is missing or is not an object, and every
	 * setter and getter here passes that on.
	 */
	public JSONObject getElement() throws JSONException {
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}

	public JSONObject setAppItem(JSONGrantItem grantItem, JSONContentLite contentItem) throws JSONException {
		this.setGrantItem(grantItem);
		this.setContentItem(contentItem);
		
		return this.getElement();
	}

	/**
	 * A null grant item writes an empty object under "grantItem" rather than removing the key.
	 */
	public void setGrantItem(JSONGrantItem grantItem) throws JSONException {
				
		if(grantItem != null) {
			putJSONElement(getElement(), "grantItem", grantItem.getElement());
		}
		else {
			putJSONElement(getElement(), "grantItem", new JSONObject());			
		}
	}
	
	public JSONGrantItem getGrantItem() throws JSONException {
		
		return new JSONGrantItem(getJSONElement(getElement(), "grantItem", JSONGrantItem.EMPTY_JSON_GRANT_ITEM));
	}
	
	public void setContentItem(JSONContentLite js) throws JSONException {
		
		if(js != null) {
			putJSONElement(getElement(), "contentLite", js.getInnerContent());
		}
		else {
			putJSONElement(getElement(), "contentLite", new JSONObject());			
		}
	}

	public JSONContentLite getContentItem() throws JSONException {
		
		// JSONContentLite expects the outer wrapper and reads "contentLite" from it, so the stored
		// inner object is placed into a fresh wrapper; a missing entry yields a blank item parsed
		// from EMPTY_JSON_CONTENT_LITE1.
		JSONObject inner = getElement().optJSONObject("contentLite");
		if (inner == null) {
			return new JSONContentLite(new JSONObject(JSONContentLite.EMPTY_JSON_CONTENT_LITE1));
		}
		JSONObject outer = new JSONObject();
		outer.put("contentLite", inner);
		return new JSONContentLite(outer);
	}

	/**
	 * Equality is by serialized text through toString, so two wrappers whose JSON prints
	 * identically compare equal.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if((_obj != null) && (obj != null) && (obj instanceof JSONAppItem)) {
			if(_obj.toString().equals(((JSONAppItem)obj).toString())) {
				isEqual = true;
			}
		}
		
		return isEqual;
	}
	
	public String toString() {
		
		// Covers a null _obj, the same case equals checks for before comparing.
		if(_obj == null) {
			return "";
		}
		
		return _obj.toString();
	}
		

}
