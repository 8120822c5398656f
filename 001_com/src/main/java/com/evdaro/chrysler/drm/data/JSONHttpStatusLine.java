package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/*
 * Records all HTTP status code fields locally.
 * 
 * Top level key is "statusLine".
 * 
 * This contains three fields:
 * @field String "protocolVersion" [the protocol version ("HTTP/1.1" or "HTTP/1.0")]
 * @field int "statusCode" [HTTP status code]
 * @field String "reasonPhrase" [reason string (e.g., "OK", "Forbidden", etc)]
 */
public class JSONHttpStatusLine extends JSONBase {

	public static final String TOP_LEVEL_KEY = "statusLine";

	/**
	 * This is a fragment without outer braces. init wraps it in braces to build
	 * {"statusLine":{...}} with status code 0 and empty strings.
	 */
	public static final String EMPTY_JSON_STATUS_LINE = "\"statusLine\":{"
			+ "\"protocolVersion\":\"\","
			+ "\"statusCode\":0,"
			+ "\"reasonPhrase\":\"\"}";
	
	protected JSONObject _obj;

	public JSONHttpStatusLine() { init(); }

	/*
	 * @param String protocolVersion [the protocol version ("HTTP/1.1" or "HTTP/1.0")]
	 * @param int statusCode [HTTP status code]
	 * @param String reasonPhrase [reason string (e.g., "OK", "Forbidden", etc)]
	 */
	public JSONHttpStatusLine(String protocolVersion, 
			int statusCode, 
			String reasonPhrase) {
		
		// init runs first so the nested "statusLine" object exists before the setters write into
		// it. A failed setter is printed, and any field not yet written keeps its default.
		init();
		try {
			setStatusLine(protocolVersion, statusCode, reasonPhrase);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/*
	 * Wraps the given object, or falls back to the default when null.
	 */
	public JSONHttpStatusLine(JSONObject obj) {
		// The given object is held by reference, so later setters also change the caller's object.
		if (obj != null)
			_obj = obj;
		else
			init();
	}

	public void init() {
		// If the default text fails to parse, the object is left empty, and getElement then throws
		// because "statusLine" is missing.
		try { _obj = new JSONObject("{" + EMPTY_JSON_STATUS_LINE + "}"); }
		catch (JSONException e) { _obj = new JSONObject(); }
	}

	/**
	 * Throws JSONException when the wrapped object has no "statusLine" object, for example a
	 * wrapped object that lacks that key.
	 */
	public JSONObject getElement() throws JSONException {
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}

	/*
	 * @param String protocolVersion [the protocol version ("HTTP/1.1" or "HTTP/1.0")]
	 * @param int statusCode [HTTP status code]
	 * @param String reasonPhrase [reason string (e.g., "OK", "Forbidden", etc)]
	 * @return JSONObject The corresponding inner object.
	 */
	public JSONObject setStatusLine(String protocolVersion, 
			int statusCode, 
			String reasonPhrase) throws JSONException {
			
		setProtocolVersion(protocolVersion);
		setStatusCode(statusCode);
		setReasonPhrase(reasonPhrase);
		return getElement();
	}

	public void setProtocolVersion(String protocolVersion) throws JSONException { 
		putStringElement(getElement(), "protocolVersion", protocolVersion); 
	}
	public String getProtocolVersion() throws JSONException {
		return getStringElement(getElement(), "protocolVersion");
	}

	public void setStatusCode(int statusCode) throws JSONException {
		setStatusCode(new Integer(statusCode));
	}

	public void setStatusCode(Integer statusCode) throws JSONException {
		putIntegerElement(getElement(), "statusCode", statusCode);
	}
	public long getStatusCode() throws JSONException {
		return getIntegerElement(getElement(), "statusCode");
	}

	public void setReasonPhrase(String reasonPhrase) throws JSONException { 
		putStringElement(getElement(), "reasonPhrase", reasonPhrase); 
	}
	public String getReasonPhrase() throws JSONException {
		return getStringElement(getElement(), "reasonPhrase");
	}
	
	/**
	 * Equality compares the serialized JSON text of the whole wrapped object, not field by field.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (_obj != null && obj != null) {
			if (obj instanceof JSONHttpStatusLine) {
				String thisJsonStr = _obj.toString();
				String thatJsonStr = ((JSONHttpStatusLine)obj).toString();
				if (thisJsonStr.equals(thatJsonStr))
					isEqual = true;
			}
		}
		return isEqual;
	}

	public String toString() { return _obj.toString(); }
	
	
}
