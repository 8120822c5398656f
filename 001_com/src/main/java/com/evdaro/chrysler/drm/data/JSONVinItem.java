/*
 * Keeps a vin and a uConnectId string inside a single vinItem key, {"vinItem":{...}}, and every
 * setter and getter reaches the inner object through getElement. Equality compares the serialized
 * text of the two outer objects.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * 
 * JSONVinItem maintains the vin and uConnect ID
 *
 */
public class JSONVinItem extends JSONBase {
    protected JSONObject _obj;
        
    public static final String TOP_LEVEL_KEY = "vinItem";

    public JSONVinItem() {
        init();
    }
    
    
    public JSONVinItem(JSONObject obj) {
        if (null != obj) {
            // Stored as given, with no check for vinItem, so getElement throws JSONException later
            // if that key is missing.
            _obj = obj;
        } else {
            init();
        }
    }
    
    
    public void init() {
        try {
            _obj = new JSONObject();
            // setVin and setUConnectId write into this empty inner object.
            _obj.put(TOP_LEVEL_KEY, new JSONObject());
        } catch(JSONException je) {}
    }
    
    
    public JSONObject getElement() throws JSONException {
        return _obj.getJSONObject(TOP_LEVEL_KEY);
    }
    
    
    public JSONObject setVinItem(String vin, String uConnectId) throws JSONException {
        this.setVin(vin);
        this.setUConnectId(uConnectId);
        
        return getElement();
    }
    
    
    public void setVin(String vin) throws JSONException {
        putStringElement(getElement(), "vin", vin);
    }
    public String getVin() throws JSONException {
        return getStringElement(getElement(), "vin");
    }
    
    
    public void setUConnectId(String uConnectId) throws JSONException {
        putStringElement(getElement(), "uConnectId", uConnectId);
    }
    public String getUConnectId() throws JSONException {
        return getStringElement(getElement(), "uConnectId");
    }
    
    
    public boolean equals(Object obj) {
        boolean isEqual = false;
        
        if (null != _obj && null != obj && obj instanceof JSONVinItem) {    
            // Two items are equal only when their toString output matches character for character.
            isEqual = _obj.toString().equals(((JSONVinItem) obj).toString());
        }
        
        return isEqual;
    }
        
    
    public String toString() {
        return _obj.toString();
    }
    
}
