/*
 * Acknowledges the grant payload to the DRM service and reports the outcome back. run defers to
 * the base request, then processResponse logs the HTTP code held in _responseCode and calls
 * invokeCallback whether or not it succeeded. That starts a separate thread which hands the
 * constructor's vin and the code to the callback, so the callback's work does not run on the
 * request's own thread.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Request that acknowledges the grant payload to the MTS DRM service
 *
 */
public class MTSGrantPayloadAckRequest extends MTSBaseRequest implements Runnable
{
  public static final String TAG = "MTSGrantPayloadAckRequest";
  protected static Logger _logger = Log.createLogger(TAG);

  protected MTSGrantPayloadAckRequestCallback _callback;
  protected String _vin;
  protected int _updateType;
  protected long _updateTs;
  protected byte[] _buffer;  
  
  /**
   * The vin is only passed on to the callback; the x-vin header and the log in getURL read the vin
   * from DrmManager instead.
   */
  public MTSGrantPayloadAckRequest (MTSGrantPayloadAckRequestCallback callback, String vin)
  {
    super(TAG);
    _vin = vin;
    _buffer = new byte[1024];
    _callback = callback;
  }
  
  public void run()
  {
    super.run();
  }

  /*
   * Log the response code of the acknowledgement and forward it to the callback
   * 
   * @param resp HttpResponse reference to the completed response
   * 
   * @return void
   */
  public void processResponse(HttpResponse resp)
  {
    boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
    _logger.log(SharedConstants.LOGLVL,"processResponse - for VIN ["+_vin+"] - response code is [" + _responseCode + "]");
    // A failed code is only logged here; the callback below still runs so the manager can decide
    // the resulting status.
    if (!goodResponse)
    {
      _logger.log(SharedConstants.LOGLVL,"processResponse - error - response code error was returned - responseCode [" + _responseCode + "]"); 
    }
    // Notify the acknowledgement manager using its callback
    invokeCallback();
  } 
  

  /**
   * With a null callback nothing is started and the result is dropped. Each call starts a new
   * thread, so calling this twice delivers the result twice.
   */
  public void invokeCallback()
  {
    if (_callback!=null)
    {
      _logger.log(SharedConstants.LOGLVL,"invokeCallback - invoking callback for vin ["+_vin+"]");
      ProcessGrantPayloadAckCallbackThread th = new ProcessGrantPayloadAckCallbackThread(_callback,_vin,_responseCode);
      th.setName(ProcessGrantPayloadAckCallbackThread.THREAD_NAME);
      th.setPriority(4);
      th.start();
    }
  }
  
   
  public int getHttpType() { return 2; }
  /**
   * super.addHeaders runs first, so these headers are added after whatever the base request sets.
   */
  public void addHeaders(HttpRequestBase req)
  {
    super.addHeaders(req);
    // Add header
    req.addHeader("x-vin",DrmManager.getVin());
    // Add header
    req.addHeader("x-locale-id",HuCommon.getLocale());
    // Add header
    req.addHeader("x-app-identifier",XletProperties.getAppId());
    // Add header
    req.addHeader("x-app-version",XletProperties.getVersion());
  }

  public String getURL()
  {
    String urlstr = MTSManager.getBaseDrmAddress() + "/grant/payload/acknowledgment";
    _logger.log(SharedConstants.LOGLVL,"getURL() - GrantPayloadAckRequest URL  for vin ["+DrmManager.getVin()+"] - url [" + urlstr + "]");
    return urlstr;
  }

  /**
   * Captures the callback, vin and code when it is built, so the later call uses the values as
   * they were when the response was handled.
   */
  class ProcessGrantPayloadAckCallbackThread extends Thread
  {
    public static final String TAG = "ProcessGrantPayloadAckCallbackThread";
    public static final String THREAD_NAME = "thread-"+TAG;
    protected String _vin;
    protected MTSGrantPayloadAckRequestCallback _callback;
    protected int _responseCode;
    
    public ProcessGrantPayloadAckCallbackThread(MTSGrantPayloadAckRequestCallback callback, String vin, int responseCode)
    {
      _vin = vin;
      _callback = callback;
      _responseCode = responseCode;
    }
    
    public void run()
    {
      // No null check is needed here because invokeCallback only builds this thread when the
      // callback is non-null.
      _callback.processGrantPayloadAckCallback(_vin,_responseCode);
    }
  }

  public Logger getLogger()
  {
    return _logger;
  }

}
