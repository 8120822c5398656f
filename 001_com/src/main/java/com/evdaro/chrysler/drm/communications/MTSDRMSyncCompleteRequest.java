package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmPayloadStore;
import com.evdaro.chrysler.drm.data.SharedConstants;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONObject;

/**
 * Reports the end of a DRM sync cycle to the subscriber state update endpoint and, on success,
 * records that the cycle completed.
 */
public class MTSDRMSyncCompleteRequest extends MTSBaseRequest implements Runnable{
	public static final String TAG = "MTSDRMSyncCompleteRequest";
	protected static Logger _logger = Log.createLogger(TAG);
	
    protected String _vin;
    protected int _updateType;
    protected long _updateTs;
    protected byte[] _buffer;
    private JSONObject _results;
     public static final String USE_MTS_TIMESTAMP = "-1";


	public MTSDRMSyncCompleteRequest(String vin, int updateType, long updateTs){
		super(TAG);
		_vin = vin;
		_updateType = updateType;
		_updateTs = updateTs;
		
		_buffer = new byte[1024];
	}

	public void run(){
		//only re-use the common thread class - dont re-use the processResponse
		super.run();
	}
	
	/**
	 * Log the outcome of the sync and record completion on success
	 *
	 * @param	HttpResponse response - response
	 */
	
	public void processResponse(HttpResponse response){
		boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);

		_logger.log(SharedConstants.LOGLVL, "processResponse - for VIN [" + _vin + "] - response code is [" + _responseCode + "]");
		if(!goodResponse){
			_logger.log(SharedConstants.LOGLVL, "processResponse - error - response code error was returned - responseCode [" + _responseCode + "]");
			_logger.log(SharedConstants.LOGINFO, "-==-");
			_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
			_logger.log(SharedConstants.LOGINFO, "processResponse - DRM Sync process complete - for this cycle - finished with errors");
			_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
			_logger.log(SharedConstants.LOGINFO, "-==-");
		}
		else {
			_logger.log(SharedConstants.LOGINFO, "-==-");
			_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
			_logger.log(SharedConstants.LOGINFO, "processResponse - DRM Sync process completed - for this cycle");
			// Completion is recorded only on a successful response code; a failed response only
			// logs and leaves the process record store unchanged.
			DrmPayloadStore.writeProcessRcrdStore("true");
			_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
			_logger.log(SharedConstants.LOGINFO, "-==-");
		}
	}
	
    /**
     * Get the communication method of the request
     *
     * @return int. The communication type for the request (HTTP POST/GET)
     */
    public int getHttpType(){
    	return 2;
    }

    /**
     * Add the vehicle, account, locale and app headers to the request
     */
	public void addHeaders(HttpRequestBase req){
		// The base headers go first, then the vehicle, account, locale and app headers.
		super.addHeaders(req);
		// The VIN header comes from DrmManager, not from the VIN passed to the constructor.
		req.addHeader("x-vin", DrmManager.getVin());
		String uc = DrmManager.getUConnectId();
		// The account header is sent only when the UConnect id is neither null nor empty.
		if(uc != null && uc.length() > 0){
			req.addHeader("x-account-dn", uc);
		}
		req.addHeader("x-locale-id" , HuCommon.getLocale()); 
		req.addHeader("x-app-identifier", XletProperties.getAppId());
		req.addHeader("x-app-version", XletProperties.getVersion());
	}

	/**
	 * Get the URL for the subscriber state update
	 *
	 * @return string. The URL.
	 */
	public String getURL(){
		// The URL always ends with USE_MTS_TIMESTAMP ("-1"), whatever timestamp this request was
		// built with, giving base + "/subscriberState/update/<type>/-1".
		String urlstr = MTSManager.getBaseMarketAddress() + "/subscriberState/update/" + MTSSubscriberStateManager.getUpdateTypeString(_updateType) + "/" + USE_MTS_TIMESTAMP;
		_logger.log(SharedConstants.LOGLVL, "MTSDRMSyncCompleteRequest getURL() - subscriberStateUpdateRequest URL  for vin [" + DrmManager.getVin() + "] - url [" + urlstr + "]");
		return urlstr;
	}

	
	/**
	 * Logger
	 * @return the logger for this request
	 */	
	public Logger getLogger() {
		return _logger;
	}
}
