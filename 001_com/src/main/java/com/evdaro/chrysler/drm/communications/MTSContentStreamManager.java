package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.AppInfoManager;
import com.evdaro.chrysler.drm.data.DrmFileCommon;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessingStateCallback;
import com.evdaro.chrysler.drm.data.InstallManager;
import com.evdaro.chrysler.drm.data.JSONGrantItem;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * Handles the receipt of content stream callbacks
 */
public class MTSContentStreamManager implements Runnable, MTSContentStreamRequestCallback {
	public static final String TAG = "MTSContentStreamManager";
	public static final String THREAD_NAME = "thread-"+TAG;
	protected static Logger _logger = Log.createLogger(TAG);
	private static SimpleDateFormat _sdf = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat _sdf2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	private static Object _lock = new Object();
	private static boolean _isWaiting = false;
	private static boolean _isNotified = false;
	private static boolean _isRunning = false;
	/** flag indicating whether processing of the queue is active */
	private static boolean _isProcessing = false;
	private static boolean _shouldInterrupt = false;
	private static boolean _hasNotifiedComplete = false;
	
	private static int _requestState = -1;
	
	/** list of entries that represent work that needs to be done to contact the MTS for stream content */
	private static LinkedList<JSONGrantItem> _pendingRequests = new LinkedList<JSONGrantItem>();
	/** hashtable of grant items for content stream requests that are currently in progress */
	protected static Hashtable _loaderRequests = new Hashtable();
	
	/** callback to the DRM controller */
	protected static DrmProcessingStateCallback _drmCallback;
	
	protected static File _currentFile;
	protected static String _currentAppId;
	protected static JSONGrantItem _currentGrantItem;
	
	/**
	 * Constructor
	 * 
	 * @param callback	The callback handle if there is a listener
	 * when this notification is complete
	 */
	public MTSContentStreamManager(DrmProcessingStateCallback callback) {
		_logger.log(SharedConstants.LOGLVL, "Starting listeners for content stream - DRM callback is null? ["+(callback == null)+"]");
		_drmCallback = callback;
		initListener();
		startListener();
	}
	
	public static DrmProcessingStateCallback getDrmCallback() {
		if(_drmCallback == null) {
			_drmCallback = DrmManager.getInstance();
		}
		return _drmCallback;
	}

	public static boolean isWaiting() {
		return _isWaiting;
	}

	public static void setWaiting(boolean waiting) {
		_isWaiting = waiting;
	}

	public static boolean isRunning() {
		return _isRunning;
	}

	public static void setProcessing(boolean processing) {
		// synchronize on the pending list
		synchronized(_pendingRequests) {
			_isProcessing = processing;
		}
	}
	
	public static boolean isProcessing() {
		return _isProcessing;
	}
	
	public static void setHasNotifiedComplete(boolean hasNotified) {
		_hasNotifiedComplete = hasNotified;
	}
	
	public static boolean hasNotifiedComplete() {
		return _hasNotifiedComplete;
	}
	
	public static void setRequestState(int requestState) {
		_logger.log(SharedConstants.LOGLVL, "setProcessState() - current request state ["+DrmManager.getProcessingStateDesc(_requestState)+"] - new request state ["+DrmManager.getProcessingStateDesc(requestState)+"]");
		_requestState = requestState;
	}
	
	public static int getRequestState() { 
		return _requestState;
	}
	
	/**
	 * Adds to the list of pending download requests to process
	 */
	public static void add(JSONGrantItem grantItem) {
		if(grantItem != null) {
			// synchronize on the pending list
			synchronized(_pendingRequests) {
				_pendingRequests.add(grantItem);
				String appId = "?noappid?";
				try	{
					appId = grantItem.getAppIdentifier();
				} catch (JSONException je) {
					// do nothing
				}
				
				_logger.log(SharedConstants.LOGLVL, "add() - added grantItem to pending list for appId ["+appId+"] - new size ["+_pendingRequests.size()+"]");
			}
		}
	}

