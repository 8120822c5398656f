/*
 * Stand-in for the telematics message library (not the real library): a message coder version.
 */
package com.wirelesscar.ngtp.svc.api;

public class Version {
	final int major;
	final int minor;

	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}
}
