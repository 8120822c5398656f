package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * 
 * Records all DRM maintenance fields locally.
 * 
 * Top level key is "maintenanceHistory".
 * 
 * This in turn contains the following information:
 * 
 * @field isTransient true or false [JSONObject type: boolean]
 * @field mode [JSONObject type: String]
 * @field lastUpdateUserId [JSONObject type: int]
 * @field status [JSONObject type: String]
 * @field lastClient (which client made the update) [JSONObject type: String]
 * @field lastUpdateTimestamp [JSONObject type: long]
 * 
 */
public class JSONMaintenanceHistoryItem extends JSONBase {

	public static final String TOP_LEVEL_KEY = "maintenanceHistory";

	/**
	 * This is the fragment form without outer braces. EMPTY_JSON_MAINT_HIST_OBJ holds the same
	 * content as a full object, and that is what initDefault parses.
	 */
	public static final String EMPTY_JSON_MAINT_HIST_ITEM = "\"maintenanceHistory\":{"
			+ "\"isTransient\":false,"
			+ "\"mode\":\"\","
			+ "\"status\":\"\","
			+ "\"lastClient\":\"\","
			+ "\"lastUpdateUserId\":0,"
			+ "\"lastUpdateTimestamp\":0"
			+ "}";

	public static final String EMPTY_JSON_MAINT_HIST_OBJ = "{\"maintenanceHistory\":{"
			+ "\"isTransient\":false,"
			+ "\"mode\":\"\","
			+ "\"status\":\"\","
			+ "\"lastClient\":\"\","
			+ "\"lastUpdateUserId\":0,"
			+ "\"lastUpdateTimestamp\":0"
			+ "}}";
	
	protected JSONObject _obj;

	public JSONMaintenanceHistoryItem() { initDefault(); }

	/**
	 * Allows passing in a JSON string containing one or more layers 
	 * of objects.
	 * @param String jsonStr JSON string containing one or two (e.g., embedded) objects.
	 */
	public JSONMaintenanceHistoryItem(String jsonStr) {
		// Accepts either the outer form or the bare inner fields. Text that does not parse yields
		// the default item.
		try {
			init( new JSONObject(jsonStr) );
		} catch (JSONException je) { 
			initDefault();
		}
	}
	