	public static JSONGrantItem get(int idx) {
		// synchronize on the pending list
		synchronized(_pendingRequests) {
			_logger.log(SharedConstants.LOGLVL, "get("+idx+") - getting grantItem from pending list - size  after ["+_pendingRequests.size()+"]");
			try {
				return _pendingRequests.get(idx);
			} catch(IndexOutOfBoundsException ioobe) {
				//do nothing
			}
			return null;
		}
	}

	public static JSONGrantItem poll() {
		// synchronize on the pending list
		synchronized(_pendingRequests) {
			if(_pendingRequests != null && _pendingRequests.size() > 0) {
				_logger.log(SharedConstants.LOGLVL, "poll() - polling first grantItem from pending list - size before poll ["+_pendingRequests.size()+"]");
				return _pendingRequests.removeFirst();
			}
			return null;
		}
	}

	/**
	 * Returns the number of pending items in this request list
	 * @return
	 */
	public static int size() {
		// synchronize on the pending list
		synchronized(_pendingRequests) {
			return _pendingRequests.size();
		}
	}
	
	public static void clear() {
		// synchronize on the pending list
		synchronized(_pendingRequests) {
			// throw all of the items away still in processing
			_pendingRequests.clear();
		}
	}
	
	/**
	 * Queues a content stream request to the MTS for the given grant item
	 * 
	 * @param grantItem
	 */
	public void sendContentStreamRequest(JSONGrantItem grantItem) {
		if(grantItem != null) {
		    // Creating download folder on local storage
		    BaseRequest.getDownloadFolderAccess();

			try {
				long contentId = grantItem.getContentId();
				String appId = grantItem.getAppIdentifier();
				String fileName = grantItem.getFileName();
				_logger.log(SharedConstants.LOGLVL, "sendContentStreamRequest - Sending file stream request for contentId ["+contentId+"] - appId ["+appId+"] - fileName ["+(fileName == null ? "none" : fileName)+"]");
				
				// track all current requests in a hashtable
				String key = ""+contentId+"_"+appId;
				_loaderRequests.put(key, grantItem);
				MTSContentStreamRequest request = new MTSContentStreamRequest(this, grantItem);
				MTSManager.addRequest(request);
			} catch(JSONException je) {
				_logger.log(SharedConstants.LOGLVL, "sendContentStreamRequest - JSONException encountered on accessing grantItem");
				setProcessing(false);
				processNextRequest();
			}
		}
	}
	

	/**
	 * Handles the callback that indicates whether a streaming file has been received for a given content ID
	 * and application ID
	 * 
	 * @param contentId
	 * @param appId
	 * @param savedFile
	 * @param responseCode
	 */
	public void updateContentStreamCallback(long contentId, String appId, File savedFile, int responseCode) {
		int nextState = 52;
		// synchronize on the download request queue
		synchronized(_loaderRequests) {
			// this value will be used to determine whether to send a 'failed download' status to the DrmManager
			boolean didDownloadFail = false;
	
			String key = ""+contentId+"_"+appId;
			JSONGrantItem grantItem = (JSONGrantItem)_loaderRequests.get(key);
			// if we're successful in finding this grantItem and it's not null & is valid
			if(grantItem != null && grantItem.isValid()) {
				// ensure that this load request is removed for the queue
				_loaderRequests.remove(key);

				if(BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
					DrmManager.setMTSProvisioned(true);
					_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - for contentId ["+contentId+"] - appId ["+appId+"] - is file object null? ["+(savedFile==null)+"] does file exist? ["+(savedFile != null && savedFile.exists())+"] does file end with .tmp? ["+(savedFile != null && savedFile.getName().trim().endsWith(".tmp"))+"] file name ["+(savedFile == null ? "none" : savedFile.getName())+"]");
					_currentFile = savedFile;
					_currentGrantItem = grantItem;
					
					didDownloadFail = false;
					nextState = 51;
				} else if(responseCode == 422) {
					_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - error - vin ["+DrmManager.getVin()+"] - is not provisioned and is marked as an unprocessable entity - response code ["+responseCode+"]");
					// special case for MTS errors:
						// if response code is a 422, set the mts provisioned state accordingly
					DrmManager.setMTSProvisioned(false);
					didDownloadFail = true;
					nextState = 52;
				} else {
					DrmManager.setMTSProvisioned(true);
					didDownloadFail = true;
					_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - error - for contentId ["+contentId+"] - appId ["+appId+"] - bad response code ["+responseCode+"] - saved file will be deleted because of error");
					nextState = 52;
				}
			} else {
				_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - cannot find match for contentId ["+contentId+"] - appId ["+appId+"]");
				// if we can't find the original request, this is an error
				didDownloadFail = true;
				nextState = 52;
			}
	
			if(didDownloadFail) {
				int state = 5;
				// send a notification to the application
				_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - before sendAppNotifications - for contentId ["+contentId+"] - appId ["+appId+"] - state ["+DrmManager.getProcessingStateDesc(state)+"]");
				DrmManager.sendAppNotifications(contentId, appId, state, 0L);
			}
		}
		
		notifyListener(nextState);
		_logger.log(SharedConstants.LOGLVL, "updateContentStreamCallback - done with callback stream processing for contentId ["+contentId+"] - appId ["+appId+"]");
	}

