/*
 * Stand-in for the telematics client's interface (not the real library): a message of the client (type only).
 */
package com.valmelia.sdp.domain;

public class SDPMessage {
}
