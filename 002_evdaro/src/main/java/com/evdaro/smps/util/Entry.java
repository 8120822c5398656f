/*
 * Holds one update entry read from a JSON object: package name and URL are required, while the
 * force flag, version code and version name fall back to defaults when their keys are absent.
 */
package com.evdaro.smps.util;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Entry {
	public String packageName;
	public String url;
	public boolean force;
	public int versionCode;
	public String versionName;

	public Entry() {
	}

	/**
	 * getString throws JSONException when "package" or "url" is missing, so a half-built Entry
	 * never escapes; the opt calls never throw and use their defaults (force false) instead.
	 */
	public Entry(JSONObject jEntry) throws JSONException {
		packageName = jEntry.getString("package");
		url = jEntry.getString("url");
		force = jEntry.optBoolean("force", false);
		versionCode = jEntry.optInt("version-code");
		versionName = jEntry.optString("version-name");
	}

	public String toString() {
		return "Entry packageName="+packageName+", force="+force+", versioncode="+versionCode;
	}
}
