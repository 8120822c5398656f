/*
 * Receives an application-logger response: app id, status-line JSON and HTTP code.
 */
package com.evdaro.chrysler.drm.communications;

import org.json.me.JSONObject;

public interface MTSApplicationLoggerRequestCallback {
    public void updateApplicationLoggerCallback(String appId, JSONObject jsonObject, int responseCode);
}
