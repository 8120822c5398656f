/*
 * Stand-in for the telematics client's interface (not the real library): a client call failed.
 */
package com.valmelia.sdp.common;

public class SDPClientException extends Exception {
	public SDPClientException(String message) {
		super(message);
	}

	public SDPClientException(Throwable cause) {
		super(cause);
	}
}
