package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * 
 * JSONReturnToNewItem encapsulates the local return to new state. There is 
 * the normal conversion initializers and get/set methods for each member.
 *
 */
public class JSONReturnToNewItem extends JSONBase {
    /**
     * Always holds the outer form, {"returnToNewInfo":{...}}; getElement reads the inner object
     * through that key.
     */
    protected JSONObject _obj;  // return to new state data structure
        
    /**
     * Fragment without outer braces so it can sit inside a larger object; EMPTY_JSON_RTN_OBJ adds
     * the braces so it parses alone. Timestamps start at 0 here, while the getters return -1 only
     * when a key is missing.
     */
    public static final String EMPTY_JSON_RTN_ITEM = "\"returnToNewInfo\":{\"type\":\"\",\"vaultLastRtnTs\":0,\"drmSyncLastRtnTs\":0}";
    public static final String EMPTY_JSON_RTN_OBJ = "{" + EMPTY_JSON_RTN_ITEM + "}";
    public static final String TOP_LEVEL_KEY = "returnToNewInfo";


    public JSONReturnToNewItem() {
        this.initDefault();
    }
    
    
    /**
     * JSONReturnToNewItem init's from a json string, falling back to the default 
     * state if the string can't be parsed.
     */
    public JSONReturnToNewItem(String jsonStr) {
        try {
            init(new JSONObject(jsonStr));
        } catch(JSONException je) {
            this.initDefault();
        }
    }
    
    
    /**
     * 
     * JSONReturnToNewItem constructor init's using the given member values.
     */
    public JSONReturnToNewItem(String type, long vaultLastRtnTs, long drmSyncLastRtnTs) {
        // Defaults come first so the setters have an inner element to write into. If one setter
        // throws, fields written before it keep their new values and the rest keep the defaults.
        initDefault();
        try {
            this.setReturnToNewItem(type, vaultLastRtnTs, drmSyncLastRtnTs);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
    
    
    /**
     * JSONReturnToNewItem init's using json obj utility constructor
     */
    public JSONReturnToNewItem(JSONObject obj) {
        init(obj);
    }
    
    
    /**
     * 
     * @param obj is a json object, either wrapped in the top level key or the inner element itself
     */
    public void init(JSONObject obj) {
        if (null != obj) {
            // isNull is true both when the key is absent and when it holds JSON null, and either
            // way obj is taken as the inner element and wrapped. Any other value under the key
            // makes obj the outer form as it stands.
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
     * initDefault init's to the default empty return2new state
     */
    public void initDefault() {
        try {
            _obj = new JSONObject(EMPTY_JSON_RTN_OBJ);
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
            _obj = obj;
        } else {
            initDefault();
        }
    }
    
    
    /**
     * 
     * @param obj for JSONReturnToNewItem to wrap under the top level key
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
        // Throws JSONException if the top-level key is missing or does not hold an object; every
        // getter and setter below goes through here.
        return _obj.getJSONObject(TOP_LEVEL_KEY);
    }
    
    
    public JSONObject setReturnToNewItem(String type, long vaultLastRtnTs, long drmSyncLastRtnTs) throws JSONException {
        this.setType(type);
        this.setVaultLastRtnTs(vaultLastRtnTs);
        this.setDrmSyncLastRtnTs(drmSyncLastRtnTs);
        
        // Returns the inner element, not the outer wrapper held in _obj.
        return getElement();
    }
    
    
    public void setType(String type) throws JSONException {
        putStringElement(getElement(), "type", type);
    }
    public String getType() throws JSONException {
        return getStringOrDefault(getElement(), "type", "");
    }
    

    public void setVaultLastRtnTs(long vaultLastRtnTs) throws JSONException {
        setVaultLastRtnTs(new Long(vaultLastRtnTs));
    }
    public void setVaultLastRtnTs(Long vaultLastRtnTs) throws JSONException {
        putLongElement(getElement(), "vaultLastRtnTs", vaultLastRtnTs);
    }
    public long getVaultLastRtnTs() throws JSONException {
        return getLongOrDefault(getElement(), "vaultLastRtnTs", -1l);
    }

    
    public void setDrmSyncLastRtnTs(long drmSyncLastRtnTs) throws JSONException {
        setDrmSyncLastRtnTs(new Long(drmSyncLastRtnTs));
    }
    public void setDrmSyncLastRtnTs(Long drmSyncLastRtnTs) throws JSONException {
        putLongElement(getElement(), "drmSyncLastRtnTs", drmSyncLastRtnTs);
    }
    public long getDrmSyncLastRtnTs() throws JSONException {
        return getLongOrDefault(getElement(), "drmSyncLastRtnTs", -1l);
    }


    public boolean equals(Object obj) {
        boolean isEqual = false;
        
        // Equal only when both serialized strings match exactly; an item whose _obj is null equals
        // nothing.
        if (null != _obj && null != obj && obj instanceof JSONReturnToNewItem) {    
            isEqual = _obj.toString().equals(((JSONReturnToNewItem) obj).toString());
        }
        
        return isEqual;
    }


    public String toString() {
        // Gives an empty string while _obj is null.
        return (null == _obj ? "" : _obj.toString());
    }


}
