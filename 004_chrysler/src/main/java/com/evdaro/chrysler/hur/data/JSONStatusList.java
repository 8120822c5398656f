/*
 * Wraps a JSON object whose "statusList" key holds an array of status entries, each built and read
 * through JSONStatusItem. Constructors take a string, object or array, and call init() to install
 * an empty array when the input is null or fails to parse. The add overloads all end in
 * add(JSONStatusItem), which appends to that array. get, size and toArray read it back; size gives
 * 0 and toArray gives null when the key is missing.
 */
package com.evdaro.chrysler.hur.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONStatusList
{
	public static final String TOP_LEVEL_KEY = "statusList";
	public static final String EMPTY_JSON_STATUS_LIST = "\"statusList\":[{}]";
	
	protected JSONObject _obj;
	protected static Logger logger = Log.createLogger("JSONStatusList");
	
	public JSONStatusList() {
		init();
	}
	
	/**
	 * A string that fails to parse gives the empty list instead of an exception. A parsed object
	 * without "statusList" makes size() return 0 and makes add/get throw JSONException from
	 * getJSONArray.
	 */
	public JSONStatusList(String json) {
		try {
			_obj = new JSONObject(json);
		} catch (JSONException je) {
			init();
		}
	}
	
	public JSONStatusList(JSONObject obj) {
		if (obj == null) {
			init();
		} else {
			_obj = obj;
		}
	}
	
	/**
	 * If put throws, the error is only logged and _obj stays a new object without the key.
	 */
	public JSONStatusList(JSONArray arr) {
		if (arr == null) {
			init();
		} else {
			try {
				_obj = new JSONObject();
				_obj.put(TOP_LEVEL_KEY, arr);
			} catch (JSONException e) {
				logger.error("Exception occured "+e);
			}
		}
	}
	
	/**
	 * Assigns a fresh object instead of emptying the current one, so an object passed to a
	 * constructor is left as it was by clear().
	 */
	public void init() {
		try {
			_obj = new JSONObject();
			_obj.put(TOP_LEVEL_KEY, new JSONArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public JSONArray getStatusList() throws JSONException {
		return _obj.getJSONArray(TOP_LEVEL_KEY);
	}
	
	public void clear() {
		init();
	}
	
	public int size() {
		try {
			JSONArray statusList = getStatusList();
			if (statusList == null) {
				return 0;
			}
			return statusList.length();
		} catch (JSONException je) {
			return 0;
		}
	}
	
	public void add(String status, String email)
	throws JSONException {
		add(status,email,System.currentTimeMillis());
	}
	
	public void add(String status, String email, long timemillis)
	throws JSONException {
		JSONStatusItem statusItem = new JSONStatusItem();
		statusItem.setStatusDesc(status);
		statusItem.setEmailAddress(email);
		statusItem.setStatusTimestamp(timemillis);
		add(statusItem);
	}
	
	/**
	 * Duplicates are appended as they come; nothing checks for an equal entry already in the
	 * array.
	 */
	public void add(JSONStatusItem statusItem)
	throws JSONException {
		JSONArray statusList = getStatusList();
		if (statusList != null) {
			statusList.put(statusItem.getElement());
		}
	}
	
	/**
	 * An index outside the array gives null rather than an exception, e.g. idx 3 on a three-entry
	 * list. Each call builds a new JSONStatusItem around the stored entry.
	 */
	public JSONStatusItem get(int idx) 
	throws JSONException {
		JSONArray statusList = getStatusList();
		if ( statusList != null &&
			 statusList.length() > 0 &&
			 idx >= 0 &&
			 idx < statusList.length() ) {
			return new JSONStatusItem(statusList.getJSONObject(idx));
		}
		return null;
	}
	
	public String[] toArray() {
		try {
			int len = size();
			if (this == null || len <= 0) {
				return null;
			}
			String[] list = new String[len];
			for (int i=0;i<len;i++) {
				JSONStatusItem item = get(i);
				if (item != null) {
					list[i] = item.getStatusDesc() + "~" + item.getEmailAddress() + "~" + item.getStatusDate(); 
				}
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
	
	public String toString() {
		return _obj.toString();
	}
}
