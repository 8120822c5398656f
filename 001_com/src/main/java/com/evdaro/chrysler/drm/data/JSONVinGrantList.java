/*
 * Holds one VIN's grant data as a flat org.json.me object with vin, applicationType and grantList
 * keys and no top-level wrapper key, so getElement returns _obj itself. The constructors that fall
 * back, and clear(), start from an empty object rather than either template string, so a fresh
 * instance has no keys until the setters run. getVin passes SharedConstants.STARTING_VIN as its
 * fallback. getJSONGrantList hands the grantList array to JSONGrantList. listName lives beside the
 * JSON in a plain field.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * 
 * JSONVinGrantList state management class.
 *
 */
public class JSONVinGrantList extends JSONBase {
    
    protected JSONObject _obj;
    
    /**
     * Kept outside _obj, so toString does not include it, and a new instance built from the same
     * JSON starts with an empty name.
     */
    protected String listName = ""; // temp name of this grant list instance

    public static final String EMPTY_JSON_VIN_GRANT_LIST = 
        "\"vin\":\"\"," +
        "\"applicationType\":\"\"," + 
        "\"grantList\":[{}]";

    
    public static final String EMPTY_JSON_VIN_GRANT_LIST_OBJSTR = "{" +
                                                                "\"vin\":\"" + SharedConstants.STARTING_VIN + "\"," +
                                                                "\"applicationType\":\"AMS\"," +
                                                                "\"grantList\":[" +
                                                                "{" + 
                                                                "\"accountDN\":null," +
                                                                "\"appIdentifier\":\"??\"," +
                                                                "\"appLauncherMask\":0," +
                                                                "\"contentId\":-1," +
                                                                "\"expiryTimeSpan\":{" +
                                                                "\"begin\":null," +
                                                                "\"end\":null" +
                                                                "}," +
                                                                "\"expiryTs\":null," +
                                                                "\"featureMask\":0," +
                                                                "\"fileChecksum\":null," +
                                                                "\"fileLength\":-1," +
                                                                "\"fileName\":null" +
                                                                "}]" +
                                                                "}";


    public JSONVinGrantList() {
        this.init();
    }
    
    
    public JSONVinGrantList(String str) {
        try {
            // The parsed object is used as given, with no check for vin or grantList; a parse
            // failure falls back to an empty object.
            _obj = new JSONObject(str);
        } catch (JSONException je) {
            this.init();
        }
    }

    
    public JSONVinGrantList(JSONObject obj) {
        if (null == obj) {
            init();
        } else {
            // Kept by reference, so setters write into the caller's object.
            _obj = obj;
        }
    }

    
    public void init() {
        // A bare empty object, so the getters rely on the fallbacks they pass.
        _obj = new JSONObject();
    }

    
    
    public JSONObject getElement() throws JSONException { 
        return _obj;
    }


    public void clear() {   
        init();
    }

    
    
    public void setVin(String vin) throws JSONException {
        putStringElement(getElement(), "vin", vin);
    }  
    public String getVin() throws JSONException {
        return getStringOrDefault(getElement(), "vin", SharedConstants.STARTING_VIN);
    }  
    
    public void setApplicationType(String applicationType) throws JSONException {
        putStringElement(getElement(), "applicationType", applicationType);
    }  
    public String getApplicationType() throws JSONException {
        // Unlike getVin, no fallback value is passed here.
        return getStringElement(getElement(), "applicationType");
    }  
    
    public void setGrantList(JSONArray grantList) throws JSONException {
        // Calls JSONObject.put directly rather than a JSONBase helper, storing the given array
        // itself under grantList.
        getElement().put("grantList", grantList);
    }  
    public JSONArray getGrantList() throws JSONException {
        // The fallback fragment holds an array with one empty object, the same shape as the
        // grantList in EMPTY_JSON_VIN_GRANT_LIST.
        return getJSONArray(
                                getElement(), 
                                "grantList", 
                                "\"grantList\"" 
                                + ":["
                                +"{}"
                                +"]"
                            );
    }  
    
    
    public JSONGrantList getJSONGrantList() throws JSONException {
        return new JSONGrantList(getGrantList());
    }
    
    
    /**
     * 
     * @param listName sets a temp name for this grant list instance.
     */
    public void setListName(String listName) {
        this.listName = listName;
    }
    
    
    /**
     * 
     * @return the temp list name of this grant list instance.
     */
    public String getListName() {
        return listName;
    }
    
    
    public String toString() {
        return _obj.toString();
    }
  
}
