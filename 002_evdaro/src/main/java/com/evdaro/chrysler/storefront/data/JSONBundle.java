/*
 * Wraps one bundle record from the storefront JSON and reads its fields on demand, so nothing is
 * parsed or cached up front and each getter looks its key up again. Nested arrays (licenses,
 * features, images) are wrapped in JSONLicense, JSONFeature and JSONImage objects on each indexed
 * call. A few setters write marker keys into the held record itself, and matching getters read
 * them back, so the record doubles as per-bundle state. Linked bundle ids use -1 for "none", while
 * most other getters throw JSONException when their key is missing or has the wrong type.
 */
package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Used to parse bundle JSON records.</b>
 */
public class JSONBundle {
	/**
	 * The record passed to the constructor is stored as given, so setters here change the caller's
	 * object too.
	 */
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONBundle(JSONObject obj) {
		_obj = obj;
	}

	public String getName() throws JSONException {
		JSONObject name = _obj.getJSONObject("name"); //$NON-NLS-1$
		if (name != null)
			return name.getString("value"); //$NON-NLS-1$
		return Messages.getString("JSONBundle.MISSING"); //$NON-NLS-1$
	}

	public long getId() throws JSONException {
		return _obj.getLong("bundleId"); //$NON-NLS-1$
	}

	public String getType() throws JSONException {
		return _obj.getString("saleType"); //$NON-NLS-1$
	}

	public boolean isFeatured() throws JSONException {
		return _obj.getBoolean("featured"); //$NON-NLS-1$
	}

	public void setFeatured(boolean value) throws JSONException {
		_obj.put("featured", value); //$NON-NLS-1$
	}

	public boolean isForSale() throws JSONException {
		// saleType is matched without regard to case, so "for_sale" also counts; a missing
		// saleType throws rather than returning false.
		return getType().compareToIgnoreCase("FOR_SALE") == 0; //$NON-NLS-1$
	}

