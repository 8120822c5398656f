/*
 * Holds three shared JSON objects in static fields (a status list, a subscriber state and a
 * registration item) and moves the first two between memory and device record stores. Each load
 * opens its store, creating it if absent, reads the record with id getNextRecordID()-1 and
 * rebuilds the object. Saving the status list appends a record, while saving the subscriber state
 * empties its store first. Status-list methods lock on the list object itself, which is why
 * loading refills that instance rather than replacing it. getExpiryHours loads subscriber state on
 * demand and supplies the hours that status items add to their timestamps.
 */
package com.evdaro.chrysler.hur.data;

import kona.logger.Log;

import konax.rms.InvalidRecordIDException;
import konax.rms.RecordStore;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class HuRecordStoreManager {

    
	public static final int REG_STATUS_RECORD_ID = 1;
	public static final String RMS_REG_STATUS_STORE_NAME = "com.evdaro.chrysler.hur.regstore";
	public static final String RMS_SUBSCRIBER_INFO_STORE_NAME = "com.evdaro.chrysler.hur.subsinfo";
	public static final String RMS_WELCOME_SCREEN_FLAG_STORE_NAME = "com.evdaro.chrysler.hur.welflag";
	/**
	 * The object every status-list method synchronizes on; loadRegStatusList refills this
	 * instance, so references returned earlier see reloaded items unless setRegStatusList swaps it
	 * out.
	 */
	private static JSONStatusList _regStatusList = new JSONStatusList();
	/**
	 * Replaced wholesale by loadSubscriberState, setSubscriberState and addSubscriberInfo, so a
	 * reference obtained earlier can go stale after any of them.
	 */
	private static JSONSubscriberState _subscriberState = new JSONSubscriberState();
	private static JSONRegistrationItem _registrationInfo = new JSONRegistrationItem();
	public static final String TAG = "HuRecordStoreManager";
	protected static Logger _logger = null;
	static
	{
	    if (_logger == null) {
	        _logger = Log.createLogger(TAG);
	    }
	}
	/**
	 * @param regStatusList the regStatusList to set
	 */
	public static void setRegStatusList(JSONStatusList regStatusList) {
		HuRecordStoreManager._regStatusList = regStatusList;
	}
	/**
	 * @return the regStatusList
	 */
	public static JSONStatusList getRegStatusList() {
		return _regStatusList;
	}
	
	/**
	 * Clears the shared list and refills it from the newest stored record; with no records, an
	 * empty string is handed to JSONStatusList as is. Any exception is logged and the shared list
	 * is still returned, holding whatever was copied before the failure.
	 */
	public static JSONStatusList loadRegStatusList() {
		RecordStore recordstore = null;
		String JSONstr = "";
	    
		_logger.debug("HuRecordStoreManager - loadRegStatusList() - before opening recordstore");

		try {
			
			recordstore = RecordStore.openRecordStore(RMS_REG_STATUS_STORE_NAME, true);
			
			_logger.debug("HuRecordStoreManager - loadRegStatusList() - after opening recordstore - before sync on status list");

			synchronized(_regStatusList)
			{
				// Clearing first keeps repeated loads from duplicating items.
				_regStatusList.clear();
				_logger.debug("HuRecordStoreManager - loadRegStatusList() - before recordstore getRecord on id [" + (recordstore.getNextRecordID()-1) + "]");

				_logger.debug("HuRecordStoreManager - loadRegStatusList() - found records =  " + recordstore.getNumRecords());
			
				// the most recently added record holds the current list
				if (recordstore.getNumRecords() > 0) {
					// Example: records with ids 1 to 3 give a next id of 4, so id 3 is read; if
					// that id was deleted, getRecord throws InvalidRecordIDException and the list
					// stays empty.
					JSONstr = new String(recordstore.getRecord(recordstore.getNextRecordID()-1));
				}
				_logger.debug("HuRecordStoreManager - loadRegStatusList() - after recordstore getRecord on id [" + (recordstore.getNextRecordID()-1) + "]");
	
				JSONStatusList loadedList = new JSONStatusList(JSONstr);
				// Copies item by item into the existing instance instead of assigning loadedList,
				// keeping the lock object and handed-out references valid.
				for (int i = 0; i < loadedList.size(); i++) {
					_regStatusList.add(loadedList.get(i));
				}
				_logger.debug("HuRecordStoreManager - loadRegStatusList() - created regStatusList");
			}
			recordstore.closeRecordStore();	
			
		} catch(InvalidRecordIDException irie) {
			_logger.error("HuRecordStoreManager - loadRegStatusList() - InvalidRecordIdException for getRecord on id  - record doesn't exist, so we move on " + irie);
		} catch (Exception e) {
		    _logger.error("HuRecordStoreManager Exception while processing with record store " +e);
		}
		
		return _regStatusList;
	}
	
	/**
	 * Appends the list as a new record on each call, so the store grows by one record per save and
	 * loadRegStatusList reads back the latest. An empty list is not written, so clearing the list
	 * and then saving leaves the previous version to be reloaded.
	 */
	public static void saveRegStatusList(){	 
	    RecordStore recordstore = null;
	    try {
	    	
	    	_logger.debug("HuRecordStoreManager in saveRegStatusList");
	    	
	    	synchronized(_regStatusList) {    	
		    	if (_regStatusList != null && _regStatusList.size() > 0)
		    	{
		    		_logger.debug("HuRecordStoreManager   in _regStatusList != null");

		    		recordstore = RecordStore.openRecordStore(RMS_REG_STATUS_STORE_NAME, true);
		    		_logger.debug("HuRecordStoreManager   record store opened");
		    		
		    		String jsonStr = new String(_regStatusList.toString());
		    		
		    		_logger.debug("HuRecordStoreManager   before add new record");
		    		recordstore.addRecord(jsonStr.getBytes(), 0, jsonStr.getBytes().length);
		    		_logger.debug("HuRecordStoreManager   after add new record");
		    				    		
		    		recordstore.closeRecordStore();
		    		_logger.debug("HuRecordStoreManager   after closing the record store");
		    	}
	    	}
	    } catch (Exception e) {
	    	_logger.error("HuRecordStoreManager Exception occured " + e);
	    }
	}
	
	/**
	 * The timestamp is a start time: the JSONStatusItem constructor stores it plus the expiry
	 * interval.
	 */
	public static void addStatusItem(int status, String email, long timestamp) throws JSONException {
		addStatusItem(new JSONStatusItem(status, email, timestamp));
	}
	
	/**
	 * Changes memory only; nothing reaches the store until saveRegStatusList runs. A null item is
	 * ignored.
	 */
	public static void addStatusItem(JSONStatusItem item) throws JSONException {
		if (item != null) {
			if (_regStatusList != null) {
				synchronized(_regStatusList) {
					_regStatusList.add(item);
				}
			}
		}
	}

	/**
	 * Returns null rather than throwing for a negative or out-of-range index; with two items, idx
	 * 2 gives null.
	 */
	public static JSONStatusItem getStatusItem(int idx) throws JSONException {
		synchronized(_regStatusList) {
			if (_regStatusList != null && _regStatusList.size() > 0 && idx >= 0) {
				if (idx < _regStatusList.size()) {
					return _regStatusList.get(idx);
				}
			}
		}
		return null;
	}
	
	/**
	 * Empties the in-memory list only; stored records remain and come back on the next load.
	 */
	public static void clear() {
		synchronized(_regStatusList) {
			_regStatusList.clear();
		}
	}
	
	public static boolean isRegListLoaded() {
		return (getRegListSize() > 0);
	}
	
	public static boolean isSubscriberStateLoaded() {
		return (_subscriberState != null && _subscriberState.validateJSON());
	}

	public static int getRegListSize() {
		if (_regStatusList != null) {
			return _regStatusList.size();
		}
		return 0;
	}
	
	/**
	 * Replaces the shared state with one parsed from the newest record; with no records the
	 * current object is returned unchanged. Opening with create set to true brings the store into
	 * existence, while saveRegistrationInfo opens without creating, so it writes nothing until the
	 * store exists, for example after this method has run once.
	 */
	public static JSONSubscriberState loadSubscriberState() {
		RecordStore recordstore = null;
	    
		_logger.debug("HuRecordStoreManager - loadSubscriberState()() - before opening recordstore");

		try {
			
			recordstore = RecordStore.openRecordStore(RMS_SUBSCRIBER_INFO_STORE_NAME, true);
			
			
			_logger.debug("HuRecordStoreManager - loadSubscriberState() - after opening recordstore - before sync on subscriber state");

			if (recordstore.getNumRecords() > 0) {
				synchronized(_subscriberState)
				{
					// clear() runs on the old object before parsing; if the constructor below
					// throws, the shared field keeps that cleared object.
					_subscriberState.clear();
					_logger.debug("HuRecordStoreManager - loadSubscriberState() - before recordstore getRecord on id [" + (recordstore.getNextRecordID()-1) + "]");
					String JSONstr = new String(recordstore.getRecord(recordstore.getNextRecordID()-1));
					_logger.debug("HuRecordStoreManager - loadSubscriberState() - after recordstore getRecord on id [" + (recordstore.getNextRecordID()-1) + "]");
		
					_subscriberState = new JSONSubscriberState(JSONstr);
					_logger.debug("HuRecordStoreManager - loadSubscriberState() - created regStatusList");
				}
			}
			recordstore.closeRecordStore();	
			
		} catch(InvalidRecordIDException irie) {
			_logger.error("HuRecordStoreManager - loadSubscriberState() - InvalidRecordIdException for getRecord on id - record doesn't exist, so we move on " + irie);
		} catch (Exception e) {
			_logger.error("HuRecordStoreManager Exception occured " + e);
		}
		
		return _subscriberState;
	}

	public static void setSubscriberState(JSONSubscriberState subscriberState) {
		HuRecordStoreManager._subscriberState = subscriberState;
	}

	public static JSONSubscriberState getSubscriberState() {
			return _subscriberState;
	}
	
	/**
	 * Opens without creating the store. If the store does not exist yet, the exception is logged
	 * and nothing is written. Otherwise it deletes the records it holds (the newest ids, below
	 * the next record id) and then appends the current subscriber state.
	 */
	public static void saveRegistrationInfo(){
	    RecordStore recordstore = null;
	    try {
	    	
	    	_logger.debug("HuRecordStoreManager   in saveSubscriberState");
	    	
	    	synchronized(_subscriberState) {    	
		    	if (_subscriberState != null )
		    	{
		    		_logger.debug("HuRecordStoreManager   in _subscriberState != null");

		    		recordstore = RecordStore.openRecordStore(RMS_SUBSCRIBER_INFO_STORE_NAME, false);
		    		_logger.debug("HuRecordStoreManager   record store opened");
		    		
		    		if(recordstore.getNumRecords()>0){
			    		_logger.debug("HuRecordStoreManager   record size (should be 1)" + recordstore.getNumRecords());
			    		// Deletes downward from the highest id until the count reaches zero; with
			    		// ids 4 and 5 held and next id 6, it deletes 5, then 4.
			    		for(int i = recordstore.getNextRecordID() - 1; recordstore.getNumRecords() > 0; i--){
			    			recordstore.deleteRecord(i);
			    		}
		    		}
		    		
		    		String jsonStr = new String(_subscriberState.toString());
		    		
		    		_logger.debug("HuRecordStoreManager   before add new record" + jsonStr);
		    		recordstore.addRecord(jsonStr.getBytes(), 0, jsonStr.getBytes().length);
		    		recordstore.closeRecordStore();
		    		_logger.debug("HuRecordStoreManager   after add new record");
		    	}
	    	}
	    } catch (Exception e) {
	    	_logger.error("Exception occured " + e);
	    }
	}
	
	public static void addSubscriberState(String stage, int hours) throws JSONException {
		new JSONSubscriberState(stage, hours);
	}

	public static void clearSubscriberState() {
		synchronized(_subscriberState) {
			_subscriberState.clear();
		}
	}
	
	public static void clearRegistrationItem() {
		synchronized(_registrationInfo) {
			_registrationInfo.clear();
		}
	}
	
	/**
	 * Busy-waits by polling the clock until n seconds have passed, occupying the calling thread; n
	 * of 2 spins until 2000 ms elapse, and zero or less returns after one reading.
	 */
	public static void wait(int n)
	{
		long t0, t1;

		t0 =  System.currentTimeMillis();

		do{
			t1 = System.currentTimeMillis();
		}
		while (t1 - t0 < n*1000);
	}

	/**
	 * Only when no valid state is held, installs a default with stage NOT_REGISTERED and 72 hours
	 * in memory; saveRegistrationInfo must be called to persist it.
	 */
	public static void addSubscriberInfo() {
		
		if (!HuRecordStoreManager.isSubscriberStateLoaded()) {
			try {
				JSONRegistrationItem obj = 	new JSONRegistrationItem("NOT_REGISTERED",72); 

				_subscriberState = new JSONSubscriberState(JSONSubscriberState.addTopKey(new JSONObject(obj.toString())));
			} catch (JSONException e1) {
                _logger.error("HuRecordStoreManagerJSON exception while setting subscriber info object to defaults");
            }
		} 
	}

	/**
	 * Returns the stored hours, loading from storage first when no valid state is held. Gives 72
	 * if reading the hours throws JSONException and 0 if the state is still invalid after loading;
	 * JSONStatusItem reads 0 as a request for its fixed 72-hour interval.
	 */
	public static int getExpiryHours() {
		try {
			if (!HuRecordStoreManager.isSubscriberStateLoaded()) {
				_logger.debug("HuRecordStoreManagerloadRegStatusList - before calling HuRecordStoreManager.loadRegStatusList()");
				JSONSubscriberState jss = HuRecordStoreManager.loadSubscriberState();
				if (HuRecordStoreManager.isSubscriberStateLoaded()) {
					return jss.getRegistrationItem().getBasicHoursToRegister();
				}
			} else {
				return _subscriberState.getRegistrationItem().getBasicHoursToRegister();
			}
				
		} catch (JSONException e) {
			return 72;
		}
		return 0;
	}

}
