/*
 * Reads one license from a bundle's licenses array: its type, id, sale state, price points found
 * by index or by position, and an optional DRM time span with begin and end values. The opt
 * methods give 0 when the span is missing, while the get methods throw; both give 0 for a missing
 * begin or end inside the span.
 */
package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * <b>Describes a license associated to a bundle.</b>
 * It is extracted from a bundle JSON record
 * 
 * @see com.evdaro.chrysler.storefront.data.JSONBundle
 */
public class JSONLicense {
	protected JSONObject _obj;

	@Override
	public String toString() {
		return _obj.toString();
	}

	public JSONLicense(JSONObject obj) {
		_obj = obj;
	}

	public String getType() throws JSONException {
		return _obj.getString("type"); //$NON-NLS-1$
	}

	public long getId() throws JSONException {
		return _obj.getLong("id"); //$NON-NLS-1$
	}

	public boolean isTrialLicense() throws JSONException {
		// The type is matched without regard to case, so TRIAL and trial both count; a missing
		// type throws.
		return (getType().compareToIgnoreCase("TRIAL") == 0); //$NON-NLS-1$
	}

	public boolean isFullLicense() throws JSONException {
		return (getType().compareToIgnoreCase("FULL") == 0); //$NON-NLS-1$
	}

	public JSONArray getPricePoints() throws JSONException {
		return _obj.getJSONArray("pricePoints"); //$NON-NLS-1$
	}

	public JSONPricePoint getPricePoint(int index) throws JSONException {
		return new JSONPricePoint(getPricePoints().getJSONObject(index));
	}
	
	/**
	 * position is a field of each price point, not its index, so getPricePointByPosition(2) may
	 * return the entry at index 0; the first match wins and null means none matched.
	 */
	public JSONPricePoint getPricePointByPosition(int position) throws JSONException {
		for (int i=0;i<getPricePoints().length();i++) {
			JSONPricePoint pp = getPricePoint(i);
			if (pp.getPosition() == position)
				return pp;
		}
		return null;
	}

	public String getSaleStateType() throws JSONException {
		return _obj.getString("saleStateType"); //$NON-NLS-1$
	}

	public long getNextPricePointEffectiveTs() throws JSONException {
		return _obj.getLong("nextPricePointEffectiveTs"); //$NON-NLS-1$
	}

	public JSONObject getOptDrmTimeSpan() throws JSONException {
		// optJSONObject returns null instead of throwing when the key is absent or not an object,
		// which optBeginDrm and optEndDrm use as their guard.
		return _obj.optJSONObject("drmTimeSpan"); //$NON-NLS-1$
	}

	public long optBeginDrm() throws JSONException {
		// Checking with the opt lookup first means the strict getDrmTimeSpan call below cannot
		// throw for a missing span.
		if (getOptDrmTimeSpan() != null) {
			return getDrmTimeSpan().optLong("begin", 0); //$NON-NLS-1$
		}
		return 0;
	}

	public long optEndDrm() throws JSONException {
		if (getOptDrmTimeSpan() != null) {
			return getDrmTimeSpan().optLong("end", 0); //$NON-NLS-1$
		}
		return 0;
	}

	public JSONObject getDrmTimeSpan() throws JSONException {
		return _obj.getJSONObject("drmTimeSpan"); //$NON-NLS-1$
	}

	public long getBeginDrm() throws JSONException {
		return getDrmTimeSpan().optLong("begin", 0); //$NON-NLS-1$
	}

	public long getEndDrm() throws JSONException {
		return getDrmTimeSpan().optLong("end", 0); //$NON-NLS-1$
	}

	public long getLastUpdateTimeStamp() throws JSONException {
		// A maintenanceHistory object is still required; only a missing lastUpdateTimestamp inside
		// it yields 0.
		JSONObject subj = _obj.getJSONObject("maintenanceHistory"); //$NON-NLS-1$
		if ((subj != null) && subj.has("lastUpdateTimestamp")) //$NON-NLS-1$
			return subj.getLong("lastUpdateTimestamp"); //$NON-NLS-1$
		return 0;
	}
}
