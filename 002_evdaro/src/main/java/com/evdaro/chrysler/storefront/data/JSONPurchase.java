package com.evdaro.chrysler.storefront.data;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON purchase object.
 * 
 */
public class JSONPurchase {
	protected JSONObject _obj;

	public JSONPurchase(JSONObject obj) {
		_obj = obj;
	}

	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the purchase ID.
	 */
	public long getId() throws JSONException {
		return _obj.getLong("id");
	}

	/**
	 * @return Returns the key.
	 */
	public JSONObject getKey() throws JSONException {
		// Holds the bundle, license and feature IDs. Each ID getter throws JSONException when
		// "key" is missing.
		return _obj.getJSONObject("key");
	}

	/**
	 * @return Returns the bundle ID.
	 */
	public long getBundleId() throws JSONException {
		return getKey().getLong("bundleId");
	}

	/**
	 * @return Returns the license ID.
	 */
	public long getLicenseId() throws JSONException {
		return getKey().getLong("licenseId");
	}

	/**
	 * @return Returns the feature ID.
	 */
	public long getFeatureId() throws JSONException {
		return getKey().getLong("featureId");
	}

	/**
	 * @return Returns the sales state value.
	 */
	public String getSalesStateType() throws JSONException {
		return _obj.getString("saleStateType");
	}

	/**
	 * @return Returns the paid up to timestamp.
	 */
	public long getPaidUpToTs() throws JSONException {
		return _obj.getLong("paidUpToTs");
	}

	/**
	 * Returns the DRM optional time span.
	 */
	public JSONObject getOptDrmTimeSpan() throws JSONException {
		// Returns null instead of throwing when drmTimeSpan is absent or not an object; the opt
		// methods rely on this.
		return _obj.optJSONObject("drmTimeSpan");
	}

	/**
	 * @return Returns the optional begin time span.
	 */
	public long optBeginDrm() throws JSONException {
		// 0 means no bound. It is returned when the span is missing or has no "begin".
		if (getOptDrmTimeSpan() != null)
			return getDrmTimeSpan().optLong("begin", 0);
		else
			return 0;
	}

	/**
	 * @return Returns the optional end time span.
	 */
	public long optEndDrm() throws JSONException {
		if (getOptDrmTimeSpan()!= null)
			return getDrmTimeSpan().optLong("end", 0);
		else
			return 0;
	}

	/**
	 * Gets the DRM time span.
	 */
	public JSONObject getDrmTimeSpan() throws JSONException {
		return _obj.getJSONObject("drmTimeSpan");
	}

	/**
	 * Unlike optBeginDrm, this throws JSONException when drmTimeSpan is absent. A missing "begin"
	 * still gives 0.
	 */
	public long getBeginDrm() throws JSONException {
		return getDrmTimeSpan().optLong("begin", 0);
	}

	public long getEndDrm() throws JSONException {
		return getDrmTimeSpan().optLong("end", 0);
	}

	/**
	 * @return Returns the last version's timestamp.
	 */
	public long getLastUpdateTimeStamp() throws JSONException {
		// 0 when the history lacks the timestamp. A missing maintenanceHistory throws.
		JSONObject subj = _obj.getJSONObject("maintenanceHistory");
		if (subj != null && subj.has("lastUpdateTimestamp"))
			return subj.getLong("lastUpdateTimestamp");
		else
			return 0;
	}

}
