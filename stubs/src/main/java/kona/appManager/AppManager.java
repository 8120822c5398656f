/*
 * Stand-in for the head unit's application manager (not the real library): starts xlets in this process through
 * host.XletRunner, and keeps in memory the licence (DRM) lists the head unit knows (none at first; updateDRM loads
 * one) and the table of installed apps. Answers are JSON text:
 *   getAllDRM(type)   {"drm":{"vin":"...","applicationType":"AMS","grantList":[...]},"errorCode":0}
 *   queryAppIds(id)   {"drm":{"appIdentifierList":[{"appId":"...","version":"...","state":"Installed|Running"}]},"errorCode":0}
 *                     (that app if installed; every installed app when id is null or empty)
 * updateDRM(path) reads a plain JSON file holding one list ({"vin","applicationType","grantList"}).
 */
package kona.appManager;

import host.XletRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
	private static final String DOWNLOAD_FOLDER = "/fs/mmc1/download";
	private static final AppManager instance = new AppManager();

	/** applicationType (lower case) -> licence list */
	private final Map<String, JSONObject> drmLists = new HashMap<String, JSONObject>();
	/** installed appId -> version */
	private final Map<String, String> installed = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private AppListener appListener;

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void chain(String appId) throws AppManagerException {
		start(appId, null);
	}

	/** args: JSON start arguments for the xlet, "" for none. */
	public void startApp(String appId, String args) throws AppManagerException {
		start(appId, args);
	}

	private void start(String appId, String args) throws AppManagerException {
		try {
			XletRunner.startXlet(appId, args);
		} catch (RuntimeException e) {
			throw new AppManagerException("cannot start [" + appId + "]: " + e.getMessage());
		}
	}

	public synchronized String getAllDRM(String type) throws AppManagerException {
		JSONObject list = drmLists.get(type.toLowerCase());
		if (list == null) {
			list = new JSONObject().put("vin", "").put("applicationType", type.toUpperCase()).put("grantList", new JSONArray());
		}
		return new JSONObject().put("drm", list).put("errorCode", 0).toString();
	}

	/** Loads the licence list saved at path; false when the file holds no list. */
	public synchronized boolean updateDRM(String path) throws AppManagerException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new JarNotFoundException(path);
		}
		try {
			JSONObject list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			list.getJSONArray("grantList");
			drmLists.put(list.optString("applicationType", "AMS").toLowerCase(), list);
			return true;
		} catch (IOException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	public synchronized void xletsReturnToNew() throws AppManagerException {
		installed.clear();
	}

	public synchronized String queryAppIds(String appId) throws AppManagerException {
		JSONArray apps = new JSONArray();
		for (Iterator<Map.Entry<String, String>> it = installed.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> app = it.next();
			if (appId == null || appId.length() == 0 || app.getKey().equalsIgnoreCase(appId)) {
				String state = XletRunner.isRunning(app.getKey()) ? "Running" : "Installed";
				apps.put(new JSONObject().put("appId", app.getKey()).put("version", app.getValue()).put("state", state));
			}
		}
		return new JSONObject().put("drm", new JSONObject().put("appIdentifierList", apps)).put("errorCode", 0).toString();
	}

	/** Installs the jar jarName of the download folder; the app must be granted by a licence list. */
	public synchronized void installApp(String appId, String jarName) throws AppManagerException {
		JSONObject grant = findGrant(appId);
		if (grant == null) {
			throw new AppNotListedInDrmException(appId);
		}
		File jar = new File(DOWNLOAD_FOLDER, jarName);
		if (!jar.isFile()) {
			throw new JarNotFoundException(jar.getPath());
		}
		installed.put(appId, grant.optString("version"));
	}

	public synchronized void uninstallApp(String appId) throws AppManagerException {
		if (installed.remove(appId) == null) {
			throw new UninstallErrorException(appId + " is not installed");
		}
	}

	public synchronized void setAppListener(AppListener listener) {
		appListener = listener;
	}

	/** Creates the download folder if it is missing, as the platform does; true when it is there. */
	public boolean getDownloadFolderAccess() throws AppManagerException {
		File folder = new File(DOWNLOAD_FOLDER);
		return folder.isDirectory() || folder.mkdirs();
	}

	private JSONObject findGrant(String appId) {
		for (JSONObject list : drmLists.values()) {
			JSONArray grants = list.getJSONArray("grantList");
			for (int i = 0; i < grants.length(); i++) {
				JSONObject grant = grants.optJSONObject(i);
				if (grant != null && appId.equalsIgnoreCase(grant.optString("appIdentifier"))) {
					return grant;
				}
			}
		}
		return null;
	}
}
