/*
 * Read-only view over a JSON object shaped {"contentLite":{...}} that describes a content item:
 * its id, type, name, description, stream and update history. Every getter starts from
 * getInnerContent, which unwraps the "contentLite" key. Nested parts such as the name,
 * description, stream and maintenance histories are reached through getInner... helpers, which
 * pass an empty-fragment string to the JSONBase lookup. The required API levels are kept as one
 * comma-separated string and are split anew on each call.
 */
package com.evdaro.chrysler.drm.data;

import java.util.StringTokenizer;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONContentLite extends JSONBase {

	public static final String TOP_LEVEL_KEY = "contentLite";

	/**
	 * Empty-fragment strings passed to getJSONElement together with the key of the matching nested
	 * object.
	 */
	public static final String EMPTY_JSON_NAME = "\"name\":{\"value\":\"\",\"familyId\":-1}";
	public static final String EMPTY_JSON_DESC = "\"description\":{\"value\":\"\",\"familyId\":-1}";
	public static final String EMPTY_JSON_MAINT_HIST = "\"maintenanceHistory\":{\"lastUpdateTimestamp\":0}";
	public static final String EMPTY_JSON_STREAM = "\"stream\":{\"length\":0,\"name\":\"\",\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"checksum\":null}";
	public static final String EMPTY_JSON_CONTENT_LITE = "\"contentLite\":{\"name\":{\"value\":\"\",\"familyId\":-1},\"id\":-1,\"contentType\":\"\",\"description\":{\"value\":\"\",\"familyId\":-1},\"stream\":{\"length\":0,\"name\":\"\",\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"checksum\":null},\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"groupType\":\"\",\"contentFamilyType\":\"\",\"requiredCapabilityNames\":\"\",\"requiredAPILevels\":\"\"}";

	/**
	 * Same content as EMPTY_JSON_CONTENT_LITE but enclosed in outer braces;
	 * JSONAppItem.getContentItem parses it when no contentLite entry exists.
	 */
	public static final String EMPTY_JSON_CONTENT_LITE1 = "{\"contentLite\":{\"name\":{\"value\":\"\",\"familyId\":-1},\"id\":-1,\"contentType\":\"\",\"description\":{\"value\":\"\",\"familyId\":-1},\"stream\":{\"length\":0,\"name\":\"\",\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"checksum\":null},\"maintenanceHistory\":{\"lastUpdateTimestamp\":0},\"groupType\":\"\",\"contentFamilyType\":\"\",\"requiredCapabilityNames\":\"\",\"requiredAPILevels\":\"\"}}";

	/**
	 * Holds the outer wrapper, not the inner object; the constructor stores it without checking
	 * for the "contentLite" key, so a wrongly shaped object surfaces as a JSONException on the
	 * first getter.
	 */
	protected JSONObject _outerObj;

	public JSONContentLite(JSONObject obj) throws JSONException {
		_outerObj = obj;
	}

	/**
	 * getJSONObject throws JSONException when "contentLite" is missing or is not an object.
	 */
	public JSONObject getInnerContent() throws JSONException {
		return _outerObj.getJSONObject(TOP_LEVEL_KEY);
	}

	public String getContentFamilyType() throws JSONException {

		return getStringElement(getInnerContent(), "contentFamilyType");
	}

	public String getContentType() throws JSONException {

		return getStringElement(getInnerContent(), "contentType");
	}

	public JSONObject getInnerDescription() throws JSONException {
		return getJSONElement(getInnerContent(), "description", EMPTY_JSON_DESC);
	}

	public String getDescription() throws JSONException {

		return getStringElement(this.getInnerDescription(), "value");
	}

	public long getDescriptionFamilyId() throws JSONException {

		return getLongElement(this.getInnerDescription(), "familyId");
	}

	public String getGroupType() throws JSONException {

		return getStringElement(getInnerContent(), "groupType");
	}

	public long getId() throws JSONException {

		return getLongElement(getInnerContent(), "id");
	}

	public JSONObject getContentMaintenanceHistory() throws JSONException {
		return getJSONElement(getInnerContent(), "maintenanceHistory", EMPTY_JSON_MAINT_HIST);
	}

	/**
	 * Reads the content's own history, which is separate from the stream's history read by
	 * getStreamLastUpdateTimestamp.
	 */
	public long getContentLastUpdateTimestamp() throws JSONException {

		return getLongElement(getContentMaintenanceHistory(), "lastUpdateTimestamp");
	}

	public JSONObject getInnerName() throws JSONException {
		return getJSONElement(getInnerContent(), "name", EMPTY_JSON_NAME);
	}

	public String getName() throws JSONException {

		return getStringElement(getInnerName(), "value");
	}

	public long getNameFamilyId() throws JSONException {

		return getLongElement(getInnerName(), "familyId");
	}

	/**
	 * Splits on commas with StringTokenizer, which skips empty tokens: "8,10" gives ["8","10"],
	 * ",8,,10" also gives two entries, and null, "" or "," give an empty array, so the result is
	 * never null.
	 */
	public String[] getRequiredAPILevels() throws JSONException {
		String value = getStringElement(getInnerContent(), "requiredAPILevels");
		
		if((value != null) && (value.length() > 0)) {
			StringTokenizer st = new StringTokenizer(value,",");
			int numLvls = st.countTokens();
		
			if(numLvls > 0) {
				String[] apiLvls = new String[numLvls];
			
				int idx = 0;
				while(st.hasMoreElements()) {
					apiLvls[idx++] = (String)st.nextElement();
				}
			
				return apiLvls;
			}
		}
			
		return new String[0];
	}
		
	/**
	 * Re-parses the string on each call, so the count follows the current JSON.
	 */
	public int getNumRequiredAPILevels() throws JSONException {
		return this.getRequiredAPILevels().length;
	}
		
	/**
	 * Returns null instead of throwing for an index outside the parsed list; for example, index 2
	 * on "8,10" gives null.
	 */
	public String getReqiredAPILevels(int idx) throws JSONException {
		String[] apiLevels = this.getRequiredAPILevels();
		
		if((apiLevels != null) && (apiLevels.length > 0) && (idx >= 0) && (idx < apiLevels.length)) {
			return apiLevels[idx];
		}
		
		return null;
	}

	/**
	 * Returns the raw string, which, unlike the API levels, is not split on commas.
	 */
	public String getRequiredCapabilityName() throws JSONException {
		return getStringElement(getInnerContent(), "requiredCapabilityNames");
	}

	public JSONObject getInnerStream() throws JSONException {
		return getJSONElement(getInnerContent(), "stream", EMPTY_JSON_STREAM);
	}

	/**
	 * Reads the stream's "checksum" key, which the empty templates set to JSON null.
	 */
	public long getStreamChecksum() throws JSONException {

		return getLongElement(getInnerStream(), "checksum");
	}

	public long getStreamLength() throws JSONException {

		return getLongElement(getInnerStream(), "length");
	}

	public JSONObject getStreamMaintenanceHistory() throws JSONException {
		return getJSONElement(getInnerStream(), "maintenanceHistory", EMPTY_JSON_MAINT_HIST);
	}

	public long getStreamLastUpdateTimestamp() throws JSONException {
		return getLongElement(getStreamMaintenanceHistory(), "lastUpdateTimestamp");
	}

	public String getStreamName() throws JSONException {
		return getStringElement(getInnerStream(), "name");
	}

	/**
	 * Compares the serialized outer objects, so both sides must also carry the same wrapper key to
	 * be equal.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if((_outerObj != null) && (obj != null) && (obj instanceof JSONContentLite)) {
			if(_outerObj.toString().equals(((JSONContentLite)obj).toString())) {
				isEqual = true;
			}
		}
		
		return isEqual;
	}
	
	public String toString() {
		return _outerObj.toString();
	}
		

}
