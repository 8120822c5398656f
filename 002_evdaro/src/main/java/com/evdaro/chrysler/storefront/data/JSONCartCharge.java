/*
 * Reads one charge entry of a cart or cart item: its type, an optional localized label, and a
 * price under rate.price made of an amount string and a currency code. The constants name the
 * charge kinds, and each isX method compares the type against one of them without regard to case.
 */
package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>JSON charges parser class, used to parse the cart response</b><br>
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONCart
 */

public class JSONCartCharge {
  
  public static final String CHARGE_TYPE_ITEM_PRICE = "ITEM_PRICE"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_SURCHARGE = "SURCHARGE"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_SALES_TAX = "SALES_TAX"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_TELECOM_TAX = "TELECOM_TAX"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_GOVERNMENT_FEES = "GOVERNMENT_FEES"; //$NON-NLS-1$
  
  public static final String CHARGE_TYPE_SUBTOTAL_SURCHARGE = "SUBTOTAL_SURCHARGE"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_SUBTOTAL_SALES_TAX = "SUBTOTAL_SALES_TAX"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_SUBTOTAL_TELECOM_TAX = "SUBTOTAL_TELECOM_TAX"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_SUBTOTAL_ITEM_PRICE = "SUBTOTAL_ITEM_PRICE"; //$NON-NLS-1$
  /**
   * Has the same value as CHARGE_TYPE_GOVERNMENT_FEES, so a check against either constant matches
   * the same charges.
   */
  public static final String CHARGE_TYPE_SUBTOTAL_GOVERNMENT_FEES = "GOVERNMENT_FEES"; //$NON-NLS-1$
  public static final String CHARGE_TYPE_TOTAL = "TOTAL"; //$NON-NLS-1$

  public static final String GOVERNMENT_TAXES_FEES = "Government Taxes and Fees"; //$NON-NLS-1$
  
  /**
   * The charge object given to the constructor; every getter reads from it.
   */
  protected JSONObject _obj;

  public JSONCartCharge(JSONObject obj) {
    _obj = obj;
  }   

  @Override
  public String toString() {
    return _obj.toString();
  }
  
  /**
   * Each isX method throws JSONException when the charge has no type, rather than returning false.
   */
  public boolean isSurchage()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SURCHARGE);
  }
  
  public boolean isSalesTax()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SALES_TAX);
  }

  public boolean isSubtotalSurcharge()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SUBTOTAL_SURCHARGE);
  }
  
  public boolean isTotal()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_TOTAL);
  }

  public boolean isSubtotalSalesTax()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SUBTOTAL_SALES_TAX);
  }

  public boolean isSubtotalTelcomTax()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SUBTOTAL_TELECOM_TAX);
  }
  
  public boolean isGovernmentFees()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_GOVERNMENT_FEES);
  }
  
  public boolean isItemPrice()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_ITEM_PRICE);
  }
  
  public boolean isSubtotalItemPrice()  throws JSONException {
    return getType().equalsIgnoreCase(CHARGE_TYPE_SUBTOTAL_ITEM_PRICE);
  }
  
  public String getType() throws JSONException {
    return _obj.getString("type"); //$NON-NLS-1$
  }

  public String getLabel() throws JSONException {
    // A missing or JSON-null label returns the localized fallback text before getJSONObject is
    // tried.
    if (_obj.isNull("label")) //$NON-NLS-1$
      return Messages.getString("JSONCartCharge.MISSING"); //$NON-NLS-1$
    JSONObject name = _obj.getJSONObject("label"); //$NON-NLS-1$
    if (name != null)
      return name.getString("value"); //$NON-NLS-1$
    return Messages.getString("JSONCartCharge.MISSING"); //$NON-NLS-1$
  }

  /**
   * getAmount and getCurrency both walk rate.price through these two helpers, so a missing rate or
   * price throws JSONException from either.
   */
  protected JSONObject getRate() throws JSONException {
    return _obj.getJSONObject("rate"); //$NON-NLS-1$
  }  

  protected JSONObject getPrice() throws JSONException {
    return getRate().getJSONObject("price"); //$NON-NLS-1$
  }  
  
  /**
   * Returned as a String without parsing; JSONCart.getTotal and getSubTotal pass it on unchanged.
   */
  public String getAmount() throws JSONException {
    return getPrice().getString("amount"); //$NON-NLS-1$
  }
  
  public String getCurrency() throws JSONException {
    return getPrice().getString("currencyType"); //$NON-NLS-1$
  }
}
