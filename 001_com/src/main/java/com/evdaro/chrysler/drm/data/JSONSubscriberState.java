/*
 * Holds a vehicle's subscriber state as an org.json.me object of the form
 * {"subscriberState":{...}} and reads or writes its fields through helper methods inherited from
 * JSONBase. Every constructor ends in init, initDefault or one of the two init variants, which
 * place the state under TOP_LEVEL_KEY inside _obj. Each accessor then goes through getElement to
 * reach that inner object. The four nested sections are handed out as new wrapper objects, such as
 * JSONReturnToNewItem, each built from getJSONElement with a fallback string that matches the
 * default layout.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * 
 * JSONSubscriberState encapsulates the local subscriber state.  There is 
 * the normal conversion initializers and get/set methods for each member.
 *
 */
public class JSONSubscriberState extends JSONBase {
    public static final String TAG = "JSONSubscriberState";

    /**
     * Outer wrapper object; setters and getters work on the object stored under TOP_LEVEL_KEY
     * inside it.
     */
    protected JSONObject _obj;  // subscriber state data structure
        
    /**
     * A key/value fragment, not valid JSON until EMPTY_JSON_SUBSCRIBER_STATE_OBJ wraps it in
     * braces; vehicleContextId starts at -1 and reset timestamps at -2, while the other numbers
     * start at 0.
     */
    public static final String EMPTY_JSON_SUBSCRIBER_STATE = "\"subscriberState\":{"
        + "\"vehicleContextId\":-1,"
        + "\"maintenanceHistory\":{\"isTransient\":false,\"mode\":\"\",\"status\":\"\",\"lastClient\":\"\",\"lastUpdateUserId\":0,\"lastUpdateTimestamp\":0},"
        + "\"returnToNewInfo\":{\"type\":\"\",\"vaultLastRtnTs\":0,\"drmSyncLastRtnTs\":0},"
        + "\"resetInfo\":{\"vaultLastResetTs\":-2,\"drmSyncLastResetTs\":-2},"
        + "\"registrationInfo\":{\"stage\":\"\",\"basicRegExpiryTs\":0,\"basicRegEmail\":\"\",\"basicHoursToRegister\":0,\"isRegistrationAppAvailable\":true}"
    + "}";

    public static final String EMPTY_JSON_SUBSCRIBER_STATE_OBJ = "{" + EMPTY_JSON_SUBSCRIBER_STATE + "}";
    
    public static final String TOP_LEVEL_KEY = "subscriberState";


