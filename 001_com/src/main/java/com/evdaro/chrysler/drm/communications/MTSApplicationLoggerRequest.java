/*
 * Posts one application error report as JSON to the market service's logger endpoint and returns
 * the outcome to a callback. The overrides give MTSBaseRequest the URL, headers, HTTP type and
 * body, and run is left to the base class. processResponse reduces the reply to a status-line JSON
 * object, and invokeCallback hands it with the response code to the callback on a new thread.
 * Unlike the device-status request, the URL is keyed by app id rather than content id.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.JSONHttpStatusLine;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.UnsupportedEncodingException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSApplicationLoggerRequest extends MTSBaseRequest implements Runnable {

  public static final String TAG = "MTSApplicationLoggerRequest";
  
  protected static Logger _logger = Log.createLogger(TAG);
  
  protected MTSApplicationLoggerRequestCallback _callback;
  
  protected String _appId;
  /**
   * The constructor replaces these defaults and can store null; getPostData substitutes
   * placeholder text for null.
   */
  protected String _errorText = "";
  protected String _stackTrace = "";
  protected long _optionMask = 0;
  
  private JSONObject _results;

  public MTSApplicationLoggerRequest(MTSApplicationLoggerRequestCallback callback, String appId, String errorText, String stackTrace, long optionMask) {
    super(TAG);
    _appId = appId;
    _errorText = errorText;
    _stackTrace = stackTrace;
    _optionMask = optionMask;
    
    _callback = callback;
  }  // constructor()
  
  
  public void run() {
    super.run();
  }  // run()
  
  /**
   * Uses the same status-line choice as the device-status request: the reply's own line if it has
   * a protocol version, a placeholder with _responseCode if that code counts as successful, else
   * code -1. Exceptions leave _results null, and the callback still runs.
   */
  public void processResponse(HttpResponse response) {
      if (response != null) {
          boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
          try {
              JSONHttpStatusLine jsl = null;
              StatusLine sl = response.getStatusLine();
              if (sl != null && sl.getProtocolVersion() != null) {
                  jsl = new JSONHttpStatusLine(sl.getProtocolVersion().toString(), sl.getStatusCode(), sl.getReasonPhrase());
              } else if (goodResponse) {
                  jsl = new JSONHttpStatusLine("Unk", _responseCode, "invalid response code");
              } else {
                  // unknown?
                  jsl = new JSONHttpStatusLine("Unk", -1, "unknown or invalid response");
              }
              _results = jsl.getElement();
              _logger.log(SharedConstants.LOGLVL, "processResponse - for appId [" + _appId + "]" + " - responseCode " + _responseCode 
                      + " - response status line [" + (_results == null ? "null results" : _results.toString()) + "]");
          } catch (JSONException je) {
              _results = null;
          } catch (Exception e) {
              _logger.log(SharedConstants.LOGLVL, "processResponse - exception in processing status response for appId [" + _appId + "]", e);
              _results = null;
          }
      } else {
          // _results is cleared before the log line, so this branch always logs "null results".
          _results = null;
          _logger.log(SharedConstants.LOGLVL, "processResponse - for appId [" + _appId + "]" + " - responseCode " + _responseCode  
                  + " - response status line [" + (_results == null ? "null results" : _results.toString()) + "]");
      }
    // invoke callback
    invokeCallback();
  }  // processResponse()
 
  
  /**
   * Runs the callback on a new thread at priority 4, so the manager's DrmManager updates happen
   * off this thread. A null callback drops the result.
   */
  public void invokeCallback() {
    if (_callback != null) {
      _logger.log(SharedConstants.LOGLVL, "invokeCallback - invoking callback for appId [" + _appId + "]");
      UpdateApplicationLoggerCallbackThread thread = 
          new UpdateApplicationLoggerCallbackThread(_callback, _appId, _results, _responseCode);
      thread.setName(UpdateApplicationLoggerCallbackThread.THREAD_NAME);
      thread.setPriority(Thread.MIN_PRIORITY + 3);
      thread.start();
      
    }
  }  // invokeCallback()
  
  public JSONObject getResults() {
    return _results;
  }
  
  public int getHttpType() {
    return (2);
  }  // getHttpType()

  public void addHeaders(HttpRequestBase request) {
    
    super.addHeaders(request);
    
     request.addHeader("x-vin", DrmManager.getVin());
       String uConnectId = DrmManager.getUConnectId();
       // x-account-dn is added only for a non-empty id; the other headers are always added.
       if (uConnectId != null && uConnectId.length() > 0)
         request.addHeader("x-account-dn", uConnectId);
     request.addHeader("x-locale-id", HuCommon.getLocale());
     request.addHeader("x-app-identifier", XletProperties.getAppId()); // xlet id
     request.addHeader("x-app-version", XletProperties.getVersion()); // xlet version
    
  }  // addHeaders()
  
  /**
   * E.g. appId "nav" gives base + "/application/nav/logger".
   */
  public String getURL() {
    return MTSManager.getBaseMarketAddress() + "/application/" + _appId 
    + "/logger";
  }  // getURL()
  
  /**
   * Builds {"errorText":…,"stackTrace":…}, swapping null fields for placeholder text. If building
   * the JSON throws, a fixed literal with both placeholders is sent instead; if the entity cannot
   * be encoded, null is returned.
   */
  public HttpEntity getPostData() {
    
    StringEntity data = null;
    
    // build the post body
    try {
      JSONObject pdObj = new JSONObject();
      
      pdObj.put("errorText", _errorText == null ? "no error text" : _errorText);
      pdObj.put("stackTrace", _stackTrace == null ? "no stack trace" : _stackTrace);
     
      data = new StringEntity(pdObj.toString());
    } catch (JSONException je) {
      // send default data
      try {
          data = new StringEntity("{\"errorText\" : \"no error text\"," +
                  "\"stackTrace\" : \"no stack trace\"}");
      } catch (UnsupportedEncodingException uee) {
        _logger.error("Error getting post data - h", uee);
      }
    } catch (UnsupportedEncodingException je) {
      _logger.error("Error getting post data", je);
    }
    
    return data;
    
  }  // getPostData()

  
  /***********************************************************************************
   * UpdateApplicationLoggerCallbackThread
   * 
   *  Async update to callback
   */
  class UpdateApplicationLoggerCallbackThread extends Thread {
    
    public static final String TAG = "UpdateApplicationLoggerCallbackThread";
    public static final String THREAD_NAME = "thread-" + TAG;
    
    protected JSONObject _obj;
    protected String _appId;
    protected MTSApplicationLoggerRequestCallback _callback;
    protected int _responseCode;
    
    /**
     * Captures the app id, result and code at invokeCallback time for use on the callback thread.
     */
    public UpdateApplicationLoggerCallbackThread(MTSApplicationLoggerRequestCallback callback, 
                                                 String appId, JSONObject jsonObject, int responseCode) {
      _appId = appId;
      _callback = callback;
      _obj = jsonObject;
      _responseCode = responseCode;
    }
    
    public void run() {
      _callback.updateApplicationLoggerCallback(_appId, _obj, _responseCode);
    }  // run()
    
  } // class UpdateApplicationLoggerCallbackThread
  
  
  public Logger getLogger() {
    return _logger;
  }  // getLogger()
}  //  class MTSApplicationLoggerRequest
