/*
 * Stand-in for the telematics client's interface (not the real library): an unchecked client failure.
 */
package com.valmelia.sdp.common;

public class SDPClientRuntimeException extends RuntimeException {
	public SDPClientRuntimeException(Throwable cause) {
		super(cause);
	}
}
