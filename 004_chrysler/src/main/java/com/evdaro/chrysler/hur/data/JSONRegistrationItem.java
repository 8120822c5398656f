/*
 * Wraps a JSON object of the form {"registrationInfo":{...}} and reads and writes the stage and
 * hours fields of the inner object. Every accessor goes through getElement, which descends into
 * that key, so the wrapped object must keep the outer layer. Constructors either build the empty
 * template, adopt a given outer object, or wrap a given inner object under the key.
 */
package com.evdaro.chrysler.hur.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONRegistrationItem extends JSONBase {

	protected static Logger logger = Log.createLogger("JSONRegistrationItem");

	/**
	 * Both fields are present in the template because the setters inherited from JSONBase only
	 * overwrite keys that already exist.
	 */
	public static final String EMPTY_JSON_REG_ITEM = "\"registrationInfo\":{\"stage\":\"\",\"basicHoursToRegister\":" + 0 + "}";
	public static final String EMPTY_JSON_REG_OBJ = "{" + EMPTY_JSON_REG_ITEM + "}";
	public static final String TOP_LEVEL_KEY = "registrationInfo";

    protected JSONObject _obj;
    
    public JSONRegistrationItem() {
    	init();
    }
    
    public JSONRegistrationItem(String stage, int basicHoursToRegister) {
    	init();
    	try {
			setRegistrationItem(stage, basicHoursToRegister);
		} catch (JSONException je) {
			logger.error("Exception occured " + je);
		}
    }
    /**
     * Adopts obj as the outer object without checking it; if it lacks registrationInfo, getElement
     * throws JSONException.
     */
    public JSONRegistrationItem(JSONObject obj) {
    	if (obj != null) {
    		_obj = obj;
    	} else {
    		init();
    	}
    }
    /**
     * With isInnerObject true, {"stage":"X"} becomes {"registrationInfo":{"stage":"X"}}; with
     * false, obj is taken as the outer object.
     */
    public  JSONRegistrationItem(JSONObject obj, boolean isInnerObject) {
    	if (obj != null) {
        	if (isInnerObject) {
        		try {
        			_obj = new JSONObject();
					_obj.put(TOP_LEVEL_KEY, obj);
				} catch (JSONException je) {
					init();
				}
        	} else {
        		_obj = obj;
        	}
    	} else {
    		init();
    	}
    }
	public void init() {
		try {
			logger.debug("EMPTY_JSON_REG_OBJ" + "  " + EMPTY_JSON_REG_OBJ);
			_obj = new JSONObject(EMPTY_JSON_REG_OBJ);
		} catch (JSONException je) {
			logger.error("Exception occured " + je);
		}
	}
	public JSONObject getOuterElement() throws JSONException {
		return _obj;
	}
	public JSONObject getElement() throws JSONException {
		return _obj.getJSONObject(TOP_LEVEL_KEY);
	}
	public JSONObject setRegistrationItem(String stage, int basicHoursToRegister) throws JSONException {
		setStage(stage);
		setBasicRegExpiryTs(basicHoursToRegister);
		return getElement();
	}
	public void setStage(String stage) throws JSONException {
		putStringElement(getElement(), "stage", stage);
	}

	public String getStage() throws JSONException {
		return super.getStringOrDefault(getElement(), "stage", "");
	} 
	public void setBasicRegExpiryTs(int basicHoursToRegister) throws JSONException {
		setBasicHoursToRegister(new Integer(basicHoursToRegister));
	}
	public void setBasicHoursToRegister(Integer basicHoursToRegister) throws JSONException {
		putIntegerElement(getElement(), "basicHoursToRegister", basicHoursToRegister);
	}
	
	/**
	 * This getter and getBasicHoursToRegister read keys inside registrationInfo. Each returns 0
	 * when the key is absent there.
	 */
	public long getBasicRegExpiryTs() throws JSONException {
		return getLongElement(getElement(), "basicRegExpiryTs");
	}
	public int getBasicHoursToRegister() throws JSONException {
		return getIntegerElement(getElement(), "basicHoursToRegister");
	}
	
	/**
	 * Compares serialized text, so both sides must print their keys in the same order to match.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if (_obj != null && 
			obj != null &&
			obj instanceof JSONRegistrationItem && 
			_obj.toString().equals(((JSONRegistrationItem)obj).toString())) {
				isEqual = true;
		}
		return isEqual;
	}
	
	public String toString() {
		if (_obj == null)
			return "";
		return _obj.toString();
	}
	
	public JSONRegistrationItem getRegistrationItem() throws JSONException{
		return new JSONRegistrationItem(getElement(), true);
	}
	/**
	 * Afterwards no registrationInfo key exists: validateJSON returns false and getElement throws
	 * until init runs again.
	 */
	public void clear() {
		_obj = new JSONObject();
	}
	
	/**
	 * A key mapped to JSON null also counts as invalid.
	 */
	public boolean validateJSON() {
		if (_obj.isNull(TOP_LEVEL_KEY)) {
			return false;
		} else {
			return true;
		}
		
	}
}