	/**
	 * 
	 * @param isTransient [JSONObject type: boolean]
	 * @param mode [JSONObject type: String]
	 * @param status [JSONObject type: String]
	 * @param lastClient [JSONObject type: String]
	 * @param lastUpdateUserId [JSONObject type: int]
	 * @param lastUpdateTimestamp [JSONObject type: long]
	 */
	public JSONMaintenanceHistoryItem(boolean isTransient, 
			String mode, 
			String status, 
			String lastClient, 
			int lastUpdateUserId, 
			long lastUpdateTimestamp) {
		
		// Defaults are built first so the "maintenanceHistory" object exists before the setters
		// write into it. On a setter failure, any field not yet written keeps its default.
		initDefault();
		try {
			setMaintenanceHistoryItem(isTransient, mode, status, lastClient, lastUpdateUserId, lastUpdateTimestamp);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/**
	 * Wraps the given object, or falls back to the default when null.
	 */
	public JSONMaintenanceHistoryItem(JSONObject obj) {
		/* If this object has a "maintenanceHistory" section, 
		 * keep track of it, otherwise don't.
		 * In either case, make sure the top level "maintenanceHistory" section exists. */
		init(obj);
	}

	/**
	 * An object with a non-null "maintenanceHistory" value is kept as the outer wrapper. Any other
	 * object is nested under that key, because isNull is also true when the key is absent. For
	 * example, {} becomes {"maintenanceHistory":{}}.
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
			// If the default text fails to parse, _obj keeps its earlier value, which is null
			// during construction. toString allows for that null.
			_obj = new JSONObject(EMPTY_JSON_MAINT_HIST_OBJ);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/* For a JSONObject containing "maintenanceHistory" */
	public void initOuter(JSONObject obj) {
		// The object is kept by reference. If its "maintenanceHistory" value is not a JSON object,
		// every getter and setter will throw.
		if (obj != null)
			_obj = obj;
		else
			initDefault();
	}

	/* For the value inside the "maintenanceHistory" section */
	public void initInner(JSONObject obj) {
		if (obj != null) {
			try {
				// A fresh outer object is built, and the caller's object becomes its
				// "maintenanceHistory" value by reference. Later setters therefore change the
				// caller's object.
				_obj = new JSONObject();
				_obj.put(TOP_LEVEL_KEY, obj);
			} catch (JSONException je) { initDefault(); }
		} else
			initDefault();
	}

	/**
	 * Returns the wrapped object itself, so changes to it show in this item.
	 */
	public JSONObject getOuterElement() throws JSONException {
		return _obj;
	}

	/**
	 * Throws JSONException when "maintenanceHistory" is missing or is not a JSON object.
	 */
	public JSONObject getElement() throws JSONException {
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}

	/**
	 * Stores every given field in the inner object.
	 * 
	 * @param isTransient [JSONObject type: boolean]
	 * @param mode [JSONObject type: String]
	 * @param status [JSONObject type: String]
	 * @param lastClient [JSONObject type: String]
	 * @param lastUpdateUserId [JSONObject type: int]
	 * @param lastUpdateTimestamp [JSONObject type: long]
	 * @return JSONObject The corresponding inner object.
	 */
	public JSONObject setMaintenanceHistoryItem(boolean isTransient, 
			String mode, 
			String status, 
			String lastClient, 
			int lastUpdateUserId, 
			long lastUpdateTimestamp) throws JSONException {
		
		setTransient(isTransient);
		setMode(mode);
		setStatus(status);
		setLastClient(lastClient);
		setLastUpdateUserId(lastUpdateUserId);
		setLastUpdateTimestamp(lastUpdateTimestamp);
		return getElement();
	}

	// Transient
	public void setTransient(boolean isTransient) throws JSONException {
		setTransient(new Boolean(isTransient));
	}
	public void setTransient(Boolean isTransient) throws JSONException {
		putBooleanElement(getElement(), "isTransient", isTransient);
	}
	/**
	 * The fallback passed here is false. The string getters pass "", and the user id and timestamp
	 * getters pass -1.
	 */
	public boolean isTransient() throws JSONException {
		return getBooleanOrDefault(getElement(), "isTransient", false);
	}

	/** mode [JSONObject type: String] */
	public void setMode(String mode) throws JSONException {
		putStringElement(getElement(), "mode", mode);
	}
	public String getMode() throws JSONException {
		return getStringOrDefault(getElement(), "mode", "");
	}
	
	/** status [JSONObject type: String] */
	public void setStatus(String status) throws JSONException {
		putStringElement(getElement(), "status", status);
	}
	public String getStatus() throws JSONException {
		return getStringOrDefault(getElement(), "status", "");
	}
	
	/** Which client made the update [JSONObject type: String] */
	public void setLastClient(String lastClient) throws JSONException {
		putStringElement(getElement(), "lastClient", lastClient);
	}
	public String getLastClient() throws JSONException {
		return getStringOrDefault(getElement(), "lastClient", "");
	}
	
	/* lastUpdateUserId [JSONObject type: int] */
	public void setLastUpdateUserId(int lastUpdateUserId) throws JSONException {
		setLastUpdateUserId(new Integer(lastUpdateUserId));
	}
	public void setLastUpdateUserId(Integer lastUpdateUserId) throws JSONException {
		putIntegerElement(getElement(), "lastUpdateUserId", lastUpdateUserId);
	}
	public int getLastUpdateUserId() throws JSONException {
		return getIntegerOrDefault(getElement(), "lastUpdateUserId", -1);
	}

	/** lastUpdateTimestamp [JSONObject type: long] */
	public void setLastUpdateTimestamp(long lastUpdateTimestamp) throws JSONException {
		setLastUpdateTimestamp(new Long(lastUpdateTimestamp));
	}
	public void setLastUpdateTimestamp(Long lastUpdateTimestamp) throws JSONException {
		putLongElement(getElement(), "lastUpdateTimestamp", lastUpdateTimestamp);
	}
	public long getLastUpdateTimestamp() throws JSONException {
		return getLongOrDefault(getElement(), "lastUpdateTimestamp", -1L);
	}
	
	/**
	 * Equality compares the serialized JSON text of the whole wrapped object, not field by field.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (_obj != null && obj != null) {
			if (obj instanceof JSONMaintenanceHistoryItem) {
				String thisJsonStr = _obj.toString();
				String thatJsonStr = ((JSONMaintenanceHistoryItem)obj).toString();
				if (thisJsonStr.equals(thatJsonStr))
					isEqual = true;
			}
		}
		return isEqual;
	}

	/**
	 * Returns "" instead of throwing when initDefault could not build the object.
	 */
	public String toString() { 
		if (_obj == null)
			return "";
		return _obj.toString(); 
	}
	
	
}
