package com.evdaro.chrysler.drm.data;

import com.evdaro.chrysler.common.data.VersionManager;
import com.evdaro.chrysler.common.data.XletProperties;

/**
 * The User-Agent header sent with every MTS request: the xlet's id and version and the Kona
 * platform version, e.g. "2BA676FA-1542-11E1-A537-1F614824019B/1.0.0 Kona/1.1.64". It is built
 * once and rebuilt on the next call after setDirty(true).
 */
public class UserAgent {

	private static String _userAgent = null;
	private static boolean _dirty = true;

	private UserAgent() {
	}

	public static synchronized String getUserAgent() {
		if (_dirty || _userAgent == null) {
			_userAgent = XletProperties.getAppId() + "/" + XletProperties.getVersion()
				+ " Kona/" + VersionManager.getInstance().getKonaVersion();
			_dirty = false;
		}
		return _userAgent;
	}

	public static synchronized void setDirty(boolean dirty) {
		_dirty = dirty;
	}
}
