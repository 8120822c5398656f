/*
 * Stand-in for the telematics message library (not the real library): a message sent up from the vehicle.
 */
package com.wirelesscar.ngtp.svc.api;

public class SvcUplinkMessage {
	boolean applicationAck;

	SvcUplinkMessage() {
	}

	public void setApplicationAck(boolean applicationAck) {
		this.applicationAck = applicationAck;
	}
}
