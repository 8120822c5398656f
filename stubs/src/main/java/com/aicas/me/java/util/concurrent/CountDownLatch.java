/*
 * Stand-in for the concurrency utilities of the head unit's Java runtime (not the real library), over java.util.concurrent: a latch that opens after a count of countDown calls.
 */
package com.aicas.me.java.util.concurrent;

public class CountDownLatch {
	private final java.util.concurrent.CountDownLatch latch;

	public CountDownLatch(int count) {
		latch = new java.util.concurrent.CountDownLatch(count);
	}

	public void await() throws InterruptedException {
		latch.await();
	}

	public void countDown() {
		latch.countDown();
	}
}
