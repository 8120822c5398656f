/*
 * Tracks outbound device-status posts for applications and reports their progress to a DRM
 * processing-state callback. A send resolves the app's content id, records a "contentId_appId" key
 * in a shared table, raises a pending counter and queues an MTSApplicationDeviceStatusRequest.
 * That request later calls updateDeviceStatusCallback on its own thread, which clears the key,
 * lowers the counter and sets the provisioned flag from the response code. The table, counter,
 * completion flag and callback are static, so every instance shares them, and constructing a new
 * manager resets the counter. isComplete reports true once the counter has fallen to zero or
 * below.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessingStateCallback;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

public class MTSApplicationDeviceStatusManager implements MTSApplicationDeviceStatusRequestCallback {
  public static final String TAG = "MTSApplicationDeviceStatusManager";
  
  protected static Logger _logger = Log.createLogger(TAG);
  
  /**
   * Status codes passed as statusCode. getStatus turns 3 through 9 into the name sent in the
   * request URL, while 0, 1 and 2 have no case and map to the unknown name.
   */
  public static final int VEHICLE_SYNC_SENT = 0;
  public static final int DRM_SYNC_SUCCESSFUL = 1;
  public static final int DRM_SYNC_FAILED = 2;
  public static final int DRM_SYNC_APP_CURRENT = 3;
  public static final int DRM_SYNC_APP_INSTALLED = 4;
  public static final int DRM_SYNC_APP_INSTALL_FAILED = 5;
  public static final int DRM_SYNC_APP_UPGRADED = 6;
  public static final int DRM_SYNC_APP_UPGRADE_FAILED = 7;
  public static final int DRM_SYNC_APP_UNINSTALLED = 8;
  public static final int DRM_SYNC_APP_UNINSTALL_FAILED = 9;
  
  /**
   * Guards writes of _hasNotifiedComplete in setHasNotifiedComplete.
   */
  private static Object _lockComplete = new Object();
  private static boolean _hasNotifiedComplete = false;
  /**
   * Counts requests queued but not yet answered. Outside the constructor it changes only through
   * the synchronized bump and dock methods, and volatile lets getPendingCount read it without a
   * lock.
   */
  private static volatile int _pendingCount = 0;
  
  /**
   * Maps "contentId_appId" keys to the appId for requests still awaiting a response;
   * updateDeviceStatusCallback synchronizes on this table.
   */
  protected static Hashtable _statusRequests = new Hashtable();
  protected static DrmProcessingStateCallback _drmCallback = null;

  /**
   * Replaces the shared callback and zeroes the pending count, so requests still outstanding from
   * before are no longer counted.
   */
  public MTSApplicationDeviceStatusManager(DrmProcessingStateCallback callback)  {
    _logger.log(SharedConstants.LOGLVL, "Starting device status manager - DRM callback is null? [" + (callback == null) + "]");
    _drmCallback = callback;
    _pendingCount = 0;
  }  // constructor()
  
  /**
   * Falls back lazily to the DrmManager singleton when no callback was given, so notifyStatus
   * still has a target if the constructor got null.
   */
  public static DrmProcessingStateCallback getDrmCallback() {
	  if (_drmCallback == null) 
		  _drmCallback = DrmManager.getInstance();
	  return _drmCallback;
  }
  
  /**
   * Looks the content id up first with findContentId and then with findExistingContentId, treating
   * a negative result as not found. When both fail, nothing is queued or counted and an
   * application-logger error naming the status is sent instead; e.g. statusCode 5 reports
   * "DRM_SYNC_APP_INSTALLED_NEW_FAILED".
   */
  public void sendDeviceStatusRequest(String appId, int statusCode, long statusMask)  {
    
    _logger.log(SharedConstants.LOGLVL, "sendDeviceStatusRequest - starting device status request thread for appId [" 
    + appId + "] - looking up contentId"); 
    
    // check if we have contentId
    long contentId = DrmManager.findContentId(appId);
    
    if (contentId >= 0) {
    	sendDeviceStatusRequest(appId, contentId, statusCode, statusMask);
    } else {
        // try other method
        contentId = DrmManager.findExistingContentId(appId);
        if (contentId >= 0) {
            sendDeviceStatusRequest(appId, contentId, statusCode, statusMask);
        } else {
            // give up
            _logger.log(SharedConstants.LOGLVL, "sendDeviceStatusRequest - error - device status request - unable to find grant item/contentId for appId [" + appId + "] - notification NOT sent");
            DrmManager.getAppLoggerManager().sendApplicationLoggerRequest(
                    DrmManager.getSelfAppId(),
                    "unable to find grant item/contentId"+ " - notification failed for appId [" + appId + "]",
                    "Error notifying for status: " + getStatus(statusCode), 0);
        }
    }
    
  }  
  
  public void sendDeviceStatusRequest(String appId, long contentId, int statusCode, long statusMask)  {
    _logger.log(SharedConstants.LOGLVL, "sendDeviceStatusRequest - starting device status request thread for contentId [" 
      + contentId + "] - appId [" + appId + "]"); 
    
    // The key joins contentId and appId, e.g. 42 and "nav" give "42_nav". A second request with
    // the same pair overwrites the entry but still raises the count; its later response finds no
    // entry and takes the no-match branch, which also lowers the count, so two requests end at
    // zero.
    String key = "" + contentId + "_" + appId;
    _statusRequests.put(key, appId);
    // The key and count are set before the request is queued, so the response callback, which runs
    // on its own thread, can find them.
    bumpPendingCount();
    MTSManager.addRequest(new MTSApplicationDeviceStatusRequest(this, appId, contentId, statusCode, statusMask));
    
    notifyStatus(60); // update status that we have a status to send
    
  }  // sendDeviceStatusRequest()
 
  
  /**
   * Holding the table lock makes lookup and removal atomic against other responses. Every path
   * lowers the pending count exactly once, whether or not the key was found.
   */
  public void updateDeviceStatusCallback(String appId, long contentId, JSONObject jsonObject, int responseCode)  {
    _logger.log(SharedConstants.LOGLVL, "updateDeviceStatusCallback - at start for contentId [" + contentId 
      + "] - appId [" + appId + "] - responseCode [" + responseCode + "] - pendingCount [" + _pendingCount + "]");
      
    synchronized (_statusRequests) {
      String key = "" + contentId + "_" + appId;
      String value = (String)_statusRequests.get(key);
      if (value != null) {
        // successful post
        if (BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
            DrmManager.setMTSProvisioned(true); 
        } else if (responseCode == 422) {
            // 422 - unprocessable entity - not p'd
            _logger.log(SharedConstants.LOGLVL, "updateDeviceStatusCallback - error"
                    + " - vin [" + DrmManager.getVin() + "]"
                    + " - is not provisioned and is marked as an unprocessable entity"
                    + " - response code [" + responseCode + "]");
            DrmManager.setMTSProvisioned(false);
            // we are done
            notifyStatus(62); //show completed state       
        } else {
            // other failure - assume provisioned
            DrmManager.setMTSProvisioned(true);
            // we are done
            notifyStatus(62); //show completed state       
            _logger.log(SharedConstants.LOGLVL, "updateDeviceStatusCallback - error - post of application"
              + " device status failed for vin [" + DrmManager.getVin() + "], contentId [" 
              + contentId + "] appId [" + appId + "]" + " - bad response code [" + responseCode + "]");
        } 
        _statusRequests.remove(key);
        dockPendingCount();
        _logger.log(SharedConstants.LOGLVL, "updateDeviceStatusCallback - returned successfully for contentId [" 
          + contentId + "] - appId [" + appId + "] - responseCode [" + responseCode 
          + "] - pendingCount is now [" + _pendingCount + "]");
        
        notifyStatus(61); // update status that we sent a status
                
      } else {
        // With no matching key the count is still lowered and only state 62 is reported, not 61.
        dockPendingCount();
        notifyStatus(62); //show completed state
        _logger.log(SharedConstants.LOGLVL, "updateDeviceStatusCallback - cannot find match for contentId [" 
          + contentId + "] - appId [" + appId + "] - pending count is now [" + _pendingCount + "]");   
       }  // value != null  
    } // synch
  }  // updateDeviceStatusCallback()
  
  /**
   * A negative count is first reset to 0 and this call then adds one. So -1 becomes 1, and 0
   * becomes 1.
   */
  public static synchronized void bumpPendingCount() {
    if (_pendingCount < 0)
      _pendingCount = 0;
    _pendingCount++;
  }  // bumpPendingCount()
  
  /**
   * There is no lower bound here: extra calls drive the count negative, and bumpPendingCount then
   * restarts it from zero.
   */
  public static synchronized void dockPendingCount() {
    _pendingCount--;
  }  // dockPendingCount() 
  /**
   * Logs on every call, including each isComplete check.
   */
  public static int getPendingCount() {
    _logger.log(SharedConstants.LOGLVL, "getPendingCount() - pendingCount [" + _pendingCount + "]");
    return _pendingCount;
  }  // getPendingCount()
  public static void setHasNotifiedComplete(boolean hasNotified) {
    synchronized (_lockComplete) {
      _hasNotifiedComplete = hasNotified;
    }  // synch
  }  // setHasNotifiedComplete()
  public static boolean hasNotifiedComplete() {
    return _hasNotifiedComplete;
  } // hasNotifiedComplete()
  /**
   * Zero and negative both count as complete, so extra docking still reads as done.
   */
  public static boolean isComplete() {
    if (getPendingCount() <= 0)
        return true;
        else
        return false;
  }  // isComplete()
  
  /**
   * Returns false only if getDrmCallback yields null, which needs DrmManager.getInstance to return
   * null. The code is handed on unchanged.
   */
  public static boolean notifyStatus(int statusCode) {
    boolean success = false;
    if (getDrmCallback() != null) {
      _logger.log(SharedConstants.LOGLVL, "notifyStatus - notify device status processing code [" 
      + DrmManager.getProcessingStateDesc(statusCode) + "] to DrmManager main thread");
      _drmCallback.updateProcessingState(statusCode);
      success = true;
    } else {
      _logger.log(SharedConstants.LOGLVL, "notifyStatus - error - No callback object found for DrmManager main thread");
      success = false;
    }
    return success;
  } // notifyStatus()
  
  /**
   * Gives the name used as a path segment in MTSApplicationDeviceStatusRequest.getURL. Some names
   * differ from the constant names, e.g. DRM_SYNC_APP_UPGRADED (6) becomes
   * "DRM_SYNC_APP_VERSION_CHANGE", and unmatched codes such as 1 give
   * "DRM_SYNC_UNKNOWN_STATUS_CODE".
   */
  public static String getStatus (int code) {
	  String status = "DRM_SYNC_UNKNOWN_STATUS_CODE";
	  switch (code) {
	  	case DRM_SYNC_APP_CURRENT: 
	  		status = "DRM_SYNC_APP_CURRENT";
	  		break;
	  	case DRM_SYNC_APP_INSTALLED:
	  		status = "DRM_SYNC_APP_INSTALLED_NEW";
	  		break;
	  	case DRM_SYNC_APP_INSTALL_FAILED:
	  		status = "DRM_SYNC_APP_INSTALLED_NEW_FAILED";
	  		break;
	  	case DRM_SYNC_APP_UPGRADED:
	  		status = "DRM_SYNC_APP_VERSION_CHANGE";
	  		break;
	  	case DRM_SYNC_APP_UPGRADE_FAILED:
	  		status = "DRM_SYNC_APP_VERSION_CHANGE_FAILED";
	  		break;
	  	case DRM_SYNC_APP_UNINSTALLED:
	  		status = "DRM_SYNC_APP_UNINSTALLED";
	  		break;
	  	case DRM_SYNC_APP_UNINSTALL_FAILED:
	  		status = "DRM_SYNC_APP_UNINSTALLED_FAILED";
	  		break;
	  }
	  		
	  return status;
  }

}  // class MTSApplicationDeviceStatusManager
