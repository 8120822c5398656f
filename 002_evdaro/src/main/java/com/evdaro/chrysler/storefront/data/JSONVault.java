package com.evdaro.chrysler.storefront.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON vault object.
 * 
 */
public class JSONVault {
	private static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("JSONVault"); //$NON-NLS-1$
	}
	protected JSONObject _obj;

	public JSONVault(JSONObject obj) {
		_obj = obj;
	}

	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the "vault list" field as a JSON array.
	 */
	public JSONArray getPurchases() throws JSONException {
		// A missing or JSON-null vaultList counts as an empty vault.
		if (_obj.isNull("vaultList"))
			return null;
		return _obj.getJSONArray("vaultList");
	}

	/**
	 * Returns the number of purchases in the vault.
	 */
	public int getNumPurchases() throws JSONException {
		JSONArray items = getPurchases();
		if (items == null)
			return 0;
		return items.length();
	}

	/**
	 * Returns the vault item at the given index.
	 */
	public JSONPurchase getPurchase(int index) throws JSONException {
		// The index must be below getNumPurchases, otherwise JSONException is thrown.
		JSONArray items = getPurchases();
		if (items == null)
			return null;
		JSONObject o = items.getJSONObject(index);
		return new JSONPurchase(o);
	}

	/**
	 * Searches for the first Purchase matching the given bundle ID.
	 */
	public JSONPurchase findPurchaseByBundle(long bundleId) {
		// Returns null when nothing matches or the vault is empty. With duplicate IDs the first
		// entry wins. A parse error is logged, stops the scan and also gives null.
		JSONPurchase purchase = null;
		try {
			for (int i = 0; i < getNumPurchases(); i++) {
				JSONPurchase test = getPurchase(i);
				if (test.getBundleId() == bundleId) {
					purchase = test;
					break;
				}
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}

		return purchase;
	}

	/**
	 * Searches for the first Purchase matching the given license ID.
	 */
	public JSONPurchase findPurchaseByLicense(long licenseId) {
		JSONPurchase purchase = null;
		try {
			for (int i = 0; i < getNumPurchases(); i++) {
				JSONPurchase test = getPurchase(i);
				if (test.getLicenseId() == licenseId) {
					purchase = test;
					break;
				}
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}

		return purchase;
	}

	/**
	 * Searches for the first Purchase matching the given feature ID.
	 */
	public JSONPurchase findPurchaseByFeature(long featureId) {
		JSONPurchase purchase = null;
		try {
			for (int i = 0; i < getNumPurchases(); i++) {
				JSONPurchase test = getPurchase(i);
				if (test.getFeatureId() == featureId) {
					purchase = test;
					break;
				}
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}

		return purchase;
	}

	/**
	 * Searches for the first Purchase matching the given bundle and license IDs
	 */
	public JSONPurchase getPurchase(long bundleId, long licenseId) {

		// Both IDs must match on the same entry. Errors are logged and give null, the same as no
		// match.
		try {
			for (int i = 0; i < getNumPurchases(); i++) {
				JSONPurchase test = getPurchase(i);
				if (test.getBundleId() == bundleId
						&& test.getLicenseId() == licenseId) {
					return test;
				}
			}
			return null;
		} catch (JSONException e) {
			_logger.error("JSONException", e);
			return null;
		}
	}
}
