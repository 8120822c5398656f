/*
 * Stand-in for the concurrency utilities of the head unit's Java runtime (not the real library), over java.util.concurrent: a unit of time (type only; nothing here uses its units).
 */
package com.aicas.me.java.util.concurrent;

public class TimeUnit {
	private TimeUnit() {
	}
}