    public JSONSubscriberState() {
        this.initDefault();
    }
    
    
    /**
     * JSONSubscriberState init's from a json string, falling back to the default 
     * state if the string can't be parsed.
     */
    public JSONSubscriberState(String str) {
        // A malformed string yields the same default state as the no-argument constructor instead
        // of propagating the JSONException.
        try {
            init(new JSONObject(str));
        } catch(JSONException je) {
            this.initDefault();
        }
    }
    
    
    /**
     * JSONSubscriberState init's using json obj utility constructor
     */
    public JSONSubscriberState(JSONObject obj) {
        init(obj);
    }
    
    
    /**
     * 
     * @param obj is a json object, either wrapped in the top level key or the inner element itself
     */
    public void init(JSONObject obj) {
        if (null != obj) {
            // isNull is true when the key is absent or holds JSON null, so an object without
            // subscriberState is taken as the bare state and wrapped; e.g. {"vehicleContextId":5}
            // becomes {"subscriberState":{"vehicleContextId":5}}.
            if (obj.isNull(TOP_LEVEL_KEY)) {
               initInner(obj); 
            } else {
                initOuter(obj);
            }
        } else { 
            initDefault();
        }
    }
    
    
    /**
     * 
     * initDefault init's to the default empty subscriber state
     */
    public void initDefault() {
        try {
            // Parses the constant afresh on each call, so instances do not share one default tree.
            _obj = new JSONObject(EMPTY_JSON_SUBSCRIBER_STATE_OBJ);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
    
    
    /**
     * 
     * @param obj to init the state member
     */
    public void initOuter(JSONObject obj) {
        if (null != obj) {
            // Kept by reference, not copied, so later setters also change the caller's object.
            _obj = obj;
        } else {
            initDefault();
        }
    }
    
    
    /**
     * 
     * @param obj for JSONSubscriberState to wrap under the top level key
     */
    public void initInner(JSONObject obj) {
        if (null != obj) {
            try {
                _obj = new JSONObject();
                _obj.put(TOP_LEVEL_KEY, obj);
            } catch (JSONException je) {
                this.initDefault();
            }
        } else {
            initDefault();
        }
    }
    
    
    /* ------------------------------------------
     *  get/set methods
     */
    public JSONObject getOuterElement() throws JSONException { 
        return _obj;
    }
    

    public JSONObject getElement() throws JSONException { 
        // getJSONObject throws JSONException when the key is missing or not an object, which is
        // why every accessor declares that exception.
        return _obj.getJSONObject(TOP_LEVEL_KEY);
    }
    
    
    public void clear() {   
        // Replaces _obj with a new tree; section objects fetched before this call still point into
        // the old tree.
        initDefault();
    }
    

    public void setVehicleContextId(int vehicleContextid) throws JSONException {
        setVehicleContextId(new Integer(vehicleContextid));
    }
    public void setVehicleContextId(Integer setVehicleContextId) throws JSONException {
        putIntegerElement(getElement(), "vehicleContextId", setVehicleContextId);
    }
    public int getVehicleContextId() throws JSONException {
        // The -1 fallback matches the value the default layout stores.
        return getIntegerOrDefault(getElement(), "vehicleContextId", -1);
    }

    
    public void setMaintenanceHistoryItem(JSONObject maintenanceHistory) throws JSONException {
        putJSONElement(getElement(), "maintenanceHistory", maintenanceHistory);
    }
    public JSONMaintenanceHistoryItem getMaintenanceHistoryItem() throws JSONException {
        return new JSONMaintenanceHistoryItem(
                    getJSONElement(
                        getElement(), 
                        "maintenanceHistory", 
                        "{\"maintenanceHistory\":{\"isTransient\":false,\"mode\":\"\",\"status\":\"\",\"lastClient\":\"\",\"lastUpdateUserId\":0,\"lastUpdateTimestamp\":0}}"
                    )
               );
    }


    public void setReturnToNewItem(JSONObject returnToNewInfo) throws JSONException {
        putJSONElement(getElement(), "returnToNewInfo", returnToNewInfo);
    }
    public JSONReturnToNewItem getReturnToNewItem() throws JSONException {
        // JSONReturnToNewItem.init accepts both this wrapped fallback and a bare section, because
        // it wraps any object that lacks returnToNewInfo.
        return new JSONReturnToNewItem(
                    getJSONElement(
                        getElement(),
                        "returnToNewInfo",
                        "{\"returnToNewInfo\":{\"type\":\"\",\"vaultLastRtnTs\":0,\"drmSyncLastRtnTs\":0}}"
                    )
               );
    }
    
    
    public void setResetItem(JSONObject resetInfo) throws JSONException {
        putJSONElement(getElement(), "resetInfo", resetInfo);
    }
    public JSONResetItem getResetItem() throws JSONException {
        // Reset timestamps fall back to -2, unlike the 0 used for the returnToNewInfo timestamps.
        return new JSONResetItem(
                        getJSONElement(
                            getElement(), 
                            "resetInfo", 
                            "{\"resetInfo\":{\"vaultLastResetTs\":-2,\"drmSyncLastResetTs\":-2}}"
                        )
                   );
    }
    
    
    public void setRegistrationItem(JSONObject registrationInfo) throws JSONException {
        putJSONElement(getElement(), "registrationInfo", registrationInfo);
    }
    public JSONRegistrationItem getRegistrationItem() throws JSONException {
        return new JSONRegistrationItem(
                    getJSONElement(
                        getElement(), 
                        "registrationInfo", 
                        "{\"registrationInfo\":{\"stage\":\"\",\"basicRegExpiryTs\":0,\"basicRegEmail\":\"\",\"basicHoursToRegister\":0,\"isRegistrationAppAvailable\":true}}"
                    )
               );
    }
    
    
    public String toString() {
        return _obj.toString();
    }
    

}
