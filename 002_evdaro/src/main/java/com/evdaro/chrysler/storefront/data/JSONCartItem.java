/*
 * Reads one cart line: its own id, the bundle and license it refers to, its cart id, and a
 * per-line charges array wrapped as JSONCartCharge. A missing or JSON-null charges array reads as
 * empty, giving a count of 0 and a null charge.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Cart item class, used to parse the cart response.</b><br>
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONCart
 */
public class JSONCartItem {
  protected JSONObject _obj;

  public JSONCartItem(JSONObject obj) {
    _obj = obj;
  }               

  @Override
  public String toString() {
    return _obj.toString();
  }

  public long getId() throws JSONException {
    return _obj.getLong("id"); //$NON-NLS-1$
  }

  public long getBundleId() throws JSONException {
    return _obj.getLong("bundleId"); //$NON-NLS-1$
  }

  public long getLicenseId() throws JSONException {
    return _obj.getLong("licenseId"); //$NON-NLS-1$
  }

  public long getCartId() throws JSONException {
    return _obj.getLong("cartId"); //$NON-NLS-1$
  }
  
  public JSONArray getCharges() throws JSONException {
    if (_obj.isNull("charges")) //$NON-NLS-1$
      return null;
    return _obj.getJSONArray("charges"); //$NON-NLS-1$
  }

  public int getNumCharges() throws JSONException {
    JSONArray items = getCharges();
    if (items == null) return 0;
    return items.length();
  }

  /**
   * Null only without a charges array; an index past the end still throws JSONException.
   */
  public JSONCartCharge getCharge(int index) throws JSONException {
    JSONArray items = getCharges();
    if (items == null) return null;    
    return new JSONCartCharge(getCharges().getJSONObject(index));
  }
}
