package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * This class is responsible for executing a request with the downstream system
 * to retrieve the subscriber state of the current vin. This subscriber state 
 * request is invoked from the MTSSubscriberStateManager instance.  Once 
 * the response has been obtained back from the server, the 
 * MTSSubscriberStateRequest notifies the callback for further handling.
 */
public class MTSSubscriberStateRequest extends MTSBaseRequest implements Runnable {
    public static final String TAG = "MTSSubscriberStateRequest";
    
    protected static Logger _logger = Log.createLogger(TAG);

    private JSONObject _results; 
    
    protected MTSSubscriberStateRequestCallback _callback;
    protected String _vin;
    protected byte[] _buffer;
    
    /**
     * @param callback callback parent object that should be notified once 
     *        the JSON response has been processed
     * @param vin vin for which the subscriber state is requested
     */
    public MTSSubscriberStateRequest(MTSSubscriberStateRequestCallback callback, 
                                     String vin) {                                 
        super(TAG);
        
        _vin = vin;
        _buffer = new byte[1024]; 
        _callback = callback;
    }
    
    /*
     * (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#run()
     */
    public void run() {
        super.run();
    }

    /*
     * (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#processJSONObject(org.json.me.JSONObject)
     */
    public void processJSONObject(JSONObject jsonObject) throws JSONException {
        boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
        
        _results = jsonObject;

        _logger.log(SharedConstants.LOGLVL, 
                    "processJSONObject" + 
                    " - for VIN [" + _vin + "]" +
                    " - are results null? [" + ((_results == null)) + "]" + 
                    " - response code is [" + _responseCode + "]");

        if (goodResponse && _results != null) {
            try {
                if (!_results.isNull("class") && !_results.isNull("exception")) {
                    throw new JSONException("MTSSubscriberStateRequest" +
                                            "processJSONObject - exception [" + 
                                            _results.getString("class") + 
                                            "] returned on subscriber state request for VIN [" +
                                            _vin + "]");  
                } 
            } catch (JSONException e) {
                e.printStackTrace();  
            }
        } else {
            _logger.log(SharedConstants.LOGLVL, 
                        "processJSONObject - error - returned JSONObject was null or invalid, or response code error was returned" + 
                        " - responseCode [" + _responseCode + "]");
        }
        
         invokeCallback();    
    }
    
    /**
     * Invoke the callback method to notify outside listener of results
     */
    public void invokeCallback() {
        if (_callback != null) {
              _logger.log(SharedConstants.LOGLVL, 
                          "invokeCallback - invoking callback for vin [" + _vin + "]");

              ProcessSubscriberStateCallbackThread thread = 
                  new ProcessSubscriberStateCallbackThread(_callback, _vin, _results, _responseCode);
              thread.setName(ProcessSubscriberStateCallbackThread.THREAD_NAME);
              thread.setPriority(Thread.NORM_PRIORITY - 1);
              thread.start();
        }        
    }

    /**
     * Set this HTTP request as a GET request.
     * @return int HTTP request type
     */
    public int getHttpType() {
        return 1;
    }   
    
    /**
     * This method will add the header/value pairs to be 
     * added to any HTTP request.
     * 
     */
    public void addHeaders(HttpRequestBase request) {
        super.addHeaders(request);
        
        request.addHeader("x-vin", DrmManager.getVin());
        
        String uConnectId = DrmManager.getUConnectId();
        if ((uConnectId != null) && (uConnectId.length() > 0)) {
            request.addHeader("x-account-dn", uConnectId);           
        }
        
        request.addHeader("x-locale-id", HuCommon.getLocale());       
        request.addHeader("x-app-identifier", XletProperties.getAppId());  
        request.addHeader("x-app-version", XletProperties.getVersion());          
    }
    
    /** 
     * This method will return the complete URL 
     * for this request type.
     * 
     * @return the HTTPS URL specific to this request instance
     */
    public String getURL() {
        String urlstr = MTSManager.getBaseMarketAddress() + 
                          "/subscriberState";
        _logger.log(SharedConstants.LOGLVL, 
                    "getURL() - subscriberStateRequest URL " +
                    " for vin [" + DrmManager.getVin() + "]" +
                    " - url [" + urlstr + "]");       
        
        return urlstr;    
    }

    /**
     * Notifies the callback of the subscriber state results, which may be null
     */
    class ProcessSubscriberStateCallbackThread extends Thread {
        public static final String TAG = "ProcessSubscriberStateCallbackThread";
        public static final String THREAD_NAME = "thread-" + TAG;
        
        protected MTSSubscriberStateRequestCallback _callback;
        protected String _vin;
        protected JSONObject _obj;
        protected int _responseCode;
        
        public ProcessSubscriberStateCallbackThread (MTSSubscriberStateRequestCallback callback, 
                                         String vin,
                                         JSONObject jsonObject,
                                         int responseCode) {
          _vin = vin;
          _callback = callback;
          _obj = jsonObject;
          _responseCode = responseCode;
        }
        
        public void run() {
            _callback.processSubscriberStateCallback(_vin, _obj, _responseCode);
        }
    }

    /* (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#getLogger()
     */
    public Logger getLogger() {
        return _logger;
    }

}
