/*
 * Stand-in for the telematics client's interface (not the real library): names one event of the client.
 */
package com.valmelia.sdp.common;

public interface EventHandle {
}
