package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/* 
 * Records all DRM registration fields locally.
 * 
 * Top level key is "registrationInfo".
 * 
 * This in turn contains the following information:
 * 
 * @field stage [JSONObject type: String]
 * @field basicRegExpiryTs [JSONObject type: long]
 * @field basicRegEmail [JSONObject type: String]
 * @field basicHoursToRegister [JSONObject type: int]
 * @field isRegistrationAppAvailable [JSONObject type: boolean]
 * 
 */
public class JSONRegistrationItem extends JSONBase {

	public static final String TOP_LEVEL_KEY = "registrationInfo";

	/**
	 * This is the fragment form without outer braces. EMPTY_JSON_REG_OBJ is the same content as a
	 * full object and is what initDefault parses. Defaults are an empty stage and email, 0 expiry
	 * and hours, and app available true.
	 */
	public static final String EMPTY_JSON_REG_ITEM = "\"registrationInfo\":{"
			+ "\"stage\":\"\","
			+ "\"basicRegExpiryTs\":0,"
			+ "\"basicRegEmail\":\"\","
			+ "\"basicHoursToRegister\":0,"
			+ "\"isRegistrationAppAvailable\":true}";
	
	public static final String EMPTY_JSON_REG_OBJ = "{\"registrationInfo\":{"
			+ "\"stage\":\"\","
			+ "\"basicRegExpiryTs\":0,"
			+ "\"basicRegEmail\":\"\","
			+ "\"basicHoursToRegister\":0,"
			+ "\"isRegistrationAppAvailable\":true}"
			+ "}";
	
	protected JSONObject _obj;

	public JSONRegistrationItem() { initDefault(); }

	/**
	 * @param String jsonStr JSON string containing one or two (e.g., embedded) objects.
	 */
	public JSONRegistrationItem(String jsonStr) {
		try {
			// Accepts either the outer form or the bare inner fields. Text that does not parse
			// yields the default item.
			init( new JSONObject(jsonStr) );
		} catch (JSONException je) { 
			initDefault();
		}
	}
	
	/**
	 * 
	 * @param stage [JSONObject type: String]
	 * @param basicRegExpiryTs [JSONObject type: long]
	 */
	public JSONRegistrationItem(String stage, 
			long basicRegExpiryTs) {
		
		// Defaults are built first so the "registrationInfo" object exists before setStage and
		// setBasicRegExpiryTs write into it.
		initDefault();
		try {
			setRegistrationItem(stage, basicRegExpiryTs);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/**
	 * Wraps the given object, or falls back to the default when null.
	 */
	public JSONRegistrationItem(JSONObject obj) {
		init(obj);
	}

	/**
	 * An object with a non-null "registrationInfo" value is kept as the outer wrapper. Any other
	 * object is nested under that key, and that includes {} because isNull is true for an absent
	 * key.
	 */
	public void init(JSONObject obj) {
		if (obj != null) {
			if (obj.isNull(TOP_LEVEL_KEY))
				initInner(obj);
			else
				initOuter(obj);
		} else
			initDefault();
	}

	public void initDefault() {
		/* We do it this way to have the exact format we want. */
		try {
			// If parsing fails, _obj keeps its earlier value, which is null during construction.
			// toString allows for that null.
			_obj = new JSONObject(EMPTY_JSON_REG_OBJ);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/* For a JSONObject containing "registrationInfo" */
	public void initOuter(JSONObject obj) {
		if (obj != null)
			_obj = obj;
		else
			initDefault();
	}

	/* For the value inside the "registrationInfo" section */
	public void initInner(JSONObject obj) {
		if (obj != null) {
			try {
				// The caller's object becomes the "registrationInfo" value by reference, so later
				// setters change it too.
				_obj = new JSONObject();
				_obj.put(TOP_LEVEL_KEY, obj);
			} catch (JSONException je) { initDefault(); }
		} else
			initDefault();
	}

	public JSONObject getOuterElement() throws JSONException {
		return _obj;
	}

	public JSONObject getElement() throws JSONException {
		// Throws JSONException when "registrationInfo" is missing or is not a JSON object.
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}

	/**
	 * 
	 * @param stage [JSONObject type: String]
	 * @param basicRegExpiryTs [JSONObject type: long];
	 * @return JSONObject The corresponding inner object.
	 */
	public JSONObject setRegistrationItem(String stage, 
			long basicRegExpiryTs) throws JSONException {
		
		setStage(stage);
		setBasicRegExpiryTs(basicRegExpiryTs);
		return getElement();
	}

	/** Registration stage [JSONObject type: String] */
	public void setStage(String stage) throws JSONException {
		putStringElement(getElement(), "stage", stage);
	}
	public String getStage() throws JSONException {
		return getStringOrDefault(getElement(), "stage", "");
	}

	/** basic registration expiry timestamp [JSONObject type: long] */
	public void setBasicRegExpiryTs(long basicRegExpiryTs) throws JSONException {
		setBasicRegExpiryTs(new Long(basicRegExpiryTs));
	}
	public void setBasicRegExpiryTs(Long basicRegExpiryTs) throws JSONException {
		putLongElement(getElement(), "basicRegExpiryTs", basicRegExpiryTs);
	}
	/**
	 * The fallback -1 differs from the default document's 0, so an absent field can be told apart
	 * from an unset one.
	 */
	public long getBasicRegExpiryTs() throws JSONException {
		return getLongOrDefault(getElement(), "basicRegExpiryTs", -1L);
	}

	/** email address entered during basic registration */
	public void setBasicRegEmail(String basicRegEmail) throws JSONException {
		putStringElement(getElement(), "basicRegEmail", basicRegEmail);
	}
	public String getBasicRegEmail() throws JSONException {
		return getStringOrDefault(getElement(), "basicRegEmail", "");
	}
	
	/* The number of hours for the registration grace period */
	public void setBasicHoursToRegister(int basicHoursToRegister) throws JSONException {
		setBasicHoursToRegister(new Integer(basicHoursToRegister));
	}
	public void setBasicHoursToRegister(Integer basicHoursToRegister) throws JSONException {
		putIntegerElement(getElement(), "basicHoursToRegister", basicHoursToRegister);
	}
	public int getBasicHoursToRegister() throws JSONException {
		return getIntegerOrDefault(getElement(), "basicHoursToRegister", -1);
	}
	
	/** Whether the registration app is available */
	public void setRegistrationAppAvailable(
			boolean isRegistrationAppAvailable) throws JSONException {
		setRegistrationAppAvailable(new Boolean(isRegistrationAppAvailable));
	}
	public void setRegistrationAppAvailable(
			Boolean isRegistrationAppAvailable) throws JSONException {
		putBooleanElement(getElement(), "isRegistrationAppAvailable", isRegistrationAppAvailable);
	}
	/**
	 * The fallback false differs from the default document's true. A freshly defaulted item
	 * reports true, but a wrapped object that lacks the field reports false.
	 */
	public boolean isRegistrationAppAvailable() throws JSONException {
		return getBooleanOrDefault(getElement(), "isRegistrationAppAvailable", false);
	}

	/**
	 * Equality compares the serialized JSON text of the whole wrapped object.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (_obj != null && obj != null) {
			if (obj instanceof JSONRegistrationItem) {
				String thisJsonStr = _obj.toString();
				String thatJsonStr = ((JSONRegistrationItem)obj).toString();
				if (thisJsonStr.equals(thatJsonStr))
					isEqual = true;
			}
		}
		return isEqual;
	}

	public String toString() { 
		if (_obj == null)
			return "";
		return _obj.toString(); 
	}
	
	
}
