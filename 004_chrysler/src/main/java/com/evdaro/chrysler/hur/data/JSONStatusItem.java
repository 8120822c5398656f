/*
 * Wraps one status entry as a flat JSON object with a status description, an email address and a
 * timestamp, and formats it as a display line. Numeric status codes become localized description
 * text before storing, so the record keeps the text, not the code. Timestamps given to the
 * three-argument constructor and setStatusExpirationTimestamp are start times: the expiry interval
 * from HuRecordStoreManager.getExpiryHours, or a fixed 72 hours when that returns 0, is added
 * before storing.
 */
package com.evdaro.chrysler.hur.data;

import com.evdaro.chrysler.hur.gui.Messages;

import java.text.SimpleDateFormat;
import java.util.Date;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONStatusItem extends JSONBase {
	  
	public static final int STATUS_UNSENT = 0;
	public static final int STATUS_SENT = 1;
	public static final int STATUS_EXPIRED = 2;
	public static final String STATUS_DESC_UNSENT = Messages.getString("JSONStatusItem.Unsent");
	public static final String STATUS_DESC_SENT = Messages.getString("JSONStatusItem.Sent");
	public static final String STATUS_DESC_EXPIRED = Messages.getString("JSONStatusItem.Expired");
	public static final String NO_EMAIL_DESC = Messages.getString("JSONStatusItem.EnterEmailMessage");
	/**
	 * 72 * 3600 * 1000 = 259,200,000 ms, within int range before widening to long.
	 */
	public static final long EXPIRATION_INTERVAL = 72 * 60 * 60 * 1000;	// 72 hours
	
	protected static Logger logger = Log.createLogger("JSONStatusItem");

	/**
	 * Seeds all three keys, since the inherited setters only overwrite keys already present.
	 */
	public static final String EMPTY_JSON_STATUS_ITEM = "{\"statusDesc\":\"\",\"emailAddress\":\"\",\"statusTimestamp\":" + 0 + "}";

	protected JSONObject _obj;
	
	public JSONStatusItem() {
		try {
			_obj = new JSONObject(EMPTY_JSON_STATUS_ITEM);
		} catch (JSONException je) {
			_obj = new JSONObject();
		}
	}
	public JSONStatusItem(JSONObject obj) {
		_obj = obj;
	}
	
	public JSONStatusItem(int status, String email, long timestamp) {
		this();
		try {
			
			setStatusDesc(status);
			setEmailAddress(email);
			setStatusExpirationTimestamp(timestamp);
		} catch (JSONException e) {
			logger.error("Exception occured " + e);
		}
	}
	
	/**
	 * Unparseable text yields an empty object, on which getters return "" or 0 and setters write
	 * nothing.
	 */
	public JSONStatusItem(String str) {
		try {
			_obj = new JSONObject(str);
		} catch (JSONException e) {
			_obj = new JSONObject();
		}
	}

	public JSONObject getElement() {
		return _obj;
	}
	public void setStatusDesc(int status) throws JSONException {
		String desc = STATUS_DESC_UNSENT;
		// Unknown codes, for example 5, are stored as the unsent text.
		switch(status) {
		case(STATUS_UNSENT): 
			desc = STATUS_DESC_UNSENT;
			break;
		case(STATUS_SENT):
			desc = STATUS_DESC_SENT;
			break;
		case(STATUS_EXPIRED):
			desc = STATUS_DESC_EXPIRED;
			break;
		default:
			desc = STATUS_DESC_UNSENT;
		}
		setStatusDesc(desc);
	}
	public void setStatusDesc(String statusDesc) throws JSONException {
		putStringElement(getElement(), "statusDesc", statusDesc);
	}
	public String getStatusDesc() throws JSONException {
		return getStringElement(getElement(), "statusDesc");
	}
	/**
	 * An absent or empty description is reported as the unsent text.
	 */
	public String getStatusDescOrDefault() throws JSONException {
		String desc = "";
		try {
			desc = getStringElement(getElement(), "statusDesc");
		} catch (JSONException je) {
			logger.error("Exception occured " + je);
		}
		if (desc == null || desc.length() <= 0) {
			desc = STATUS_DESC_UNSENT;
		}
		return desc;
	}
	public void setEmailAddress(String emailAddress) throws JSONException {
		putStringElement(getElement(), "emailAddress", emailAddress);
	}
	public String getEmailAddress() throws JSONException {
		return getStringElement(getElement(), "emailAddress");
	}
	public void setStatusExpirationTimestamp() throws JSONException {
		setStatusTimestamp(new Long(calculateExpirationTimestamp(System.currentTimeMillis())));
	}
	public void setStatusExpirationTimestamp(long expirationTimestamp) throws JSONException {
		long expiryTimestamp = calculateExpirationTimestamp(expirationTimestamp);
		setStatusTimestamp(new Long(expiryTimestamp));
	}
	public void setStatusTimestamp(long statusTimestamp) throws JSONException {
		setStatusTimestamp(new Long(statusTimestamp));
	}
	public void setStatusTimestamp(Long statusTimestamp) throws JSONException {
		putLongElement(_obj, "statusTimestamp", statusTimestamp);
	}
	public long getStatusTimestamp() throws JSONException {
		return getLongElement(_obj, "statusTimestamp");
	}
	/**
	 * The cast to long before multiplying keeps large hour counts from overflowing int; with 24
	 * hours and currmillis 1,000 the result is 1,000 + 86,400,000 = 86,401,000. The getExpiryHours
	 * call may read the record store.
	 */
	public long calculateExpirationTimestamp(long currmillis) {
		long expiration_interval;
		
		int expiryHours = HuRecordStoreManager.getExpiryHours();
		
		logger.debug(" Expiry hours = " + expiryHours);
		
		if(expiryHours!=0){
			
			expiration_interval= ((long)expiryHours*1000*3600);//millis per hour;
		}else{
		  expiration_interval = EXPIRATION_INTERVAL;	
		}
		
		return currmillis + expiration_interval;
	}
	/**
	 * Static variant with an explicit interval and no store lookup.
	 */
	public static long calculateExpirationTimestamp(long currmillis, long expirationInterval) {
		return currmillis + expirationInterval;
	}
	
	/**
	 * A missing or non-positive timestamp shows the current time instead; the pattern uses a
	 * 12-hour clock with AM/PM.
	 */
	public String getStatusDate() {
		long timemillis = 0;
		try {
			timemillis = getStatusTimestamp();
		} catch (JSONException je) {
			
		}
		if (timemillis <= 0) {
			timemillis = System.currentTimeMillis();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		return sdf.format(new Date(timemillis));
	}
	
	/**
	 * Tab-separated description, email and date. Only reading the email can throw here, since the
	 * description getter catches its own errors; the fallback line then shows NO_EMAIL_DESC.
	 */
	public String toFormattedString() {
		String ln = null;
		try {
			ln =   getStatusDescOrDefault() +
			     "\t\t" +
			     getEmailAddress() +
			     "\t\t\t" +
			     getStatusDate();
		} catch (JSONException e) {
			ln = STATUS_DESC_UNSENT +
		     "\t\t" +
		     NO_EMAIL_DESC +
		     "\t\t\t" +
		     getStatusDate();
		}
		return ln;
	}
	public String toString() {
		return _obj.toString();
	}
}
