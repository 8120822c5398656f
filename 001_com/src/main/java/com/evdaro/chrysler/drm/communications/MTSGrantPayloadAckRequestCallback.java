/*
 * Receives the vin and HTTP response code once an acknowledgement request finishes.
 */
package com.evdaro.chrysler.drm.communications;

public interface MTSGrantPayloadAckRequestCallback
{
  public void processGrantPayloadAckCallback(String vin, int responseCode);
}
