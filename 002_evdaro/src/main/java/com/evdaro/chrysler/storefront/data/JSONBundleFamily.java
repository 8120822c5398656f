/*
 * Wraps a family record (a name, an id and a bundles array) and answers whether a given bundle id
 * belongs to the family by scanning the bundle ids in that array.
 */
package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a family: a list of bundles.</b>
 */
public class JSONBundleFamily {
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONBundleFamily(JSONObject obj) {
		_obj = obj;
	}

	public String getName() throws JSONException {
		JSONObject name = _obj.getJSONObject("name"); //$NON-NLS-1$
		if (name != null)
			return name.getString("value"); //$NON-NLS-1$
		return Messages.getString("JSONBundle.MISSING"); //$NON-NLS-1$
	}

	public long getId() throws JSONException {
		return _obj.getLong("id"); //$NON-NLS-1$
	}

	public JSONArray getBundles() throws JSONException {
		return _obj.getJSONArray("bundles"); //$NON-NLS-1$
	}

	public int getNumBundles() throws JSONException {
		return getBundles().length();
	}

	public long getBundleId(int index) throws JSONException {
		// Each entry's id sits one level down, in its pk object, so an entry lacking pk or
		// pk.bundleId throws.
		return getBundles().getJSONObject(index).getJSONObject("pk") //$NON-NLS-1$
				.getLong("bundleId"); //$NON-NLS-1$
	}
	
	public boolean  isInFamily(long bundleId) {
		// Any JSONException during the scan is printed and the method returns false, so a
		// malformed bundles array reads the same as "not a member"; a match found before the bad
		// entry still returns true.
		try {
			for(int i=0;i<getNumBundles();i++) {
				if (bundleId==getBundleId(i))
					return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}	
}
