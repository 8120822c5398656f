package com.evdaro.chrysler.drm.communications;

import org.json.me.JSONObject;

/**
 * Callback mechanism to enable the class that initiated the subscriber state fetch
 * to be notified that the download request has been completed and processed.
 * The class that implements this interface will use the vin as the lookup
 * variable for its pending MTSSubscriberStateRequest entries.
 */
public interface MTSSubscriberStateRequestCallback {
    public void processSubscriberStateCallback(String vin, JSONObject statusObject, int responseCode);
}
