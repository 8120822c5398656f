/*
 * Queues error reports for an application to the market service's logger endpoint and reads the
 * provisioned state from the replies. The three send overloads reduce an exception, throwable or
 * trace string to one string and queue an MTSApplicationLoggerRequest with this manager as
 * callback. That request later calls updateApplicationLoggerCallback on its own thread, where the
 * response code decides the provisioned flag set on DrmManager.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

public class MTSApplicationLoggerManager implements MTSApplicationLoggerRequestCallback {
  
  public static final String TAG = "MTSApplicationLoggerManager";
  
  protected static Logger _logger = Log.createLogger(TAG);
  
  protected static Hashtable _appLoggerRequests = new Hashtable();
  protected static int _requestCounter = 0;

  public MTSApplicationLoggerManager()  {
  }  // constructor()

  /**
   * An Exception argument picks this overload over the Throwable one. Only the exception's
   * toString is sent, not its stack frames, and null gets a fixed placeholder.
   */
  public void sendApplicationLoggerRequest(String appId, String errorText, Exception e, long optionMask)  {
      _logger.log(SharedConstants.LOGLVL, "sendApplicationLoggerRequest - starting application logger request thread for appId [" + appId + "] - show exception stack trace"); 
      if (e != null)
           sendApplicationLoggerRequest(appId, errorText, e.toString(), optionMask);
      else 
           sendApplicationLoggerRequest(appId, errorText, "no exception stack trace available", optionMask);
  }  // sendApplicationLoggerRequest()
  
  /**
   * Same reduction for any Throwable: toString, or a placeholder for null.
   */
  public void sendApplicationLoggerRequest(String appId, String errorText, Throwable t, long optionMask) {
      _logger.log(SharedConstants.LOGLVL, "sendApplicationLoggerRequest - starting application logger request thread for appId [" + appId + "] - show throwable stack trace"); 
      if (t != null)
           sendApplicationLoggerRequest(appId, errorText, t.toString(), optionMask);
      else 
           sendApplicationLoggerRequest(appId, errorText, "no throwable stack trace available", optionMask);
  }  // sendApplicationLoggerRequest()

  /**
   * Queues without waiting; the outcome arrives only through updateApplicationLoggerCallback.
   */
  public void sendApplicationLoggerRequest(String appId, String errorText, String stackTrace, long optionMask)  {
    
    _logger.log(SharedConstants.LOGLVL, "sendApplicationLoggerRequest - starting device status request thread for appId [" + appId + "] - error text [" + errorText + "]"); 
    
    MTSManager.addRequest(new MTSApplicationLoggerRequest(this, appId, errorText, stackTrace, optionMask));
    
  }  // sendApplicationLoggerRequest()
  

  /**
   * Success with a body marks the vehicle provisioned, 422 marks it not provisioned, and other
   * failures still mark it provisioned. A successful code with a null body leaves the flag
   * untouched. validateResults against "statusLine" only decides whether the result is logged.
   */
  public void updateApplicationLoggerCallback(String appId, JSONObject jsonObject, int responseCode)  {

    // success / failure
    if (BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
        if (jsonObject != null) {
            DrmManager.setMTSProvisioned(true);  // vehicle is provisoned on post
            // validate data
            if (MTSManager.validateResults(jsonObject, "statusLine")) {
              _logger.log(SharedConstants.LOGLVL, "updateApplicationLoggerCallback - returned results for appId [" + appId + "] and response code [" + responseCode + "]");
            }
        } else {
          _logger.log(SharedConstants.LOGLVL, "updateApplicationLoggerCallback - for appId [" + appId + "] - but no data returned"); 
        }
    } else if (responseCode == 422) {
        // 422 - unprocessable entity - not p'd
        _logger.log(SharedConstants.LOGLVL, "updateApplicationLoggerCallback - error"
                + " - vin [" + DrmManager.getVin() + "]"
                + " - is not provisioned and is marked as an unprocessable entity"
                + " - response code [" + responseCode + "]");
        DrmManager.setMTSProvisioned(false);
    } else {
        // assuming it is provisioned but something else went wrong
        DrmManager.setMTSProvisioned(true);
        _logger.log(SharedConstants.LOGLVL, "updateApplicationLoggerCallback - error - post of application"
              + " logger details failed for vin [" + DrmManager.getVin() 
              + "] - bad response code [" + responseCode + "]");
    }
    
    
  }  // updateApplicationLoggerCallback()
  

}  // class MTSApplicationLoggerManager
