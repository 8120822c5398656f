/*
 * Stand-in for the telematics client's interface (not the real library): carries one downlink message (a com.wirelesscar.ngtp.dspt.api.DsptDownlinkMessage).
 */
package com.valmelia.sdp.common;

public class DsptMessageWrapper {
	private final Object message;

	public DsptMessageWrapper(Object message) {
		this.message = message;
	}

	public Object getDsptMessage() {
		return message;
	}
}
