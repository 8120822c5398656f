package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Records all the important reset timestamp fields locally.
 * 
 * Top level key is "resetInfo".
 * 
 * This contains two fields:
 * {long} vaultLastResetTs
 * {long} drmSyncLastResetTs
 */
public class JSONResetItem extends JSONBase {

	public static final String TAG = "JSONResetItem";

	public static final String TOP_LEVEL_KEY = "resetInfo";

	/**
	 * Both timestamps default to -2, while the getters fall back to -1 when a field is missing. A
	 * read of -2 therefore means the default document, and -1 means the field was absent.
	 */
	public static final String EMPTY_JSON_RST_ITEM = "\"resetInfo\":{"
			+ "\"vaultLastResetTs\":-2,"
			+ "\"drmSyncLastResetTs\":-2"
			+ "}";
	
	public static final String EMPTY_JSON_RST_OBJ = "{\"resetInfo\":{"
			+ "\"vaultLastResetTs\":-2,"
			+ "\"drmSyncLastResetTs\":-2"
			+ "}}";
	
	protected JSONObject _obj;

	public JSONResetItem() { initDefault(); }

	/**
	 * @param String jsonStr JSON string containing one or two (e.g., embedded) objects.
	 */
	public JSONResetItem(String jsonStr) {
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
	 * @param vaultLastResetTs {long}
	 * @param drmSyncLastResetTs {long}
	 */
	public JSONResetItem(long vaultLastResetTs, 
			long drmSyncLastResetTs) {
		
		// Defaults are built first so the "resetInfo" object exists before the setters write into
		// it. A setter failure is printed.
		initDefault();
		try {
			setResetItem(vaultLastResetTs, drmSyncLastResetTs);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/**
	 * Wraps the given object, or falls back to the default when null.
	 */
	public JSONResetItem(JSONObject obj) {
		/* If this object has a "resetInfo" section, 
		 * keep track of it, otherwise don't.
		 * In either case, make sure the top level "resetInfo" section exists. */
		init(obj);
	}

	/**
	 * An object with a non-null "resetInfo" value is kept as the outer wrapper. Any other object,
	 * including {}, is nested under that key because isNull is true for an absent key.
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
			_obj = new JSONObject(EMPTY_JSON_RST_OBJ);
		} catch (JSONException je) { je.printStackTrace(); }
	}

	/* For a JSONObject containing "resetInfo" */
	public void initOuter(JSONObject obj) {
		if (obj != null)
			_obj = obj;
		else
			initDefault();
	}

	/* For the value inside the "resetInfo" section */
	public void initInner(JSONObject obj) {
		if (obj != null) {
			try {
				// The caller's object becomes the "resetInfo" value by reference, so later setters
				// change it too.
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
		// Throws JSONException when "resetInfo" is missing or is not a JSON object.
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}

	/**
	 * 
	 * @param vaultLastResetTs {long}
	 * @param drmSyncLastResetTs {long}
	 * @return JSONObject The corresponding inner object.
	 */
	public JSONObject setResetItem(long vaultLastResetTs, 
			long drmSyncLastResetTs) throws JSONException {
		
		setVaultLastResetTs(vaultLastResetTs);
		setDrmSyncLastResetTs(drmSyncLastResetTs);
		return getElement();
	}

	// Vault
	public void setVaultLastResetTs(long vaultLastResetTs) throws JSONException {
		setVaultLastResetTs(new Long(vaultLastResetTs));
	}
	public void setVaultLastResetTs(Long vaultLastResetTs) throws JSONException {
		putLongElement(getElement(), "vaultLastResetTs", vaultLastResetTs);
	}
	public long getVaultLastResetTs() throws JSONException {
		return getLongOrDefault(getElement(), "vaultLastResetTs", -1L);
	}

	// DRM Sync
	public void setDrmSyncLastResetTs(long drmSyncLastResetTs) throws JSONException {
		setDrmSyncLastResetTs(new Long(drmSyncLastResetTs));
	}
	public void setDrmSyncLastResetTs(Long drmSyncLastResetTs) throws JSONException {
		putLongElement(getElement(), "drmSyncLastResetTs", drmSyncLastResetTs);
	}
	public long getDrmSyncLastResetTs() throws JSONException {
		return getLongOrDefault(getElement(), "drmSyncLastResetTs", -1L);
	}
	
	/**
	 * Equality compares the serialized JSON text of the whole wrapped object.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (_obj != null && obj != null) {
			if (obj instanceof JSONResetItem) {
				String thisJsonStr = _obj.toString();
				String thatJsonStr = ((JSONResetItem)obj).toString();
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
