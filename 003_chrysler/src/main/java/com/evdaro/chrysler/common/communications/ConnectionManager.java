package com.evdaro.chrysler.common.communications;

import java.util.Vector;

/**
 * Runs the queued MTS requests one at a time, each on its own thread. A request's run() ends by
 * calling processNextRequest, which starts the next one in the queue.
 */
public class ConnectionManager {

	private static Vector _queue = new Vector();
	/**
	 * True while a request taken from the queue is running.
	 */
	private static boolean _busy = false;

	private ConnectionManager() {
	}

	/**
	 * Queues the request; it starts at once when no other request is running.
	 */
	static void addRequest(MTSBaseRequest request) {
		synchronized (_queue) {
			_queue.addElement(request);
			if (!_busy) {
				startNext();
			}
		}
	}

	/**
	 * Called when a request has finished: the next queued request, if any, is started.
	 */
	public static void processNextRequest() {
		synchronized (_queue) {
			_busy = false;
			startNext();
		}
	}

	private static void startNext() {
		if (_queue.size() > 0) {
			final MTSBaseRequest request = (MTSBaseRequest) _queue.elementAt(0);
			_queue.removeElementAt(0);
			_busy = true;

			Thread t = new Thread(new Runnable() {
				public void run() {
					request.run();
				}
			});
			t.setName("thread-" + request.getRequestName());
			t.start();
		}
	}
}
