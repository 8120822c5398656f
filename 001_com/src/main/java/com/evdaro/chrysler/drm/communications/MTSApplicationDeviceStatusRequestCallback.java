/*
 * Receives a device-status response: app id, content id, status-line JSON and HTTP code.
 */
package com.evdaro.chrysler.drm.communications;

import org.json.me.JSONObject;

public interface MTSApplicationDeviceStatusRequestCallback {
    public void updateDeviceStatusCallback(String appId, long contentId, JSONObject jsonObject, int responseCode);
}
