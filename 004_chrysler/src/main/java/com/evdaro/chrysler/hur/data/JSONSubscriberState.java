/*
 * Holds registration subscriber-state JSON in _obj and reads or writes sub-objects through the
 * JSONBase helpers, passing a fallback JSON string to each read. EMPTY_JSON_SUBSCRIBER_STATE
 * builds a full default document from the maintenance-history, return-to-new and reset fragments.
 * It adds a registrationInfo block and sets vehicleContextId to -1. getRegistrationItem expects
 * _obj to wrap the state under "subscriberState", as addTopKey produces. setRegistrationItem and
 * getRegistrationObject work on _obj directly.
 */
package com.evdaro.chrysler.hur.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONSubscriberState extends JSONBase
{
	private static final String EMPTY_JSON_MAINT_HIST_ITEM = "\"maintenanceHistory\":{"
		+ "\"transient\":false,"
		+ "\"mode\":\"\","
		+ "\"status\":\"\","
		+ "\"lastClient\":\"\","
		+ "\"lastUpdateUserId\":0,"
		+ "\"lastUpdateTimestamp\":0}";
	
	private static final String EMPTY_JSON_RTN_ITEM = "\"returnToNewInfo\":{"
		+ "\"type\":\"\","
		+ "\"vaultLastRtnTs\":0,"
		+ "\"drmSyncLastRtnTs\":0}";
	
	private static final String EMPTY_JSON_RST_ITEM = "\"resetInfo\":{"
		+ "\"vaultLastResetTs\":0,"
		+ "\"drmSyncLastResetTs\":0}";
	
	/**
	 * Each fragment is a bare "key":{...} pair with no outer braces, so they can be joined by
	 * commas inside this object.
	 */
	public static final String EMPTY_JSON_SUBSCRIBER_STATE = "{\"subscriberState\":{"
		+ "\"vehicleContextId\":-1,"
		+ EMPTY_JSON_MAINT_HIST_ITEM + ","
		+ EMPTY_JSON_RTN_ITEM + ","
		+ EMPTY_JSON_RST_ITEM + ","
		+ "\"registrationInfo\":{\"stage\":\"\",\"basicHoursToRegister\":0}"
		+ "}}";
	
	public static final String TOP_LEVEL_KEY = "subscriberState";
	
	protected static Logger logger = Log.createLogger("JSONSubscriberState");
	
	protected JSONObject _obj;
	
	public JSONSubscriberState()
	{
		init();
	}
	
	public JSONSubscriberState(String json)
	{
		try {
			_obj = new JSONObject(json);
		} catch (JSONException je) {
			init();
		}
	}
	
	public JSONSubscriberState(String stage,int hours)
	{
		this();
	}
	
	/**
	 * isNull is true both for a missing key and for a JSON null, so either case returns false.
	 */
	public boolean validateJSON() {
		if (!_obj.isNull(TOP_LEVEL_KEY))
			return true;
		else
			return false;
	}
	
	public JSONSubscriberState(JSONObject obj)
	{
		if (obj == null) {
			init();
		} else {
			_obj = obj;
		}
	}
	
	/**
	 * Unlike JSONStatusList, this leaves an object with no top-level key, so validateJSON() is
	 * false afterwards.
	 */
	public void init() 
	{
		_obj = new JSONObject();
	}
	
	public JSONObject getElement() throws JSONException
	{
		return _obj;
	}
	
	public void clear() 
	{
		init();
	}
	
	/**
	 * A null argument gives an empty wrapper. If put throws, the error is logged and the wrapper
	 * is returned without the key.
	 */
	public static JSONObject addTopKey(JSONObject obj) 
	{
		JSONObject wrapper = new JSONObject();
		if (obj != null) {
			try {
				wrapper.put(TOP_LEVEL_KEY,obj);
			} catch (Exception e) {
				logger.error("Exception occured "+e);
			}
		}
		return wrapper;
	}
	
	public void setRegistrationItem(JSONObject registrationInfo) throws JSONException
	{
		putJSONElement(getElement(),"registrationInfo",registrationInfo);
	}
	
	public JSONObject getRegistrationObject() throws JSONException {
		return getJSONElement(getElement(),"registrationInfo","\"registrationInfo\":{\"stage\":\"\",\"basicHoursToRegister\":0}");
	}
	
	/**
	 * Two lookups: first "subscriberState" in _obj, then "registrationInfo" inside it, each with
	 * its own fallback string. The result is passed to JSONRegistrationItem with true.
	 */
	public JSONRegistrationItem getRegistrationItem() throws JSONException
	{
		JSONObject obj = getJSONElement(getElement(),JSONSubscriberState.TOP_LEVEL_KEY,JSONSubscriberState.EMPTY_JSON_SUBSCRIBER_STATE);
		return new JSONRegistrationItem(getJSONElement(obj,"registrationInfo","{\"registrationInfo\":{\"stage\":\"\",\"basicHoursToRegister\":0}}"),true);
	}
	
	/**
	 * Does not read this object's state. It returns a new instance parsed from the default
	 * document, so its validateJSON() is true.
	 */
	public JSONSubscriberState createEmptySubscriberState()
	{
		return new JSONSubscriberState(JSONSubscriberState.EMPTY_JSON_SUBSCRIBER_STATE);
	}
	
	public String toString()
	{
		return _obj.toString();
	}
}
