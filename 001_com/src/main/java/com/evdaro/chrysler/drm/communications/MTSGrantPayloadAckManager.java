package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessingStateCallback;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Queues grant payload acknowledgement requests by VIN and turns each result into a processing
 * state for the DRM callback.
 */
public class MTSGrantPayloadAckManager implements MTSGrantPayloadAckRequestCallback
{
  public static final String TAG = "MTSGrantPayloadAckManager";
  protected static Logger _logger = Log.createLogger(TAG);
  /**
   * Static and shared by all instances; the VIN is both key and value, so a repeated VIN keeps one
   * entry. A callback counts as matched only while its entry is present.
   */
  protected static Hashtable _grantAckRequests = new Hashtable();
  /**
   * Static, so each new manager replaces the callback used by every instance.
   */
  protected static DrmProcessingStateCallback _drmCallback;

  public MTSGrantPayloadAckManager(DrmProcessingStateCallback callback) 
  { 
    _logger.log(SharedConstants.LOGLVL,"Starting grant payload acknowledgement manager - DRM callback is null? ["+(callback==null)+"]");
    _drmCallback = callback; 
  }

  /***
   * Return the DRM Manager callback. Use the instance if the callback object is null.
   */
  public static DrmProcessingStateCallback getDrmCallback()
  {
    // Falls back to DrmManager.getInstance() when no callback was given.
    if (_drmCallback==null) { _drmCallback = DrmManager.getInstance(); }
    return _drmCallback;
  }

  /***
   * Create and start a grant payload acknowledgement request thread.
   *  
   * @param vin Vehicle VIN
   */
  public void sendGrantPayloadAckRequest (String vin)
  {
    if ((vin!=null)&&(vin.length()>0))
    {
      // We have all the information necessary to send an grant payload acknowledgement request
       _logger.log(SharedConstants.LOGLVL,"sendGrantPayloadAckRequest - Starting grant payload acknowledgement request thread for vin ["+vin+"]");
      MTSGrantPayloadAckRequest req = new MTSGrantPayloadAckRequest(this,vin);
      // Put the new request onto the list of requests for this class
      _grantAckRequests.put(vin,vin);
      // Add the request to queue to be serially processed
      MTSManager.addRequest(req); 
    }
    else
    {
      _logger.log(SharedConstants.LOGLVL,"sendGrantPayloadAckRequest - Unable to start grant payload acknowledgement request - invalid or missing vin");
    }
  }
  
  /***
   * Callback invoked when a grant payload acknowledgement request has completed
   * 
   * @param vin VIN
   * @param responseCode HTTP response code sent back from MTS
   */
  public void processGrantPayloadAckCallback (String vin, int responseCode)
  {
    // Locks the pending map so that concurrent callback threads update provisioning and status one
    // at a time.
    synchronized (_grantAckRequests)
    {
      String vintest = vin;
      String vin1 = (String)_grantAckRequests.get(vintest);
      // 81 remains only on the successful path; every other path sets 82.
      int status = 81;
      if (vintest!=null)
      {
        if (vin1!=null)
        {
          // Found matching vin
          if (BaseRequest.isHttpResponseCodeSuccessful(responseCode))
          {
        	DrmManager.setMTSProvisioned(true);  
        	_logger.log(SharedConstants.LOGLVL,"processGrantPayloadAckCallback - successful response - for VIN ["+vin+"]");
            status = 81;
            // Remove the request from the list
            _grantAckRequests.remove(vintest);
          }//true successful response
          // bad response code
          else if (responseCode==422)
          {
            _logger.log(SharedConstants.LOGLVL,"processGrantPayloadAckCallback - error - vin [" + vin + "] - is not provisioned and is marked as an unprocessable entity - response code [" + responseCode + "]");
            DrmManager.setMTSProvisioned(false);
            status = 82;
          }//422
          else
          {
        	  DrmManager.setMTSProvisioned(true);
        	  _logger.log(SharedConstants.LOGLVL,"processGrantPayloadAckCallback - error - grant payload acknowledgement failed for vin ["+vin+"] - bad response code [" + responseCode + "]");
        	  status = 82;
          }//!successful
          // Remove the request from the list
          _grantAckRequests.remove(vintest);
        }//vin1 !=null
        else
        {
          _logger.log(SharedConstants.LOGLVL,"processGrantPayloadAckCallback - but cannot find match for vin ["+vin+"]");
          status = 82;
        }
      }//vintest != null
      else
      {
        _logger.log(SharedConstants.LOGLVL,"processGrantPayloadAckCallback - error - invalid or missing vin");
        status = 82;
        // Can't do anything with this since we don't know which vin this is for
      }
      // Update the parent DRM callback with the completion status
      notifyStatus(status);
    }//sync
  }

  /***
   * Notify the parent class callback with the current processing state.
   *  
   * @param statusCode Integer value representing the current processing state
   * 
   * @return boolean True if no errors occurred in sending notification
   */
  public static boolean notifyStatus (int statusCode)
  {
    // Returns false only when no callback can be found, even after the DrmManager.getInstance()
    // fallback.
    boolean success = false;
    if (getDrmCallback()!=null)
    {
      _logger.log(SharedConstants.LOGLVL,"notifyStatus - notify grant payload acknowledgement - processing code [" + DrmManager.getProcessingStateDesc(statusCode) + "] to DrmManager main thread");
      // Uses the field directly; getDrmCallback has just filled it.
      _drmCallback.updateProcessingState(statusCode);
      success = true;
    }
    else
    {
      _logger.log(SharedConstants.LOGLVL,"notifyStatus - error - No callback object found for DrmManager main thread");
      success = false;
    }
    return success;
  }
}
