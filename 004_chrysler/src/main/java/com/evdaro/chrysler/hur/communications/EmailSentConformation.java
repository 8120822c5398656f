/*
 * Sends a basic-registration request for one VIN and e-mail address, built from getURL and
 * addHeaders. Only the HTTP response code goes back, to a callback the caller supplies.
 */
package com.evdaro.chrysler.hur.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;

public class EmailSentConformation extends MTSBaseRequest implements Runnable 
{

	public static String TAG = "EmailSentConformation";
	protected static Logger _logger = Log.createLogger(EmailSentConformation.TAG);

	protected EmailSentConformationCallback _callback;
	
	protected Dialog _wait;
	protected String _vin;
	
	protected String _email;
	
	public EmailSentConformation(EmailSentConformationCallback callback, Dialog w, String vin, String email)
	{
		// The wait dialog goes to the base class and is also kept here. The constructor does no
		// network work; that starts when run is invoked.
		super(w, EmailSentConformation.TAG);
		_vin = vin;
		_wait = w;
		_callback = callback;
		_email = email;
	}
	
	public void run()
	{
		super.run();
	}
	
	/**
	 * Nothing happens when no callback was given. Otherwise the VIN and e-mail are echoed back, so
	 * the caller can match the code to its request.
	 */
	public void processResponseCode(int _responseCode)
	{
		if(_callback != null)
		{
			_logger.debug("processJSONObject - invoking callback for vin [" + _vin + "]");
			_callback.processEmailSentConformationCallback(_vin, _email, _responseCode);
		}
	}

	public void addHeaders(HttpRequestBase request) 
	{
    	request.addHeader("x-channel-id", "HU");
    	request.addHeader("x-email-id", _email);
    	request.addHeader("x-locale-id", HuCommon.getLocale());
        request.addHeader("x-options-mask", "0");
        request.addHeader("Authorization", "Basic " + MTSManager.getAuthToken());
	}
	
	public String getURL()
	{
		// The VIN is appended as the last path segment after the market base address.
		String urlstr = MTSManager.getBaseMarketAddress() + "/basicRegistration" + "/" + _vin;
		_logger.debug("The URL for Email Send conformation is " + urlstr);
		return urlstr;
	}
	
}
