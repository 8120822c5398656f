/*
 * Reads a cart response: its status string, an items array of JSONCartItem and a charges array of
 * JSONCartCharge, with lookups over both. Missing or null arrays count as empty, so count methods
 * return 0 and indexed getters return null instead of throwing. Total and subtotal come from the
 * charge of the matching type, falling back to the localized zero-amount text when no such charge
 * exists.
 */
package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Cart class, used to parse the cart response</b><br>
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONCartItem 
 */

public class JSONCart {
	protected JSONObject _obj;

	public JSONCart(JSONObject obj) {
		_obj = obj;
	}

	@Override
	public String toString() {
		return _obj.toString();
	}

	/**
	 * status is compared without regard to case; a missing status throws JSONException instead of
	 * returning false.
	 */
	public boolean isShopping() throws JSONException {
		return getStatus().equalsIgnoreCase("SHOPPING"); //$NON-NLS-1$
	}

	public boolean isCheckout() throws JSONException {
		return getStatus().equalsIgnoreCase("CHECKOUT"); //$NON-NLS-1$
	}

	public JSONArray getItems() throws JSONException {
		// isNull covers both an absent key and JSON null, and either yields null here.
		if (_obj.isNull("items")) //$NON-NLS-1$
			return null;
		return _obj.getJSONArray("items"); //$NON-NLS-1$
	}

	public int getNumItems() throws JSONException {
		JSONArray items = getItems();
		if (items == null)
			return 0;
		return items.length();
	}

	/**
	 * Null only when the cart has no items array; an index past its end still throws, and the
	 * array is read a second time to build the item.
	 */
	public JSONCartItem getCartItem(int index) throws JSONException {
		JSONArray items = getItems();
		if (items == null)
			return null;
		return new JSONCartItem(getItems().getJSONObject(index));
	}

	public String getStatus() throws JSONException {
		return _obj.getString("status"); //$NON-NLS-1$
	}

	public long getId() throws JSONException {
		return _obj.getLong("id"); //$NON-NLS-1$
	}

	public JSONCartItem findItemByIds(long bundleId, long licenseId)
			throws JSONException {
		// Returns the first item matching both ids, so a repeated bundle and license pair yields
		// its earliest entry.
		for (int i = 0; i < getNumItems(); i++) {
			JSONCartItem item = getCartItem(i);
			if ((item.getBundleId() == bundleId)
					&& (item.getLicenseId() == licenseId))
				return item;
		}
		return null;
	}

	public JSONCartItem findItemByLicenseId(long licenseId)
			throws JSONException {
		// Matches on the license alone, ignoring the bundle id.
		for (int i = 0; i < getNumItems(); i++) {
			JSONCartItem item = getCartItem(i);
			if ((item.getLicenseId() == licenseId))
				return item;
		}
		return null;
	}

	public JSONArray getCharges() throws JSONException {
		if (_obj.isNull("charges")) //$NON-NLS-1$
			return null;
		return _obj.getJSONArray("charges"); //$NON-NLS-1$
	}

	public int getNumCharges() throws JSONException {
		JSONArray items = getCharges();
		if (items == null)
			return 0;
		return items.length();
	}

	public JSONCartCharge getCharge(int index) throws JSONException {
		JSONArray items = getCharges();
		if (items == null)
			return null;
		return new JSONCartCharge(getCharges().getJSONObject(index));
	}

	public String getTotal() throws JSONException {
		// The amount is handed on as the charge's string, with no numeric parsing here.
		JSONCartCharge c = FindChargeByType("TOTAL"); //$NON-NLS-1$
		if (c != null)
			return c.getAmount();
		return Messages.getString("JSONCart.ZeroAmount"); //$NON-NLS-1$
	}

	public String getSubTotal() throws JSONException {
		JSONCartCharge c = FindChargeByType("SUBTOTAL_ITEM_PRICE"); //$NON-NLS-1$
		if (c != null)
			return c.getAmount();
		return Messages.getString("JSONCart.ZeroAmount"); //$NON-NLS-1$
	}

	/**
	 * The type match ignores case and the first charge of that type wins; with no charges array
	 * the loop never runs and null comes back.
	 */
	public JSONCartCharge FindChargeByType(String type) throws JSONException {
		for (int i = 0; i < getNumCharges(); i++) {
			JSONCartCharge item = getCharge(i);
			if (item.getType().equalsIgnoreCase(type))
				return item;
		}
		return null;
	}

	/**
	 * Compared against the whole status string, so a CHECKOUT_FUTURE_RENEW cart is not reported by
	 * isCheckout.
	 */
	public boolean isCheckoutFutureRenew() throws JSONException {
		return getStatus().equalsIgnoreCase("CHECKOUT_FUTURE_RENEW"); //$NON-NLS-1$
	}
}
