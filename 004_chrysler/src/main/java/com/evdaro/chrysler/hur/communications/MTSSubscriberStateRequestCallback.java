/*
 * Receives the subscriber-state results, which may be null, with the VIN and the HTTP response
 * code.
 */
package com.evdaro.chrysler.hur.communications;

import org.json.me.JSONObject;

public interface MTSSubscriberStateRequestCallback 
{
    public abstract void processSubscriberStateCallback(String vin, JSONObject results, int responseCode);
}
