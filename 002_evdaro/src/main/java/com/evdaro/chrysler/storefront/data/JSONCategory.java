/*
 * Wraps a category record and exposes only its type, read from the nested pk object, so a record
 * without pk or pk.type throws JSONException.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a bundle category.</b>
 */
public class JSONCategory {
  protected JSONObject _obj;

  @Override
  public String toString() {
    return _obj.toString();
  }

  public JSONCategory(JSONObject obj) {
    _obj = obj;
  }               
  
  public String getType() throws JSONException {
    JSONObject catpk = _obj.getJSONObject("pk"); //$NON-NLS-1$
    return catpk.getString("type"); //$NON-NLS-1$
  }
    
}
