/*
 * Receives the VIN and HTTP response code after a subscriber state update request is processed.
 */
package com.evdaro.chrysler.drm.communications;

public interface MTSSubscriberStateUpdateRequestCallback 
{	
	public void processSubscriberStateUpdateCallback(String vin, int responseCode);
}
