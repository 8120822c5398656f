/*
 * Builds an HTTP request telling the MTS server that a vehicle's subscriber state changed, then
 * reports the outcome to a callback. getURL and addHeaders shape the outgoing request from the
 * stored update type and from values read from DrmManager, HuCommon and XletProperties.
 * processResponse logs the response code inherited from the base request and passes it, with the
 * stored VIN, to the callback on a separate thread. The VIN given to the constructor is used for
 * logging and the callback, while the x-vin header and the URL log read DrmManager.getVin(), so
 * the two may differ.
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
import org.json.me.JSONObject;

public class MTSSubscriberStateUpdateRequest extends MTSBaseRequest implements Runnable
{
	public static final String TAG = "MTSSubscriberStateUpdateRequest";
	
	// this constant is used in the construction of the subcriberStateUpdateRequest url
	// when it is time to indicate to the MTS that it should use its internal timestamp, not on passed in via the url
	public static final String USE_MTS_TIMESTAMP = "-1";

	protected static Logger _logger = Log.createLogger(TAG);
	
	protected MTSSubscriberStateUpdateRequestCallback _callback;
	
	protected String _vin;

	protected int _updateType;

	protected long _updateTs;
	
	
	protected byte[] _buffer;
	private JSONObject _results;

	public MTSSubscriberStateUpdateRequest(MTSSubscriberStateUpdateRequestCallback callback, String vin, int updateType, long updateTs)
	{
		super(TAG);
		
		_vin = vin;
		_updateType = updateType;
		_updateTs = updateTs;

		_buffer = new byte[1024];
		_callback = callback;		
	}
	
	public void run()
	{
		super.run();
	}
	
	/**
	 * A failed response code is only logged; the callback runs either way, so the callback itself
	 * must check responseCode.
	 */
	public void processResponse(HttpResponse response)
	{			
		boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
		
		_logger.log(SharedConstants.LOGLVL, "processResponse - for VIN [" + _vin + "] - response code is [" + _responseCode + "]");

		if (!goodResponse)
		{
			_logger.log(SharedConstants.LOGLVL, "processResponse - error - response code error was returned - responseCode [" + _responseCode + "]");
		}

		invokeCallback();
		
		return;
	}

	/**
	 * Does nothing when the constructor got a null callback. Otherwise a new thread one step below
	 * normal priority carries copies of the VIN and the current response code.
	 */
	public void invokeCallback()
	{
		// if callback is specified, invoke it from a new thread
		if ((_callback != null))
		{
			_logger.log(SharedConstants.LOGLVL, "invokeCallback - invoking callback for vin [" + _vin + "]");
    		
    		ProcessSubscriberStateUpdateCallbackThread thread = new ProcessSubscriberStateUpdateCallbackThread(_callback, _vin, _responseCode);
			thread.setName("thread-ProcessSubscriberStateUpdateCallbackThread");
			thread.setPriority(4);
			thread.start();
		}
	}
	
	public int getHttpType()
	{
		return 2;		
	}

	public void addHeaders(HttpRequestBase request)
	{
		super.addHeaders(request);
		
		// x-vin comes from DrmManager, not from the VIN given to the constructor.
		request.addHeader("x-vin", DrmManager.getVin());

		String uConnectId = DrmManager.getUConnectId();
		// The account header is left out when the id is null or empty, so no empty x-account-dn
		// value is sent.
		if ((uConnectId != null) && (uConnectId.length() > 0))
		{
			// add accountDn header only if we have one
			request.addHeader("x-account-dn", uConnectId);		
		}
		request.addHeader("x-locale-id", HuCommon.getLocale());
		request.addHeader("x-app-identifier", XletProperties.getAppId());
		request.addHeader("x-app-version", XletProperties.getVersion());
	}
	
	// url format:
	// {BASE_ADDRESS}/subscriberState/update/{updateType}/{updateticks}
	//     where updateticks is always USE_MTS_TIMESTAMP
	public String getURL()
	{
		// For a base address B and a type string T, this gives B/subscriberState/update/T/-1.
		String urlstr = MTSManager.getBaseMarketAddress() + "/subscriberState/update/" + 
			MTSSubscriberStateManager.getUpdateTypeString(_updateType) + "/" + 
			USE_MTS_TIMESTAMP;
		
		_logger.log(SharedConstants.LOGLVL, "getURL() - subscriberStateUpdateRequest URL  for vin [" + DrmManager.getVin() + "] - url [" + urlstr + "]");
		return urlstr;
	}
	
    /**
     * Runs the callback off the request's thread, using its own fields set at construction rather
     * than reading the request's fields later.
     */
    class ProcessSubscriberStateUpdateCallbackThread extends Thread 
    {
		public static final String TAG = "ProcessSubscriberStateUpdateCallbackThread";
		public static final String THREAD_NAME = "thread-ProcessSubscriberStateUpdateCallbackThread";

		protected String _vin;
    	protected MTSSubscriberStateUpdateRequestCallback _callback;
    	protected int _responseCode;
    	
    	public ProcessSubscriberStateUpdateCallbackThread(MTSSubscriberStateUpdateRequestCallback callback, String vin, int responseCode)
    	{
    		_vin = vin;
    		_callback = callback;
    		_responseCode = responseCode;
    	}
    	
    	public void run()
    	{
    		// _callback is non-null here because invokeCallback only starts this thread after
    		// checking it.
    		_callback.processSubscriberStateUpdateCallback(_vin, _responseCode);
    	}
    }	
    
	/**
	 * used to provide separate loggers to different classes 
	 * 
	 * @return the logger of this request
	 */
	public Logger getLogger()
	{
		return _logger;
	}
}
