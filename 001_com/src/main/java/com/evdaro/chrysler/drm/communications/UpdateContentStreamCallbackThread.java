/*
 * Delivers one content stream result, made up of a content id, an app id, a file and a response
 * code, to an MTSContentStreamRequestCallback on its own thread. All values are fixed at
 * construction and run makes a single call. The callback must not be null, or run throws.
 */
package com.evdaro.chrysler.drm.communications;

import java.io.File;

class UpdateContentStreamCallbackThread extends Thread 
{
	public static final String TAG = "UpdateContentStreamCallbackThread";
	public static final String THREAD_NAME = "thread-UpdateContentStreamCallbackThread";

	protected long _contentId;
	protected String _appId;
	protected File _file;
	protected MTSContentStreamRequestCallback _callback;
	protected int _responseCode;
	
	public UpdateContentStreamCallbackThread(MTSContentStreamRequestCallback callback, long contentId, String appId, File file, int responseCode)
	{
		_contentId = contentId;
		_appId = appId;
		_callback = callback;
		_file = file;
		_responseCode = responseCode;
	}
	
	public void run()
	{
		_callback.updateContentStreamCallback(_contentId, _appId, _file, _responseCode);
	}
}
