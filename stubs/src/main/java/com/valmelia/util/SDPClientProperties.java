/*
 * Stand-in for the telematics client's settings (not the real library): how the polling components are
 * named (konax.automotive.PollingDurationOne ... PollingIntervalSeven) and the start time names.
 */
package com.valmelia.util;

public class SDPClientProperties {
	private static final String[] NUMBERS = { "One", "Two", "Three", "Four", "Five", "Six", "Seven" };

	public static String[] getNumberPrefixArray() {
		return NUMBERS.clone();
	}

	public static String getPollingDurationPrefix() {
		return "PollingDuration";
	}

	public static String getPollingIntervalPrefix() {
		return "PollingInterval";
	}

	public static String getStarttimePrefix() {
		return "StartTime";
	}
}
