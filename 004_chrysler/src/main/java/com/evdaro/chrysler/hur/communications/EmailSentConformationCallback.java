/*
 * Receives the outcome of an e-mail confirmation request: the VIN, the e-mail address and the HTTP
 * status code.
 */
package com.evdaro.chrysler.hur.communications;

public interface EmailSentConformationCallback 
{

	public abstract void processEmailSentConformationCallback(String _vin, String _email, int responseCode);
}
