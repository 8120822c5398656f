/*
 * Stand-in for the telematics message library (not the real library): a message sent down to the vehicle for one service type.
 */
package com.wirelesscar.ngtp.dspt.api;

public class DsptDownlinkMessage {
	private final int serviceType;
	private final Timestamp eventCreationTime;

	public DsptDownlinkMessage(int serviceType, Timestamp eventCreationTime) {
		this.serviceType = serviceType;
		this.eventCreationTime = eventCreationTime;
	}

	public Timestamp getEventCreationTime() {
		return eventCreationTime;
	}

	public int getServiceType() {
		return serviceType;
	}
}
