/*
 * Stand-in for the telematics client's interface (not the real library): the factory of the client's platform wrappers (type only).
 */
package com.valmelia.sdp.common.factory;

public interface SDPFactory {
}
