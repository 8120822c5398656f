package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessingStateCallback;
import com.evdaro.chrysler.drm.data.JSONSubscriberState;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

/**
 * This class is responsible for requesting the subscriber state for a vin
 * from the MTS, storing it in the DrmManager and notifying the DrmManager
 * of the processing state.
 * This class is also responsible for notifying the MTS to update its records
 * based on certain DRM actions, such as updating or resetting timestamp entries.
 */ 
public class MTSSubscriberStateManager implements 
                 MTSSubscriberStateRequestCallback,
                 MTSSubscriberStateUpdateRequestCallback {
    public static final String TAG = "MTSSubscriberStateManager";
    
    // Subscriber State Update Types
    public static final int DRM_SYNC_RESET_LAST_TS = 0;
    public static final int DRM_SYNC_RTN_LAST_TS = 1;    
    
    protected static Logger _logger = Log.createLogger(TAG);
    
    protected static Hashtable _subStateRequests = new Hashtable();
    protected static Hashtable _subStateUpdateRequests = new Hashtable();    
    
    protected static DrmProcessingStateCallback _drmCallback;
    
    /**
     * This class can be constructed without providing a callback
     * object to the constructor; if not present the DrmManager instance
     * is used when the status is notified.
     * 
     * @param callback callback object to be notified 
     *                 of processing status
     */
    public MTSSubscriberStateManager(DrmProcessingStateCallback callback) {    
        _logger.log(SharedConstants.LOGLVL, 
                    "Starting subscriber state manager - DRM callback is null? [" + 
                     ((callback == null)) + "]");
                    
        _drmCallback = callback;
    }
    
    /**
     * Retrieve the callback object passed into the subscriber state 
     * manager constructor, or the DrmManager instance if none was given.
     * 
     * @return DrmProcessingStateCallback callback object to be notified 
     *                                    of processing status
     */
    public static DrmProcessingStateCallback getDrmCallback() {
        if (_drmCallback == null) {
            _drmCallback = DrmManager.getInstance();
        }
        return _drmCallback;
    }
    
    /**
     * Queue a MTSSubscriberStateRequest to initiate the MTS download using the vin.
     * 
     * @param vin vin to use as the download id
     * @param selfAppId self application id to be notified of subscriber state information to determine
     *                  any action that may be taken based on the response
     */
    public void sendSubscriberStateRequest(String vin, String selfAppId) {
        if ((vin != null) && (vin.length() > 0)) {
            _logger.log(SharedConstants.LOGLVL, "sendSubscriberStateRequest - Starting subscriber state request thread for vin [" + vin + "] and selfAppId [" + selfAppId + "]");
        
            _subStateRequests.put(vin, selfAppId);
            MTSManager.addRequest(new MTSSubscriberStateRequest(this, vin));
        } else {
            _logger.log(SharedConstants.LOGLVL, "sendSubscriberStateRequest - Unable to start subscriber state request - invalid or missing vin");        
        }
    }

    /**
     * Invoked when a MTSSubscriberStateRequest thread is complete. Stores the subscriber state
     * returned in the JSON in the DrmManager and notifies the DrmManager of the processing status.
     * 
     * @param vin vin for which the object information was requested
     * @param jsonObject corresponds to a map containing the subscriber state 
     *                   corresponding to the current vin/self appId
     *                   --> jsonObject will be contained in a 'subscriberState' key
     * @param responseCode HTTP response code of the request
     */
    public void processSubscriberStateCallback(String vin, JSONObject jsonObject, int responseCode) {
        synchronized (_subStateRequests) {
            String key = vin;
            String value = (String)_subStateRequests.get(key);
            int status = 11;
            String selfAppId;
            
            if (key != null) {                                
                if (value != null) {
                    if (BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
                        // a successful response means that it is a provisioned vin
                        DrmManager.setMTSProvisioned(true);
                        
                        selfAppId = value;
                        
                        if (jsonObject != null) {
                            if (!MTSManager.validateResults(jsonObject, 
                                    "subscriberState")) {
                                _logger.log(SharedConstants.LOGLVL, 
                                            "processSubscriberStateCallback - Invalid results returned on request for VIN [" + vin + "]");
                            
                                 status = 12;
                            } else {
                                _logger.log(SharedConstants.LOGLVL, 
                                            "processSubscriberStateCallback - received subscriber state object - storing in DrmManager - for VIN [" + 
                                            vin + "] - selfAppId [" + selfAppId + "]");    
                                
                                _logger.log(SharedConstants.LOGLVL, 
                                            "processSubscriberStateCallback - subscriber state object - string [" + 
                                            jsonObject.toString() + "]");    
                                
                                DrmManager.setSubscriberState(new JSONSubscriberState(jsonObject));
                                
                                status = 11;
                            }    
                        } else {
                            _logger.log(SharedConstants.LOGLVL, 
                                        "processSubscriberStateCallback - for VIN [" + vin + 
                                        "] - but no data returned");
                        
                            status = 12;
                        } 
    
                        _subStateRequests.remove(key);
                         
                   } else if (responseCode == 422) {
                       // if response code is an 'unprocessable entity' - status - 422, then this means that the current vin is not a tied to a subscriber and is marked as not-provisioned
                       
                       _logger.log(SharedConstants.LOGLVL, "processSubscriberStateCallback - error - vin [" + vin + "] - is not provisioned and is marked as an unprocessable entity - response code [" + responseCode + "]");
                       
                       DrmManager.setMTSProvisioned(false);
                       
                       status = 12;
                   } else {
                       // in the case of any other error, the vin is still treated as provisioned
                       DrmManager.setMTSProvisioned(true);
                       
                       status = 12;

                       _logger.log(SharedConstants.LOGLVL, 
                                   "processSubscriberStateCallback - error - retrieval of subscriber state info failed for vin [" + 
                                   vin + "] - bad response code [" + responseCode + "]");
                    }
                         
                    _subStateRequests.remove(key);
                } else {
                    _logger.log(SharedConstants.LOGLVL, 
                                "processSubscriberStateCallback - but cannot find match for vin [" + vin + "]");
                    
                    status = 12;
                }  
            } else {        
                _logger.log(SharedConstants.LOGLVL, 
                            "processSubscriberStateCallback - error - invalid or missing vin");
            
                status = 12;
            }
            
            notifyStatus(status, false);
        }
    }

    /**
     * Queue a MTSSubscriberStateUpdateRequest to initiate the MTS upload using the vin, the updateType and updateTs
     * 
     * @param vin vin to use as the download id
     * @param updateType update type corresponding to the update requested
     *                   -- the updateType correspond to the integer values of the
     *                      MTSSubscriberStateManager update types
     * @param updateTs update timestamp to be submitted to MTS corresponding to the update type 
     *                 being sent to MTS
     */
    public void sendSubscriberStateUpdateRequest(String vin, int updateType, long updateTs) {
        if ((vin != null) && (vin.length() > 0)) {
            String updateStr = getUpdateTypeString(updateType) + "/" + updateTs;
            
            _logger.log(SharedConstants.LOGLVL, "sendSubscriberStateRequest - Starting subscriber state update request thread for vin [" + vin + "] - updateType/TS [" + updateStr + "]");
        
            _subStateUpdateRequests.put(vin, updateStr);
            MTSManager.addRequest(new MTSSubscriberStateUpdateRequest(this, vin, updateType, updateTs));
        } else {
            _logger.log(SharedConstants.LOGLVL, "sendSubscriberStateRequest - Unable to start subscriber state update request - invalid or missing vin");        
        }
    }

    /**
     * Invoked when a MTSSubscriberStateUpdateRequest thread is complete. Notifies the DrmManager
     * of the update result based on the response code.
     * 
     * @param vin vin for which the object information was requested
     * @param responseCode HTTP response code of the request
     */
    public void processSubscriberStateUpdateCallback(String vin, int responseCode) {
        synchronized (_subStateUpdateRequests) {
            String key = vin;
            String value = (String)_subStateUpdateRequests.get(key);
            String updateStr;
            
            int status = 16;
            
            if (key != null) {                
                if (value != null) {
                    updateStr = value;
                    
                    if (BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
                        DrmManager.setMTSProvisioned(true);
                        
                        _logger.log(SharedConstants.LOGLVL, 
                                    "processSubscriberStateUpdateCallback - successful response - for VIN [" + 
                                    vin + "] and updateType/TS [" + updateStr + "]");
                        
                       status = 16;
                       
                       _subStateUpdateRequests.remove(key);

                   } else if (responseCode == 422) {
                       // if response code is an 'unprocessable entity' - status - 422, then this means that the current vin is not a tied to a subscriber and is marked as not-provisioned
                       
                       _logger.log(SharedConstants.LOGLVL, "processSubscriberStateUpdateCallback - error - vin [" + vin + "] - is not provisioned and is marked as an unprocessable entity - response code [" + responseCode + "]");
                       
                       DrmManager.setMTSProvisioned(false);
                       
                       status = 17;

                   } else {
                       // in the case of any other error, the vin is still treated as provisioned
                       DrmManager.setMTSProvisioned(true);
                       
                       _logger.log(SharedConstants.LOGLVL, 
                                   "processSubscriberStateUpdateCallback - error - update of subscriber state info failed for vin [" + vin + "] and updateType/TS [" + updateStr + "] - bad response code [" + responseCode + "]");
                       
                       status = 17;
                   }
                       
                    _subStateUpdateRequests.remove(key);
                } else {
                    _logger.log(SharedConstants.LOGLVL, 
                                "processSubscriberStateUpdateCallback - but cannot find match for vin [" + vin + "]");
                    
                    status = 17;
                }  
            } else {        
                _logger.log(SharedConstants.LOGLVL, 
                            "processSubscriberStateUpdateCallback - error - invalid or missing vin");
            
                status = 17;
            }  
            
            notifyStatus(status, true);
        }
    }

    /**
     * Pass the status parameter corresponding to the current processing state
     * to the DRM callback object. If no callback object was given to the
     * constructor, the DrmManager instance is used to pass the status back.
     * 
     * @param statusCode to pass back to self thread
     * @param isUpdate indicating if the notification is due to a subscriber update request
     * @return boolean is False if the update was not properly passed back to DrmManager
     */
    public static boolean notifyStatus(int statusCode, boolean isUpdate) {
        boolean success = false;
        
        if (getDrmCallback() != null) {
            _logger.log(SharedConstants.LOGLVL, 
                        "notifyStatus - notify subscriber state " + (isUpdate == true ? "update" :"") + " processing code [" +  DrmManager.getProcessingStateDesc(statusCode) + "] to DrmManager main thread");   
            
            _drmCallback.updateProcessingState(statusCode);
            
            success = true;            
        } else {
            _logger.log(SharedConstants.LOGLVL, 
                        "notifyStatus - error - No callback object found for DrmManager main thread");   

            success = false;            
        }
        
        return success;
    }
    
    /**
     * @param code int corresponding to the requested update type 
     * @return string description of the updateType
     */
    public static String getUpdateTypeString(int code) {
        switch (code) {
            case DRM_SYNC_RESET_LAST_TS:
            return "DRM_SYNC_RESET_LAST_TS";
    
            case DRM_SYNC_RTN_LAST_TS:
            return "DRM_SYNC_RTN_LAST_TS";
            
            default:
            return "";
        }
    }
}
