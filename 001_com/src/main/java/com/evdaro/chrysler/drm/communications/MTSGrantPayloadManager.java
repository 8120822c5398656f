package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessException;
import com.evdaro.chrysler.drm.data.DrmProcessingStateCallback;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.File;
import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Queues grant payload requests by VIN, uploads the downloaded jar after a successful response,
 * and reports state 71 or 72 to the DRM callback.
 */
public class MTSGrantPayloadManager implements MTSGrantPayloadRequestCallback
{
  public static final String TAG = "MTSGrantPayloadManager";
  protected static Logger _logger = Log.createLogger(TAG);
  /**
   * Static and shared by all instances; keyed and valued by VIN, so a repeated VIN keeps one
   * entry.
   */
  protected static Hashtable _grantRequests = new Hashtable();
  protected static DrmProcessingStateCallback _drmCallback;

  public MTSGrantPayloadManager(DrmProcessingStateCallback callback) { _drmCallback = callback; }

  /***
   * Return the DRM Manager callback. Use the instance if the callback object is null.
   */
  public static DrmProcessingStateCallback getDrmCallback()
  {
    if (_drmCallback==null) { _drmCallback = DrmManager.getInstance(); }
    return _drmCallback;
  }

  /***
   * Create and queue a grant payload request for the given vin.
   * 
   * @param vin Vehicle VIN
   */
  public void sendGrantRequest (String vin)
  {
    if ((vin!=null)&&(vin.length()>0))
    {
      // We have all the information necessary to send a grant request
    	_logger.log(SharedConstants.LOGLVL,"sendGrantRequests - Starting grant request thread for vin ["+vin+"]");
      // State 70 is reported before the request is queued.
      notifyDrmCallback(70);
      
      // Folder access is requested before the request object is created.
      BaseRequest.getDownloadFolderAccess();
      MTSGrantPayloadRequest req = new MTSGrantPayloadRequest(this,vin);
      // Put the new request onto the list of requests for this class
      _grantRequests.put(vin,vin);
      // Add the request to queue to be serially processed
      MTSManager.addRequest(req); 
    }
    else
    {
    	_logger.log(SharedConstants.LOGLVL,"sendGrantRequests - Unable to start grant request - invalid or missing vin");
    }
  }
  
  /***
   * Callback invoked when a grant payload request has completed
   * 
   * @param vin VIN
   * @param jarFile Downloaded DRM jar file
   * @param responseCode HTTP response code sent back from MTS
   */
  public void updateGrantPayloadCallback (String vin, File jarFile, int responseCode)
  {
    synchronized (_grantRequests)
    {
      boolean success = false;
      String vintest = vin;
      String vin1 = (String)_grantRequests.get(vintest);
      if (vintest!=null)
      {
        if (vin1!=null)
        {
          // Found matching vin and we have a jar file
          if (BaseRequest.isHttpResponseCodeSuccessful(responseCode))
          {
            // Provisioned is set before the upload, so it stays true even if the upload fails.
            DrmManager.setMTSProvisioned(true);
            try
            {
              // upload the downloaded jar to the AMS
              if (DrmManager.uploadDrmJarToAMS(jarFile))
              {
                // Pauses 5 seconds after a successful upload while still holding the
                // _grantRequests lock; an interrupt only cuts the pause short.
                try { Thread.sleep(5000);}catch (InterruptedException e) {};
                success = true;
              }
              else
              {
                _logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - error - upload of DRM.jar to AppManager failed for vin ["+vin+"]");
                success = false;
              }
            }
            catch (DrmProcessException dpe)
            {
              _logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - error - received DrmProcessException while uploading DRM.jar or processing payload - this processing cycle completed with FAIL - returning to wait mode");
              success = false; 
            }
          }// success
          else if (responseCode==422)
          {
        	  _logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - error - vin [" + vin + "] - is not provisioned and is marked as an unprocessable entity - response code [" + responseCode + "]");
        	  DrmManager.setMTSProvisioned(false);
        	  success = false;
          }//422
          else
          {
            // Delete the invalid or incomplete jar file
        	_logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - error - download of DRM.jar failed for vin ["+vin+"] - bad response code [" + responseCode + "] - the erroneous or incomplete DRM.jar will be deleted");
            if ((jarFile!=null)&&(jarFile.exists())&&(jarFile.length()>0)) { jarFile.delete(); }
            success = false;
          }
          // Remove the request from the list
          _grantRequests.remove(vintest);
        }//vin1 !=null
        else
        {
        	_logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - but cannot find match for vin ["+vin+"]");
          success = false;
        }
      }//vintest != null
      else
      {
    	  _logger.log(SharedConstants.LOGLVL,"updateGrantPayloadCallback - error - invalid or missing vin");
        success = false;
        // Can't do anything with this since we don't know which vin this is for
      }
      // Update the parent DRM callback with completion status
      if (success)
      {
        notifyDrmCallback(71);
      }
      else
      {
        notifyDrmCallback(72);
      }
    }//sync
  }

  /***
   * Notify the parent class callback with the current processing state.
   *  
   * @param state Integer value representing the current processing state
   */
  public static void notifyDrmCallback (int state)
  {
    // Does nothing when no callback can be found.
    if (getDrmCallback()!=null)
    {
      _drmCallback.updateProcessingState(state);
    }
  }
}