	public boolean hasUpdate() throws JSONException {
		// True for either of two not-for-sale variants; getType is read once for each comparison.
		return getType().compareToIgnoreCase("UPDATE_NOT_FOR_SALE") == 0 || getType().compareToIgnoreCase("UPGRADE_NOT_FOR_SALE") == 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean hasFeaturedWeight() {
		return _obj.has("featuredWeight"); //$NON-NLS-1$
	}

	public int getFeaturedWeight() throws JSONException {
		return _obj.getInt("featuredWeight"); //$NON-NLS-1$
	}

	public long getMaintenanceHistory() throws JSONException {
		return _obj.getJSONObject("maintenanceHistory").getLong("lastUpdateTimestamp"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getVersion() throws JSONException {
		return _obj.getString("versionLabel"); //$NON-NLS-1$
	}
	
	public long getUpdateBundleId() throws JSONException {
        // has() plus isNull() lets both an absent key and an explicit JSON null map to -1.
        if (_obj.has("updateBundleId") && !_obj.isNull("updateBundleId")) //$NON-NLS-1$ //$NON-NLS-2$
            return _obj.getLong("updateBundleId");            //$NON-NLS-1$
        return -1;
    }

	public long getUpgradeBundleId() throws JSONException {
        if (_obj.has("upgradeBundleId") && !_obj.isNull("upgradeBundleId"))  //$NON-NLS-1$ //$NON-NLS-2$
            return _obj.getLong("upgradeBundleId");            //$NON-NLS-1$
        return -1;
    }
    
    public long getUpgradeUpdateBundleId() throws JSONException {
        // Prefers the update link and consults the upgrade link only when no update id is set;
        // e.g. updateBundleId absent and upgradeBundleId 17 gives 17, both set gives the update
        // id.
        long v = getUpdateBundleId();
        if (v == -1) v = getUpgradeBundleId();
        return v;
    }
    
    /**
     * True when either updateBundleId or upgradeBundleId holds a value; a stored id of -1 reads as
     * absent.
     */
    public boolean IsUpgradeUpdate() throws JSONException {
        return getUpgradeUpdateBundleId() != -1;
    }
    
	/**
	 * Writes the target id into the held record, where getUpdateToBundleId and hasUpgradeUpdate
	 * read it back.
	 */
	public void setUpdateToBundleId(long bundleId) throws JSONException {
		_obj.put("updateToBundleId", bundleId); //$NON-NLS-1$
    }
    
    public void setUpgradeToBundleId(long bundleId) throws JSONException {
    	_obj.put("upgradeToBundleId", bundleId); //$NON-NLS-1$
    } 

    public long getUpgradeToBundleId() throws JSONException {
        // isNull is true for a missing key as well as for JSON null, so an unset target yields -1.
        if (_obj.isNull("upgradeToBundleId")) //$NON-NLS-1$
            return -1;
        return _obj.getLong("upgradeToBundleId"); //$NON-NLS-1$
    }

    public long getUpdateToBundleId() throws JSONException {
		if (_obj.isNull("updateToBundleId")) //$NON-NLS-1$
            return -1;
		return _obj.getLong("updateToBundleId"); //$NON-NLS-1$
    }

    public long getUpgradeUpdateToBundleId() throws JSONException {
        // Same precedence as getUpgradeUpdateBundleId but over the ...ToBundleId keys written by
        // the setters above; with only setUpgradeToBundleId(42) called, this returns 42.
        long v = getUpdateToBundleId();
        if (v == -1) v = getUpgradeToBundleId();
        return v;
    }
    public boolean hasUpgradeUpdate() throws JSONException {
        return getUpgradeUpdateToBundleId() != -1;
    }
    
    public boolean isPendingPurchase() {
        // Presence alone marks the pending state; the stored value is never read.
        return _obj.has("PendingPurchase"); //$NON-NLS-1$
    }
    
    public void setPendingPurchase(boolean b) {
        // true stores the string "True", and any JSONException from put is caught and dropped so
        // the method declares none; false removes the key, which does nothing when it is already
        // absent.
        if (b)
            try {
                _obj.put("PendingPurchase", "True"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (JSONException e) {}
        else _obj.remove("PendingPurchase"); //$NON-NLS-1$
	}

	public long getLicenseTimeFactor() throws JSONException {
		return _obj.getLong("licenseTimeFactor"); //$NON-NLS-1$
	}

	public String getDescription() throws JSONException {
		JSONObject description = _obj.getJSONObject("description"); //$NON-NLS-1$
		if (description != null)
			return description.getString("value"); //$NON-NLS-1$
		return Messages.getString("JSONBundle.MISSING"); //$NON-NLS-1$
	}

	public JSONArray getCategories() throws JSONException {
		return _obj.getJSONArray("categories"); //$NON-NLS-1$
	}

	public int getNumCategories() throws JSONException {
		return getCategories().length();
	}

	public String getCategory(int index) throws JSONException {
		return getCategories().getString(index);
	}

	public JSONArray getLicenses() throws JSONException {
		return _obj.getJSONArray("licenses"); //$NON-NLS-1$
	}

	public int getNumLicenses() throws JSONException {
		return getLicenses().length();
	}

	/**
	 * Builds a new wrapper on every call; an index outside the array throws JSONException.
	 */
	public JSONLicense getLicense(int index) throws JSONException {
		return new JSONLicense(getLicenses().getJSONObject(index));
	}

	public JSONLicense getLicenseById(long licenseId) throws JSONException {
		// Linear scan that re-reads the licenses array on each pass; returns the first license
		// whose id matches, or null when none does.
		for (int i = 0; i < getLicenses().length(); i++) {
			JSONLicense lic = getLicense(i);
			if (lic.getId() == licenseId)
				return lic;
		}
		return null;
	}

	public JSONArray getFeatures() throws JSONException {
		return _obj.getJSONArray("features"); //$NON-NLS-1$
	}

	public int getNumFeatures() throws JSONException {
		return getFeatures().length();
	}

	public JSONFeature getFeature(int index) throws JSONException {
		return new JSONFeature(getFeatures().getJSONObject(index));
	}

	public JSONArray getImages() throws JSONException {
		return _obj.getJSONArray("images"); //$NON-NLS-1$
	}

	public int getNumImages() throws JSONException {
		return getImages().length();
	}

	public JSONImage getImage(int index) throws JSONException {
		return new JSONImage(getImages().getJSONObject(index));
	}

	/**
	 * Returns the first image whose height and width both match exactly, in array order, or null;
	 * e.g. getImage(64, 48) needs height 64 and width 48, so argument order matters.
	 */
	public JSONImage getImage(int sizeH, int sizeW) throws JSONException {
		JSONImage img = null;
		for (int i = 0; i < getNumImages(); i++) {
			JSONImage test = getImage(i);
			if ((test.getHeight() == sizeH) && (test.getWigth() == sizeW)) {
				img = test;
				break;
			}
		}
		return img;
	}
}
