/*
 * Stand-in for the telematics client's interface (not the real library): names one downlink message waiting at the client.
 */
package com.valmelia.sdp.common;

public interface DownlinkEventMessageHandle {
}
