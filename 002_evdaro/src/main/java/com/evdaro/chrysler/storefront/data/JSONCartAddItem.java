/*
 * Builds the small body for adding one item to a cart: a fresh JSON object holding bundleId and
 * licenseId, whose toString yields the JSON text.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Helper class for adding an item to the cart</b>
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONCartItem
 */  

public class JSONCartAddItem {
	protected JSONObject _obj;

	/**
	 * Starts from an empty object, so both keys are present once construction succeeds; put
	 * overwrites, so the setters can change them later.
	 */
	public JSONCartAddItem(long bundleId, long licenseId) throws JSONException {
		_obj = new JSONObject();
		setBundleId(bundleId);
		setLicenseId(licenseId);		
	}

	@Override
	public String toString() {
		return _obj.toString();
	}

	public void setLicenseId(long licenseId) throws JSONException {
		_obj.put("licenseId", licenseId); //$NON-NLS-1$
	}

	public long getLicenseId() throws JSONException {
		return _obj.getLong("licenseId"); //$NON-NLS-1$
	}

	public void setBundleId(long bundleId) throws JSONException {
		_obj.put("bundleId", bundleId); //$NON-NLS-1$
	}

	public long getBundleId() throws JSONException {
		return _obj.getLong("bundleId"); //$NON-NLS-1$
	}
}
