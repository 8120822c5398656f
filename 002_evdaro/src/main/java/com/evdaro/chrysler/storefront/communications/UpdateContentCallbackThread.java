package com.evdaro.chrysler.storefront.communications;

/**
 * Thread that runs the callback of a content stream request with the
 * received data.
 */
class UpdateContentCallbackThread extends Thread {
	protected byte[] _data;
	protected long _contentId;
	protected MTSContentStreamRequestCallback _callback;

	public UpdateContentCallbackThread(MTSContentStreamRequestCallback callback, long contentId, byte[] data) {
		_contentId = contentId;
		_callback = callback;
		_data = data;
	}

	/**
	 * The callback must be non-null. The data array is the one the caller passed in, not a copy.
	 */
	public void run() {
		_callback.UpdateContentCallback(_contentId, _data);
	}
}
