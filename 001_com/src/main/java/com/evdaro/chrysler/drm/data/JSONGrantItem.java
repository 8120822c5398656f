/*
 * Accessors over a flat JSON object describing one grant: content id, file name, length and
 * checksum, version, installer type, feature and launcher masks, account, and an expiry window.
 * Setters and getters read and write _obj directly through the JSONBase helpers. The ...OrDefault
 * getters swallow JSONException and substitute a value when a field is missing or empty.
 * isSupported and isValid build on these getters to decide whether a grant can be handled.
 */
package com.evdaro.chrysler.drm.data;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JSONGrantItem extends JSONBase {

	public static final String TAG = "JSONGrantItem";

	public static final String EMPTY_JSON_MAINT_HIST = "\"maintenanceHistory\":{\"lastUpdateTimestamp\":0}";
	public static final String EMPTY_JSON_EXPIRY_TIME_SPAN = "\"expiryTimeSpan\":{\"end\":0,\"begin\":0}";
	/**
	 * Blank grant used by JSONAppItem.getGrantItem; its contentId -1, empty appIdentifier and
	 * fileName, and zero fileLength make isValid reject it, and its installerType "NONE" makes
	 * isSupported return false.
	 */
	public static final String EMPTY_JSON_GRANT_ITEM = "{\"fileName\":\"\",\"contentId\":-1,\"featureMask\":0,\"expiryTimeSpan\":{\"end\":0,\"begin\":0},\"accountDn\":\"\",\"appLauncherMask\":0,\"appIdentifier\":\"\",\"fileLength\":0,\"fileChecksum\":null,\"version\":null,\"installerType\" : \"NONE\"}";
	
	/**
	 * Shared by all instances through the static field; isValid writes its rejection reasons here.
	 */
	protected static Logger _logger = Log.createLogger(TAG);
	
	protected JSONObject _obj;

	/**
	 * Keeps the caller's object itself, so values written by the setters appear in that object.
	 */
	public JSONGrantItem(JSONObject obj) {
		_obj = obj;
	}
	
	/**
	 * Unparsable text yields an empty object, on which the OrDefault getters return their
	 * defaults.
	 */
	public JSONGrantItem(String jsonStr) {
		
		try {
			_obj = new JSONObject(jsonStr);
		} catch(JSONException je) {
			_obj = new JSONObject();
		}
	}
	
	public JSONObject getElement() {
		return _obj;
	}
	
	public void setFileName(String fileName) throws JSONException {
		putStringElement(getElement(), "fileName", fileName);
	}

	public String getFileName() throws JSONException {
		return getStringElement(getElement(), "fileName");
	}
	
	/**
	 * Falls back in two steps: an empty or missing fileName gives the app identifier, and if that
	 * is also empty the result is "unknown"; the blank template therefore gives "unknown".
	 */
	public String getFileNameOrDefault() throws JSONException {
		String fname="";
		
		//defensive -- be sure there is a fileName
		try {
			fname = getStringElement(getElement(), "fileName");
		} catch(JSONException je) {}
		
		if((fname == null) || (fname.length() <= 0)) {
			fname = getAppIdentifierOrDefault();
		}
		
		return fname;
	}

	public void setContentId(long contentId) throws JSONException {
		this.setContentId(new Long(contentId));
	}
	
	public void setContentId(Long contentId) throws JSONException {
		putLongElement(_obj, "contentId", contentId);
	}

	public long getContentId() throws JSONException {
		return getLongElement(_obj, "contentId");
	}
	
	public void setVersion(String version) throws JSONException {
		putStringElement(getElement(), "version", version);
	}
	
	public String getVersion() throws JSONException {
		return getStringElement(getElement(), "version");
	}
	
	/**
	 * A missing, null or empty version comes back as "", so callers never see null.
	 */
	public String getVersionOrDefault() throws JSONException {
		String ver="";
		
		//defensive -- be sure there is a version
		try {
			ver = getStringElement(getElement(), "version");
		} catch(JSONException je) {}
		
		if((ver == null) || (ver.length() <= 0)) {
			ver = "";
		}
		
		return ver;
	}
	
	public void setInstallerType(String installerType) throws JSONException {
		putStringElement(getElement(), "installerType", installerType);
	}
	
	public String getInstallerType() throws JSONException {
		return getStringElement(getElement(), "installerType");
	}	
	
	/**
	 * A missing or empty installerType counts as "DRM_SYNC", while an explicit value such as the
	 * template's "NONE" is returned unchanged.
	 */
	public String getInstallerTypeOrDefault() throws JSONException {
		String installerType="";
		try {
			installerType = getStringElement(getElement(), "installerType");
		} catch(JSONException je) {}

		if((installerType == null) || (installerType.length() <= 0)) {
			installerType = "DRM_SYNC";
		}
		
		return installerType;
	}

	//supported unless the installerType is "UNSUPPORTED"; returns TRUE on error.
	public boolean isSupported_Deprecated() {
		boolean isSupported = true;

		//defensive -- be sure there is an installerType, defaults to supported
		try {
			// Because absence already defaults to "DRM_SYNC", only an explicit "UNSUPPORTED" in
			// any letter case makes this false.
			String installerType = getInstallerTypeOrDefault();
			
			if((installerType != null) && (installerType.equalsIgnoreCase("UNSUPPORTED"))) {
				isSupported = false;
			}
		} catch(JSONException je) {
			isSupported = true;
		}

		return isSupported;
	}
	
	//supported only if the installerType (or its default) is "DRM_SYNC";
	//returns FALSE on error.
	public boolean isSupported() {
		boolean isSupported = false;

		//defensive -- be sure there is an installerType, default to NOT supported
		try {
			String installerType = getInstallerTypeOrDefault();
			
			// equalsIgnoreCase also accepts "drm_sync"; "NONE", "UNSUPPORTED" or any other value
			// gives false.
			if((installerType != null) && (installerType.equalsIgnoreCase("DRM_SYNC"))) {
				isSupported = true;
			}
		} catch(JSONException je) {
			isSupported = false;
		}

		return isSupported;
	}

	public void setFeatureMask(long featureMask) throws JSONException {
		this.setFeatureMask(new Long(featureMask));
	}
	
	public void setFeatureMask(Long featureMask) throws JSONException {
		putLongElement(_obj, "featureMask", featureMask);
	}

	public long getFeatureMask() throws JSONException {
		return getLongElement(_obj, "featureMask");
	}

	public void setExpiryTs(long expiryTs) throws JSONException {
		this.setExpiryTs(new Long(expiryTs));
	}
	
	public void setExpiryTs(Long expiryTs) throws JSONException {
		// Writes the "expiryTs" key, which is separate from the begin and end inside
		// expiryTimeSpan.
		putLongElement(_obj, "expiryTs", expiryTs);
	}

	public long getExpiryTs() throws JSONException {
		return getLongElement(_obj, "expiryTs");
	}

	public void setExpiryTimeSpan(long begin, long end) throws JSONException {
		this.setExpiryTimeSpan(new Long(begin), new Long(end));
	}

	/**
	 * Updates the existing expiryTimeSpan object when there is one, or else one built from the
	 * template, then sets end and begin and writes it back under "expiryTimeSpan"; nothing is
	 * written when the element is null.
	 */
	public void setExpiryTimeSpan(Long begin, Long end) throws JSONException {
		
		JSONObject expiry = this.getExpiryTimeSpan();
			
		if(expiry == null) {
			expiry = new JSONObject(EMPTY_JSON_EXPIRY_TIME_SPAN);
		}
			
		JSONObject element = this.getElement();

		if(element != null) {
			expiry.put("end", end);
			expiry.put("begin", begin);
			element.put("expiryTimeSpan", expiry);
		}
	}
	
	public void setExpiryTimeSpan(JSONObject expiryTimeSpan) throws JSONException {

		if(expiryTimeSpan != null) {
			JSONObject element = this.getElement();

			if(element != null) {
				// isNull is true both for a missing key and for JSON null, so a span lacking
				// either bound is not stored and gets zero bounds instead.
				if(!expiryTimeSpan.isNull("begin") && !expiryTimeSpan.isNull("end")) {
					element.put("expiryTimeSpan", expiryTimeSpan);
				}
				else {
					// defensive -- initialize with expired timestamp
					JSONObject newExpiry = new JSONObject();
					newExpiry.put("end", 0L);
					newExpiry.put("begin", 0L);
					element.put("expiryTimeSpan", newExpiry);
				}
			}
		}
	}

	public JSONObject getExpiryTimeSpan() throws JSONException {
		return getJSONElement(_obj, "expiryTimeSpan", EMPTY_JSON_EXPIRY_TIME_SPAN);
	}

	public long getExpiryTimestampEnd() throws JSONException {
		return getLongElement(this.getExpiryTimeSpan(), "end");
	}
	
	public long getExpiryTimestampBegin() throws JSONException {
		return getLongElement(this.getExpiryTimeSpan(), "begin");
	}
	
	/**
	 * The value is kept under the JSON key "accountDn".
	 */
	public void setUConnectId(String uConnectId) throws JSONException {
		putStringElement(this.getElement(), "accountDn", uConnectId);
	}
	
	public String getUConnectId() throws JSONException {
		return getStringElement(this.getElement(), "accountDn");
	}
	
	public void setAppLauncherMask(long appLauncherMask) throws JSONException {
		this.setAppLauncherMask(new Long(appLauncherMask));
	}
		
	public void setAppLauncherMask(Long appLauncherMask) throws JSONException {
		putLongElement(_obj, "appLauncherMask", appLauncherMask);
	}

	public long getAppLauncherMask() throws JSONException {
		return getLongElement(_obj, "appLauncherMask");
	}
	
	public void setAppIdentifier(String appIdentifier) throws JSONException {
		putStringElement(_obj, "appIdentifier", appIdentifier);
	}
	
	public String getAppIdentifier() throws JSONException {
		return getStringElement(_obj, "appIdentifier");
	}

	/**
	 * A missing, null or empty appIdentifier becomes "unknown"; getFileNameOrDefault relies on
	 * this as its last fallback.
	 */
	public String getAppIdentifierOrDefault() throws JSONException {
		String appId = "";
		
		try {
			appId = getAppIdentifier();
		} catch(JSONException je) {}
		
		if((appId == null) || (appId.length() <= 0)) {
			appId = "unknown";
		}
		
		return appId;
	}
	
	public void setFileLength(long fileLength) throws JSONException {
		this.setFileLength(new Long(fileLength));
	}
			
	public void setFileLength(Long fileLength) throws JSONException {
		putLongElement(_obj, "fileLength", fileLength);
	}
	
	public long getFileLength() throws JSONException {
		return getLongElement(_obj, "fileLength");
	}

	public void setFileChecksum(long fileChecksum) throws JSONException {
		this.setFileChecksum(new Long(fileChecksum));
	}
			
	public void setFileChecksum(Long fileChecksum) throws JSONException {
		putLongElement(_obj, "fileChecksum", fileChecksum);
	}

	public long getFileChecksum() throws JSONException {
		return getLongElement(_obj, "fileChecksum");
	}

	public String toString() {
		return _obj.toString();
	}
	
	//a grantItem is "valid" if it has a non-negative contentId, an appId,
	//a fileName and a positive fileLength.  return "true" for valid, "false" otherwise.
	public boolean isValid() {
		// Every check runs even after an earlier one fails, so each bad field gets its own log
		// line; for the blank template all four checks fail.
		boolean isValid = true;
		
		try {
			long contentId = this.getContentId();
			String appId = this.getAppIdentifier();
			String fileName = this.getFileName();
			long fileSize = this.getFileLength();
			
			if(contentId < 0) {
				_logger.log(SharedConstants.LOGLVL, "isValid - bad contentId [" + contentId + "] - grantItem is NOT valid");
				isValid = false;
			}
			
			if((appId == null) || (appId.length() <= 0)) {
				_logger.log(SharedConstants.LOGLVL, "isValid - bad appId [" + appId + "] - grantItem is NOT valid");
				isValid = false;
			}
			
			if((fileName == null) || (fileName.length() <= 0)) {
				_logger.log(SharedConstants.LOGLVL, "isValid - bad fileName [" + fileName + "] - grantItem is NOT valid");
				isValid = false;
			}
			
			if(fileSize <= 0) {
				_logger.log(SharedConstants.LOGLVL, "isValid - bad fileSize [" + fileSize + "] - grantItem is NOT valid");
				isValid = false;
			}
		} catch(JSONException je) {
			_logger.log(SharedConstants.LOGLVL, "isValid - received JSONException - grantItem is NOT valid");
			isValid = false;
		}
		
		return isValid;
	}
}
