/*
 * Stand-in for the telematics message library (not the real library): makes and encodes uplink messages.
 */
package com.wirelesscar.ngtp.svc.api;

public interface MessageCoder {
	SvcUplinkMessage createUplinkMessage();

	byte[] encode(SvcUplinkMessage message) throws EncodeException;
}