	/**
	 * Handles the steps necessary to process the current downloaded file
	 */
	public static void processDownloadedFile() {
		boolean shouldDelete = false;
		boolean didAppFail = false;
		long contentId = -1;
		String fileName = "";
		try {
			if(_currentFile != null) {
				if(_currentGrantItem != null && _currentGrantItem.isValid()) {
					contentId = _currentGrantItem.getContentId();
					_currentAppId = _currentGrantItem.getAppIdentifier();
					fileName = _currentGrantItem.getFileName();

					DrmManager.setMTSProvisioned(true);

					_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - for contentId ["+contentId+"] - appId ["+_currentAppId+"] - is file object null? ["+(_currentFile==null)+"] does file exist? ["+_currentFile.exists()+"] does file end with .tmp? ["+_currentFile.getName().trim().endsWith(".tmp")+"] file name ["+_currentFile.getName()+"]");
					
					if(_currentFile != null && _currentFile.exists() && _currentFile.getName().trim().endsWith(".tmp")) {
						_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - returned file for contentId ["+contentId+"] - appId ["+_currentAppId+"] and file ["+_currentFile.getName()+"]");
	
						// perform current file validation to verify that the file is completed
						File outFile = new File("/fs/mmc1/download", constructFileName(contentId, fileName, false));
						if(validateCompletedFile(_currentFile, _currentGrantItem) && isInsideDownloadFolder(outFile)) {
							
							// rename
							_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - renaming temp file for contentId ["+contentId+"] - appId ["+_currentAppId+"]" +
									" - temp file ["+_currentFile.getName()+"] - final file ["+outFile.getName()+"]");
							boolean renamed = _currentFile.renameTo(outFile);
							_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - after rename of temp file for contentId ["+contentId+"] - appId ["+_currentAppId+"]" +
									" - rename successful? ["+renamed+"]" +
									" - temp file ["+_currentFile.getPath()+"]["+_currentFile.getName()+"] exists? ["+_currentFile.exists()+"]" +
									" - final file ["+outFile.getPath()+"]["+outFile.getName()+"] exists? ["+outFile.exists()+"]");
							
							if(AppInfoManager.isAppInstalled(_currentAppId)) {
								_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - app ["+_currentAppId+"] is installed");
								// app already installed - determine whether provisioning requires an upgrade of the app selected for this content
								if(DrmManager.needsUpgrade(_currentGrantItem)) {
									_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - upgrade - queueing upgrade request to InstallManager for this app for contentId ["+contentId+"] - appId ["+_currentAppId+"]");
									// queue up the upgrade request for this app
									InstallManager.add(2, _currentGrantItem);
								} else {
									_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - app ["+_currentAppId+"] requires no change");
									// we have no changes to make on the install of this app
									DrmManager.sendDeviceStatusRequest(_currentAppId, contentId, 3, 0L);
									shouldDelete = true;
									outFile.delete();
								}
							} else {
								_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - install - queueing install request to InstallManager for this app for contentId ["+contentId+"] - appId ["+_currentAppId+"]");
								// we are good to queue up the file for install
								InstallManager.add(0, _currentGrantItem);
							}
							// clear the current file once we have sent a request onward
							_currentFile = null;
							shouldDelete = false;
							didAppFail = false;
						} else {
							// validation failed - we must delete the file that was downloaded
							_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - error - file validation failed for contentId ["+contentId+"] - appId ["+_currentAppId+"] and file ["+_currentFile.getName()+"]");
	
							// delete the file, regardless
							shouldDelete = true;
							didAppFail = true;
						}
					} else {
						_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - error - for contentId ["+contentId+"] - appId ["+_currentAppId+"] - no file, or an invalid/incomplete file was returned");
						// delete the file, regardless
						shouldDelete = true;
						didAppFail = true;
					}
				} else {

					_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - grantItem was null or invalid");
					// delete the file, regardless
					shouldDelete = true;
					didAppFail = true;
				}
			} else {
				_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - file was null or invalid");
				// delete the file, regardless
				shouldDelete = true;
				didAppFail = true;
			}
		} catch(JSONException je) {
			_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - error - JSON exception for grantItem");
			// delete the file, regardless
			shouldDelete = true;
			didAppFail = true;
			je.printStackTrace();
		}
		
		if(shouldDelete) {
			_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - deleting file ["+(_currentFile == null ? "none" : _currentFile.getName())+"] - for appId ["+_currentAppId+"]");
			if(_currentFile != null && _currentFile.exists()) {
				_currentFile.delete();
			}
		}

		if(didAppFail) {
			int state = 5;
			// send a notification to the application
			_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - before sendAppNotifications - for contentId ["+contentId+"] - appId ["+_currentAppId+"] - state ["+DrmManager.getProcessingStateDesc(state)+"]");
			DrmManager.sendAppNotifications(contentId, _currentAppId, state, 0L);
		}

		_logger.log(SharedConstants.LOGLVL, "processDownloadedFile - done with downloaded file processing for appId ["+_currentAppId+"]");
		_currentFile = null;
		_currentAppId = null;
	}
	
	/**
	 * Given a file object, return the file size
	 * 
	 * @param file
	 * @return
	 */
	protected static long validateFileByteSize(File file) {
		if(file != null) {
			return file.length();
		}
		return 0L;
	}
	
	/**
	 * Given a grantItem, locate the file in progress, based on the file name provided by the MTS,
	 * and return its byte size
	 * 
	 * @param grantItem
	 * @return
	 */
	protected static long validateFileByteSize(JSONGrantItem grantItem) throws JSONException {
		long fileBytes = 0L;
		if(grantItem != null) {
			File file = findFileFromGrantItem(grantItem);
			if(file != null) {
				fileBytes = file.length();
			}
		}
		return fileBytes;
	}

	/**
	 * Validation checks - the file must exist and its length must match the file length
	 * in the grant item
	 * 
	 * @param file
	 * @param grantItem
	 * @return
	 */
	public static boolean validateCompletedFile(File file, JSONGrantItem grantItem) throws JSONException {
		// set valid as false by default
		boolean isValid = false;
		if(file != null && file.exists() && grantItem != null) {
			try {
				// validate based on file length
				if(file.length() == grantItem.getFileLength()) {
					isValid = true;
				} else {
					isValid = false;
				}
			} catch(JSONException je) {
				// do nothing
			}
		}
		return isValid;
	}
	
	/**
	 * Performs a CRC32 checksum on a file. The result is returned as a long - for any errors, it returns
	 * -1.
	 * 
	 * @param file
	 * @return
	 */
	public static long calculateCrcChecksum(File file) {
		return DrmFileCommon.calculateCrcChecksum(file);
	}
	
	protected static File findFileFromGrantItem(JSONGrantItem grantItem) throws JSONException {
		File file = null;
		if(grantItem != null) {
			file = new File("/fs/mmc1/download", constructFileName(grantItem.getContentId(), grantItem.getFileName(), false));
			if(file == null || !file.exists()) {
				file = new File("/fs/mmc1/download", constructFileName(grantItem.getContentId(), grantItem.getFileName(), true));
			}
			if(!isInsideDownloadFolder(file)) {
				file = null;
			}
		}
		return file;
	}
	
	/**
	 * Returns true if the given file resolves to a location within the download folder
	 * 
	 * @param file
	 * @return
	 */
	private static boolean isInsideDownloadFolder(File file) {
		try {
			String base = new File("/fs/mmc1/download").getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch(IOException ioe) {
			return false;
		}
	}
	
	public static String constructFileName(long contentId, String origName, boolean asTempFile) {
		String outName = "";
		if(contentId >= 0 && origName != null) {
			outName = ""+contentId+"_"+origName;
		} else {
			outName = "0_default.jar";
		}
		
		if(asTempFile) {
			// use the tag to mean that this is in fact a temporary file
			outName += ".tmp";
		}
		return outName;
	}

	public void initListener() {
		_isRunning = false;
		setProcessing(false);
		setRequestState(-1);
		_shouldInterrupt = false;
	}
	
	public void startListener() {
		_logger.log(SharedConstants.LOGLVL, "@@@======== Starting MTSContentStreamManager - startListener() - start time ["+_sdf.format(new Date(System.currentTimeMillis()))+"] ========@@@");
		_isRunning = true;
		Thread th = new Thread(this);
		th.setName(THREAD_NAME);
		th.setPriority(4);
		_logger.log(SharedConstants.LOGLVL, "startListener() - thread name ["+th.getName()+"]");
		th.start();
	}

	public static void notifyListener(int requestState) {
		setRequestState(requestState);
		
		// set the processing state of the main state machine to waiting on the MTS callback
		if(getDrmCallback() != null) {
			_drmCallback.updateProcessingState(40);
		}
		_logger.log(SharedConstants.LOGLVL, "MTSContentStreamManager - notifyListener() - notifying the thread to start processing");
		synchronized(_lock) {
			_logger.log(SharedConstants.LOGLVL, "MTSContentStreamManager - notifyListener() - inside lock, before notify()");
			_isNotified = true;
			_lock.notify();
		}
	}
	
	public void interruptListener() {
		_logger.log(SharedConstants.LOGLVL, "MTSContentStreamManager - interrupt() - notifying the thread to close");
		_isRunning = false;
		synchronized(_lock) {
			_logger.log(SharedConstants.LOGLVL, "MTSContentStreamManager - interrupt() - inside lock, before notify()");
			_lock.notify();
		}
	}
	
	public void pauseListener() {
		interrupt();
	}

	public void stopListener() {
		interrupt();
		interruptListener();
		_isRunning = false;				
		setProcessing(false);
		_shouldInterrupt = false;
	}

	public void interrupt() {
		_logger.log(SharedConstants.LOGLVL, "interrupt requested");
		_shouldInterrupt = true;
	}
	
	/**
	 * Startup/setup method for the thread and its listener(s)
	 */
	public void run() {
		try {
			_isRunning = true;
			while(isRunning() && !_shouldInterrupt) {
				synchronized (_lock) {
					try {
						// wait until we've been notified
						_logger.log(SharedConstants.LOGLVL, "run() - before wait - isRunning() ["+isRunning()+"] - shouldInterrupt ["+_shouldInterrupt+"]");
						setWaiting(true);
						while(!_isNotified && isRunning() && !_shouldInterrupt) {
							_lock.wait();
						}
						_isNotified = false;
						setWaiting(false);
						_logger.log(SharedConstants.LOGLVL, "run() - after wait - isRunning() ["+isRunning()+"] - shouldInterrupt ["+_shouldInterrupt+"]");

						// once notified, check for an interrupt
						if(_shouldInterrupt) {
							_logger.log(SharedConstants.LOGLVL, "close requested");
							break;
						}
					} catch (InterruptedException ie) {
						_shouldInterrupt = true;
					}
					
					// after waking up, check to determine if we were notified as part of the startup, or if we're pausing
					if(isRunning() && !_shouldInterrupt) {
						processTraffic();
					}
				}
			}
		} catch(Exception e) {
			// errors end the listener loop
			_logger.log(SharedConstants.LOGERR, "run() - error - listener loop ended by exception [" + e + "]");
		}
		// indicate that we're no longer running
		_isRunning = false;
		
		setProcessing(false);
		_shouldInterrupt = false;
	}
	
	/**
	 * Processes the pending requests from the queue of pending grantItems
	 */
	public static void processTraffic() {
		switch(_requestState) {
			case 50:
				// perform a message queue check and move forward into a download request
				processNextRequest();
				break;
			case 51:
				_logger.log(SharedConstants.LOGLVL, "processTraffic - download request COMPLETE");
				processDownloadedFile();
				// stop processing, but continue down the queue
				setProcessing(false);
				processNextRequest();
				break;
			case 52:
				_logger.log(SharedConstants.LOGLVL, "processTraffic - download request FAILED");
				// advance down the queue
				setProcessing(false);
				processNextRequest();
				break;
			case -1:
			default:
				setProcessing(false);
				break;
		}
	}
	
	/**
	 * Pulls the next item off of the pending list and attempts to process it.
	 */
	public static void processNextRequest() {
		_logger.log(SharedConstants.LOGLVL, "processNextRequest() - at start - isProcessing? ["+isProcessing()+"]");
		if(!isProcessing()) {
			JSONGrantItem grantItem = poll();
			if(grantItem != null) {
				setProcessing(true);
				setHasNotifiedComplete(false);
				try {
					_logger.log(SharedConstants.LOGLVL, "processNextRequest() - found grantItem on pending list - size ["+size()+"] - appId ["+grantItem.getAppIdentifier()+"]");
					DrmManager.getMTSContentStreamManager().sendContentStreamRequest(grantItem);
				} catch(JSONException je) {
					_logger.log(SharedConstants.LOGLVL, "processNextRequest() - found grantItem on pending list - size ["+size()+"], but appId was invalid");
					setProcessing(false);
					processNextRequest();
				}
			} else {
				_logger.log(SharedConstants.LOGLVL, "processNextRequest() - no items found to process? ["+isProcessing()+"]");
				// notify that processing of the queue is complete
				setProcessing(false);
				setRequestState(-1);
				notifyStatus(41);
			}
		}
	}
	
	public static boolean isComplete() {
		// true if the pending list is empty
		if(size() <= 0) {
			return true;
		}
		return false;
	}
		
	public static void flushProcessing() {
		flushProcessing(42);
	}
	
	
	
	/**
	 * Returns the queue to its original empty state
	 */
	public static void flushProcessing(int statusCode) {
		_logger.log(SharedConstants.LOGLVL, "flushProcessing() - preparing to clear queue and end processing - error encountered? ["+(statusCode == 42)+"]");

		clear(); //empty the queue out
		notifyStatus(statusCode);
		setProcessing(false);
	}
	
	public static void notifyStatus(int statusCode) {
		// next request, if any, is to be kicked off by the DrmManager
		if(getDrmCallback() != null) {
			// update our complete flag
			setHasNotifiedComplete(true);
			// send the status to the DrmManager
			_logger.log(SharedConstants.LOGLVL, "notifyIfComplete() - No more pending requests for content stream - notify DrmManager main thread");
			_drmCallback.updateProcessingState(statusCode);
		} else {
			setHasNotifiedComplete(false);
			_logger.log(SharedConstants.LOGLVL, "notifyIfComplete() - error - No callback object found for DrmManager main thread");
		}
	}
	
}
