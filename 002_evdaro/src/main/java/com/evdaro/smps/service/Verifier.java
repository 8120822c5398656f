/*
 * Hostname verifier that answers with whatever the default verifier installed on
 * HttpsURLConnection decides for each host and session.
 */
package com.evdaro.smps.service;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class Verifier implements HostnameVerifier {

	public boolean verify(String hostname, SSLSession session) {
		// Delegate to the platform's standard hostname check
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(
				hostname, session);
	}

}
