/*
 * Holds one JSONVinGrantList in a static field and persists it as JSON text in a named RMS record
 * store. savePayloadStore appends a new record on each call rather than replacing the old one.
 * loadPayloadStore reads back only the record just below the next record id, which is the last one
 * added. Load and save lock on the class object while touching the field. deletePayloadStore
 * removes the store and clears the field only when the delete succeeds.
 */
package com.evdaro.chrysler.drm.data;

import kona.logger.Log;

import konax.rms.RecordStore;
import konax.rms.RecordStoreException;
import konax.rms.RecordStoreNotOpenException;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

/**
 * rms methods for saving off and loading the JSONVinGrantList
 * 
 *
 */
public class DrmPayloadStore
{
	public static final String TAG = "DrmPayloadStore";

	protected static Logger _logger = Log.createLogger(TAG);
	
	// RMS values for DRM
	private static String _RMSPayloadStorename = "com.evdaro.chrysler.drm.drmstore";

	/**
	 * Shared by the setter, load, save and delete; null means no list is loaded or the store was
	 * deleted.
	 */
	protected static JSONVinGrantList _vinGrantList = null;
	   
	public static void setVinGrantList(JSONVinGrantList vinGrantList)
	{
		_vinGrantList = vinGrantList;
	}

	public static JSONVinGrantList getVinGrantList()
	{
		return _vinGrantList;
	}
	
	/**
	 * check if specified store exists
	 * 
	 * @return true if the payload record store exists
	 */
	public static boolean hasRecordStore()
	{
		String[] stores;
		
		boolean hasRecordStore = false;
		_logger.log(SharedConstants.LOGLVL, "hasRecordStore - before list record stores");			
		stores = listRecordStores();
		_logger.log(SharedConstants.LOGLVL, "hasRecordStore - after list record stores");			

		if (stores != null && stores.length > 0)
		{				
			for (int i = 0; i < stores.length; i++)
			{
				// The match must be exact and case-sensitive against the store name used by load
				// and save.
				if (stores[i].equals(_RMSPayloadStorename))
				{
					hasRecordStore = true;
					break;
				}
			}
		}
		
		return hasRecordStore;
	}	
		
	public static String[] listRecordStores()
	{	
		String[] stores = RecordStore.listRecordStores();
		return stores;
	}
		       
	/**
	 *  loadPayloadStore - load from disk to get it available in memory
	 */
	public static JSONVinGrantList loadPayloadStore()
	{
		RecordStore recordstore = null;
		
		try
		{
			// The create flag means even a first load creates an empty store, so hasRecordStore
			// returns true afterwards.
			recordstore = RecordStore.openRecordStore(_RMSPayloadStorename, true);

			// _vinGrantList may still be null and is replaced here, so lock on the class
			synchronized(DrmPayloadStore.class)
			{
				// With no records the field keeps whatever it held before, possibly null.
				if (recordstore.getNumRecords() > 0)
		      	{
    				// If the next record id is 4, record 3 is read, which is the newest save.
    				String JSONstr = new String(recordstore.getRecord(recordstore.getNextRecordID() - 1));
    				_vinGrantList = new JSONVinGrantList(new JSONObject(JSONstr));
		      	}
			}
			        		  
			recordstore.closeRecordStore();
			recordstore = null;
		}
		catch (RecordStoreException rse)
		{
			// A record store error discards the in-memory list, while other exceptions leave it as
			// it was.
			_vinGrantList = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Only reached with a still-open store when the try block failed before the store was
			// closed and nulled.
			if (recordstore != null)
			{
				try
				{
					recordstore.closeRecordStore();
				}
				catch (Exception ce)
				{
				}
			}
		}
		
		return _vinGrantList;
	}


	/**
	 *  savePayloadStore - save/flush from memory to disk
	 */
	public static void savePayloadStore()
	{
		RecordStore recordstore = null;

		try
		{
			recordstore = RecordStore.openRecordStore(_RMSPayloadStorename, true);
			RecordStore.listRecordStores();

			synchronized(DrmPayloadStore.class)
			{
				if (_vinGrantList != null)
				{
					String jsonStr = new String(_vinGrantList.toString());

					// The store grows by one record per save; the string is built and decoded with
					// the same default charset on save and load.
					recordstore.addRecord(jsonStr.getBytes(), 0, jsonStr.getBytes().length);
				}
			}
			
			recordstore.closeRecordStore();
			recordstore = null;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (recordstore != null)
			{
				try
				{
					recordstore.closeRecordStore();
				}
				catch (Exception ce)
				{
				}
			}
		}
	}


	public static void deletePayloadStore()
	{
		try
		{
			RecordStore.deleteRecordStore(_RMSPayloadStorename);
			_vinGrantList = null;		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
}
