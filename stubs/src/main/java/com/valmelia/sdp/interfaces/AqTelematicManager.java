/*
 * Stand-in for the telematics client's interface (not the real library): the client's view of a platform service (type only).
 */
package com.valmelia.sdp.interfaces;

public interface AqTelematicManager {
}
