/*
 * Posts one application's device status to the market service and hands the outcome back to a
 * callback. The overrides supply the URL, headers and HTTP type to MTSBaseRequest, whose run is
 * used unchanged. processResponse turns the reply's status line into a JSON object, and
 * invokeCallback passes it, with the response code, to the callback on a fresh thread. The manager
 * builds each instance with a content id, status code and mask, which fix the URL.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.JSONHttpStatusLine;
import com.evdaro.chrysler.drm.data.SharedConstants;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSApplicationDeviceStatusRequest extends MTSBaseRequest implements Runnable {

  public static final String TAG = "MTSApplicationDeviceStatusRequest";
  
  protected static Logger _logger = Log.createLogger(TAG);
  
  protected MTSApplicationDeviceStatusRequestCallback _callback;
  
  protected String _appId;
  protected long _contentId;
  
  /**
   * getStatus looks this code up for the URL; the constructor always replaces the initial 1.
   */
  protected int _statusCode = 1;
  protected long _statusMask = 0;
  
  private JSONObject _results;

  public MTSApplicationDeviceStatusRequest(MTSApplicationDeviceStatusRequestCallback callback, String appId, long contentId, int statusCode, long statusMask) {
    super(TAG);
    _appId = appId;
    _contentId = contentId;
    _statusCode = statusCode;
    _statusMask = statusMask;
    
    _callback = callback;
  }  // constructor()
  
  
  public void run() {
    super.run();
  }  // run()
  
  /**
   * Chooses the status line: the reply's own when it has a protocol version; otherwise a
   * placeholder carrying _responseCode if that code counts as successful, else -1. Any exception,
   * JSON or other, leaves _results null. invokeCallback is reached on every path, so each request
   * gets exactly one callback when a callback was given.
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
              _logger.log(SharedConstants.LOGLVL, "processResponse - for contentId [" + _contentId + "] - appId [" + _appId + "]" + " - responseCode " + _responseCode + " - response status line [" + (_results == null ? "null results" : _results.toString()) + "]");
          } catch (JSONException je) {
              _results = null; 
          } catch (Exception e) {
              _logger.log(SharedConstants.LOGLVL, "processResponse - exception in processing status response for contentId [" + _contentId + "] - appId [" + _appId + "]", e);
              _results = null;
          }
      } else {
          _logger.log(SharedConstants.LOGLVL, "processResponse - exception in processing status response for contentId [" + _contentId + "] - appId [" + _appId + "] : HttpResponse is null and hence the _result is null");
          _results = null;
      }
      // invoke callback
      invokeCallback();
  }  // processResponse()
 
  
  /**
   * A separate thread at priority 4 (MIN_PRIORITY 1 plus 3) runs the callback, so its table lock
   * and DrmManager calls happen off this request's thread. With a null callback the result is
   * dropped.
   */
  public void invokeCallback() {
    if (_callback != null) {
      _logger.log(SharedConstants.LOGLVL, "invokeCallback - invoking callback for contentId [" + _contentId + "] - appId [" + _appId + "]");
      UpdateDeviceStatusCallbackThread thread = 
          new UpdateDeviceStatusCallbackThread(_callback, _appId, _contentId, _results, _responseCode);
      thread.setName(UpdateDeviceStatusCallbackThread.THREAD_NAME);
      thread.setPriority(Thread.MIN_PRIORITY + 3);
      thread.start();
      
    }
  }  // invokeCallback()
  
  public JSONObject getResults() {
    return _results;
  }
 
  
  /***********************************************************************************
   * UpdateDeviceStatusCallbackThread
   * 
   *  Async update to callback
   */
  class UpdateDeviceStatusCallbackThread extends Thread {
    
    public static final String TAG = "UpdateDeviceStatusCallbackThread";
    public static final String THREAD_NAME = "thread-" + TAG;
    
    protected JSONObject _obj;
    protected String _appId;
    protected long _contentId;
    protected MTSApplicationDeviceStatusRequestCallback _callback;
    protected int _responseCode;
    
    /**
     * Captures the values when invokeCallback runs, so the callback sees the result and code as
     * they were then.
     */
    public UpdateDeviceStatusCallbackThread(MTSApplicationDeviceStatusRequestCallback callback, String appId, long contentId, JSONObject jsonObject, int responseCode) {
      _appId = appId;
      _contentId = contentId;
      _callback = callback;
      _obj = jsonObject;
      _responseCode = responseCode;
    }
    
    public void run() {
      _callback.updateDeviceStatusCallback(_appId, _contentId, _obj, _responseCode);
    }  // run()
    
  } // class UpdateDeviceStatusCallbackThread
  
  
  public void addHeaders(HttpRequestBase request) {
    
      super.addHeaders(request);
      
       // x-account-dn is added only for a non-null, non-empty id; the other headers are always
       // added, with values read at send time.
       request.addHeader("x-vin", DrmManager.getVin());
       String uConnectId = DrmManager.getUConnectId();
       if (uConnectId != null && uConnectId.length() > 0)
         request.addHeader("x-account-dn", uConnectId);
       request.addHeader("x-locale-id", HuCommon.getLocale());
       request.addHeader("x-app-identifier", XletProperties.getAppId()); // xlet id
       request.addHeader("x-app-version", XletProperties.getVersion()); // xlet version
      
  }  // addHeaders()

  /**
   * E.g. contentId 42, statusCode 6 and mask 3 give base +
   * "/application/42/deviceStatus/DRM_SYNC_APP_VERSION_CHANGE/3".
   */
  public String getURL() {
    return MTSManager.getBaseMarketAddress() + "/application/" + _contentId 
    + "/deviceStatus/" + MTSApplicationDeviceStatusManager.getStatus(_statusCode) 
    + "/" +  _statusMask;
  }  // getURL()
  
  public int getHttpType() {
    return (2);
  }  // getHttpType()
  
  public Logger getLogger() {
    return _logger;
  }  // getLogger()

}  //  class MTSApplicationDeviceStatusRequest
