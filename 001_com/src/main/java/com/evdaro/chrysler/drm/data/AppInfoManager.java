package com.evdaro.chrysler.drm.data;

import com.evdaro.chrysler.common.data.HuCommon;

import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Keeps the list of apps installed on the head unit, with the version of each, as the AppManager
 * reports them through queryAppIds. The list is read only by loadAppIdentifierList; the lookups
 * use the list as last loaded.
 */
public class AppInfoManager {

	public static final String TAG = "AppInfoManager";

	protected static Logger _logger = Log.createLogger(TAG);

	private static JSONAppIdentifierList _appIdentifierList = new JSONAppIdentifierList();

	public AppInfoManager() {
	}

	/**
	 * Replace the list with the installed apps the AppManager reports now. On any error the list
	 * is left empty.
	 */
	public static void loadAppIdentifierList() {
		synchronized (_appIdentifierList) {
			_appIdentifierList.clear();

			try {
				// a null or empty appId asks the AppManager for every installed app
				String appstr = AppManager.getInstance().queryAppIds("");
				_logger.log(SharedConstants.LOGLVL, "loadAppIdentifierList - installed apps retrieved out of AppManager [" + appstr + "]");
				JSONObject appobj = new JSONObject(appstr);

				int errCode = HuCommon.validateAppManagerJSON(appobj);
				if (errCode != 0) {
					_logger.log(SharedConstants.LOGERR, "loadAppIdentifierList - error code [" + errCode + "] retrieving installed apps from queryAppIds");
					return;
				}

				JSONArray apps = appobj.getJSONObject("drm").getJSONArray(JSONAppIdentifierList.TOP_LEVEL_KEY);
				for (int i = 0; i < apps.length(); i++) {
					_appIdentifierList.add(new JSONAppIdentifierItem(apps.getJSONObject(i)));
				}
			} catch (AppManagerException ame) {
				_logger.log(SharedConstants.LOGERR, "loadAppIdentifierList - error - AppManagerException retrieving installed apps from queryAppIds");
			} catch (JSONException je) {
				_logger.log(SharedConstants.LOGERR, "loadAppIdentifierList - error - JSONException reading installed apps from queryAppIds");
				_appIdentifierList.clear();
			}

			_logger.log(SharedConstants.LOGINFO, "loadAppIdentifierList - installed apps [" + _appIdentifierList.size() + "]");
		}
	}

	public static JSONAppIdentifierList getAppIdentifierList() {
		return _appIdentifierList;
	}

	public static int getAppIdentifierListSize() {
		return _appIdentifierList.size();
	}

	/**
	 * Find the installed app with this appId, ignoring case.
	 * @param appId
	 * @return the item, or null if the app is not in the list
	 */
	public static JSONAppIdentifierItem findAppIdentifierItem(String appId) {
		if ((appId != null) && (appId.length() > 0)) {
			synchronized (_appIdentifierList) {
				for (int i = 0; i < _appIdentifierList.size(); i++) {
					JSONAppIdentifierItem item = _appIdentifierList.get(i);
					try {
						if ((item != null) && appId.equalsIgnoreCase(item.getAppId())) {
							return item;
						}
					} catch (JSONException je) { }
				}
			}
		}

		return null;
	}

	public static boolean isAppInstalled(String appId) {
		return findAppIdentifierItem(appId) != null;
	}

}
