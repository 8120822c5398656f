package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * This class is responsible for executing a request with the downstream system
 * to retrieve the binary grant payload for a vin, storing it on the mmc and
 * notifying the caller of the request resolution.
 */
public class MTSGrantPayloadRequest extends MTSBaseRequest implements Runnable {
	public static final String TAG = "MTSGrantPayloadRequest";
	
	protected static Logger _logger = Log.createLogger(TAG);

	protected MTSGrantPayloadRequestCallback _callback;
    protected byte[] _buffer;
	protected String _vin;
    
	/**
	 * 
	 * @param callback callback parent object that should be notified once 
     *        the payload response has been processed
	 * @param vin vin that will trigger drm jar download
	 */
	public MTSGrantPayloadRequest(MTSGrantPayloadRequestCallback callback, 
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

	/**
	 * This method is invoked from the request to process the binary 
	 * results returned by the server call.  In this implementation,
	 * store the binary results to the mmc and initiate the callback 
	 * to the main manager.
	 * 
	 * @param is stream to process
	 */
	public void processStream(InputStream is) { 	
		boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
		
		// Pass the binary response to a method to store on the mmc
		_logger.log(SharedConstants.LOGLVL, 
				    "processStream - at start" + 
				    " - for vin [" + _vin + "]" +
				    " - response code is [" + _responseCode + "]");

		if (goodResponse) {
			_jarFile = initFile("/fs/mmc1/download", 
	                	"DRM.jar", true); 
			long totBytes = 0;

			try {
		        totBytes = saveBytesToFile(is, _jarFile);
		        
		        _logger.log(SharedConstants.LOGLVL, 
				                "processStream - request complete" + 
			                    " for vin [" + _vin + "]" +
			                    " - bytes written [" + totBytes + "]");		        

		     } catch (IOException ioe) {
		        _logger.log(SharedConstants.LOGLVL, 
		        		    "processStream - bytesRead loop - IOException" + 
		                    " - for vin [" + _vin + "]",
		                    ioe);		        
		        
		    } catch (SecurityException se) {
		        _logger.log(SharedConstants.LOGLVL, 
		        		    "processStream - bytesRead loop - SecurityException" + 
                            " - for vin [" + _vin + "]",
                            se);
		        } 
						
            boolean isValid = validateJarFile(_jarFile);
            if (!isValid) {
                _logger.log(SharedConstants.LOGLVL, 
                            "processStream - bytesRead loop - invalid grant payload results file" + 
                            " - for vin [" + _vin + "]");		        
                
            }
		} else {
	        _logger.log(SharedConstants.LOGLVL, 
                        "processStream - error response" + 
                        " - for vin [" + _vin + "]" +
                        " - response code is [" + _responseCode + "]" + 
                        " is response valid [" + goodResponse + "]");	   			
		}
		
		// do regardless of success or failure in order to notify DrmManager main thread of result
		invokeCallback();	
	}
	
	/**
	 * Invoke the callback method to notify outside listener of results
	 */
	public void invokeCallback() {
		if (_callback != null) {
			  _logger.log(SharedConstants.LOGLVL, 
	                      "invokeCallback - invoking callback for vin [" + _vin + "]");
               
			  UpdateGrantPayloadCallbackThread thread = 
				  new UpdateGrantPayloadCallbackThread(_callback, _vin, _jarFile, _responseCode);
  			  thread.setName(UpdateGrantPayloadCallbackThread.THREAD_NAME);
  			  thread.setPriority(Thread.NORM_PRIORITY - 1);
  			  thread.start();
		}		
	}
	
	/**
	 * Verify that the results returned from the mts are valid and a 
	 * valid file object was created.
	 * 
	 * @param file File object to validate
	 * @return true if the file object is valid, false If not.
	 */
	public boolean validateJarFile(File file) {
		boolean isValid = false;
		
		if ((file != null) &&
			(file.exists()) &&
			(file.length() > 0L)) {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Set this HTTP request as a GET request.
	 * 
	 * @return int HTTP request type
	 */
	public int getHttpType() {
		return 1;
	}	
	
	/**
	 * This method will add the header/value pairs to be 
	 * added to any HTTP request.  
	 * NOTE: the current vin from DrmManager is added rather
	 *       than the vin given to this request.
	 */
	public void addHeaders(HttpRequestBase request) {
		super.addHeaders(request);		
		
		request.addHeader("x-vin", DrmManager.getVin());
		request.addHeader("x-locale-id", HuCommon.getLocale());       
		request.addHeader("x-app-identifier", XletProperties.getAppId());  
		request.addHeader("x-app-version", XletProperties.getVersion());          
	}
	
	/** This method will return the complete URL 
	 * for this request type.
	 * 
	 * @return the HTTPS URL specific to this request instance
	 */
	public String getURL() {
		_logger.log(SharedConstants.LOGLVL, 
                    "getURL - grantPayloadRequest URL " +
                    " for vin [" + DrmManager.getVin() + "]" +
                    " - url [" + MTSManager.getBaseDrmAddress() + "/grant/payload" + "]");		
		return (MTSManager.getBaseDrmAddress() + 
				"/grant/payload");
	}

	private File _jarFile;
	
	/**
	 * The callback is notified either of the downloaded file 
	 * from the request or of a null or invalid file object, 
	 * which indicates that there was some kind of failure in 
	 * attempting to retrieve the grant payload from the server (error,
	 * blank response, etc.)
	 */
	class UpdateGrantPayloadCallbackThread extends Thread {
		public static final String TAG = "UpdateGrantPayloadCallbackThread";
		public static final String THREAD_NAME = "thread-" + TAG;
		
		protected MTSGrantPayloadRequestCallback _callback;
		protected String _vin;
		protected File _obj;
		protected int _responseCode;
		
  		public UpdateGrantPayloadCallbackThread (MTSGrantPayloadRequestCallback callback, 
  				                                 String vin,
  				                                 File drmJarFile,
  				                                 int responseCode) {
		  _vin = vin;
		  _callback = callback;
		  _obj = drmJarFile;
		  _responseCode = responseCode;
 		}
  		
  		public void run() {
  			_callback.updateGrantPayloadCallback(_vin, _obj, _responseCode);
  		}
	}
	
	/* (non-Javadoc)
	 * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#getLogger()
	 */
	public Logger getLogger() {
		return _logger;
	}

}
