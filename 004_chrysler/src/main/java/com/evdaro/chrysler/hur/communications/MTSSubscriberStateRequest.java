/*
 * Requests the subscriber state for the head unit's VIN and forwards whatever JSON came back, with
 * the response code, to a callback on the LWUIT event thread. getURL and addHeaders describe the
 * request. processJSONObject receives the parsed body, logs errors the server reports, then
 * schedules the callback.
 */
package com.evdaro.chrysler.hur.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.XletProperties;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSSubscriberStateRequest extends MTSBaseRequest implements Runnable 
{

	public static String TAG = "MTSSubscriberStateRequest";
	protected static Logger _logger = Log.createLogger(MTSSubscriberStateRequest.TAG);

	protected MTSSubscriberStateRequestCallback _callback;
	
	protected Dialog _wait;
	protected String _vin;
	protected byte[] _buffer;
	private JSONObject _results;
	
	
	public MTSSubscriberStateRequest(MTSSubscriberStateRequestCallback callback, Dialog w, String vin)
	{
		super(w, TAG );
		_vin = vin;
		_wait = w;
		_buffer = new byte[1024];
		_callback = callback;
	}
	
	public void run()
	{
		super.run();
	}
	
	public void processJSONObject(JSONObject jsonObject) throws JSONException 
	{
		// Success is judged from the inherited response code, not from the body.
		boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
		
    	_results = jsonObject;
    	_logger.debug(TAG + "processJSONObject - for VIN [" + _vin + "] - are results null? [" + (_results == null) + "] - response code is [" + _responseCode + "]"); 
		if(goodResponse && _results != null)
		{
			// The exception is thrown and caught within this block, so an error the server reports
			// is only logged. The same results object still reaches the callback.
			try {
				// A server-side exception is reported through "class" and "exception" fields
				if( (!_results.isNull("class")) && (!_results.isNull("exception")) )
				{
					throw new JSONException(TAG + "processJSONObject - exception [" + _results.getString("class") +  "] returned on subscriber state request for VIN [" + _vin + "]");
				}
			} catch (JSONException e) {
				_logger.error(TAG + "JSONException occured " + e);
			}
		}
		else
		{
			_logger.debug(TAG + "processJSONObject - error - returned JSONObject was null or invalid, or response code error was returned - responseCode [" + _responseCode + "]");
	
		}
		
		if(_callback != null)
		{
			_logger.debug(TAG + "processJSONObject - invoking callback for vin [" + _vin + "]");
			
			// hand the results to the callback on the UI thread
			Display d = Display.getInstance();
			d.callSerially(new ProcessSubscriberStateCallbackThread(_callback, _vin, _results, _responseCode));
		}
	}

	
	/**
	 * Takes a snapshot of the callback, VIN, results and code, so later changes to the request's
	 * fields do not alter what is delivered.
	 */
	class ProcessSubscriberStateCallbackThread extends Thread
	{
		protected JSONObject _obj;		// Results
		protected String _vin;
		protected MTSSubscriberStateRequestCallback _callback;
		protected int _responseCode;
		
		public ProcessSubscriberStateCallbackThread(MTSSubscriberStateRequestCallback s, String vin, JSONObject jsonObject, int responseCode)
		{
			_vin = vin;
			_callback = s;
			_obj = jsonObject;
			_responseCode = responseCode;
		}
		
		public void run()
		{
			_callback.processSubscriberStateCallback(_vin, _obj, _responseCode);
		}
	}
	
	
	public void addHeaders(HttpRequestBase request) 
	{
        // The VIN header comes from the manager's getVin, which rereads the vehicle ID, not from
        // the VIN passed to the constructor. The locale is fixed to en_US.
        request.addHeader("x-vin", HuRegistrationManager.getVin());
        request.addHeader("x-channel-id", "HU");
        request.addHeader("x-options-mask", "0");
        request.addHeader("Authorization", "Basic " + MTSManager.getAuthToken());
        request.addHeader("x-locale-id", "en_US");
        request.addHeader("x-app-identifier", XletProperties.getAppId());
        request.addHeader("x-app-version", XletProperties.getVersion());
        // Logs every header for diagnostics. The Authorization header is printed with its value
        // masked, so the token never enters the log.
        Header[] headers = request.getAllHeaders();
        for (int i=0; i<headers.length; ++i) {
        	if ("Authorization".equalsIgnoreCase(headers[i].getName())) {
        		_logger.debug(TAG +"Reading the request headers : " + headers[i].getName() + ": <hidden>");
        	} else {
        		_logger.debug(TAG +"Reading the request headers : " + headers[i]);
        	}
        }
	}
	
	public String getURL() 
	{
		// The URL carries no VIN; the vehicle is identified only by the x-vin header.
		String urlstr = MTSManager.getBaseMarketAddress() + "/subscriberState";
		_logger.debug(TAG + "getURL() - subscriberStateRequest URL  for vin [" + HuRegistrationManager.getVin() + "]" + " - url [" + urlstr + "]");
		return(urlstr);
	}

	public Logger getLogger() 
	{
		return _logger;
	}
}
