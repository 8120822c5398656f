/*
 * Stand-in for the telematics message library (not the real library): a point in time.
 */
package com.wirelesscar.ngtp.dspt.api;

public class Timestamp {
	private final long millis;

	public Timestamp(long millis) {
		this.millis = millis;
	}

	public long getJavaMillis() {
		return millis;
	}
}
