/*
 * Static security and network helpers: one reads an X.509 certificate from a resource and returns
 * its RSA public key, another logs a given public key and queries a cipher's provider and
 * algorithm. The class also carries shared constants, among them equal socket-read and connection
 * timeouts of 30 * 1000. The private constructor keeps it from being instantiated, so every member
 * is used statically.
 */
package com.evdaro.smps.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.microemu.log.Logger;

public class Utilities {
    private static final String TAG = "Utilities";
    private static String sNai;

    public static final int SYSPROPS_NAI = 2;

	public static final int SOCKET_READ_TIMEOUT = 30*1000;
	public static final int CONNECTION_TIMEOUT = 30*1000;
	/**
	 * We have a private constructor because this is a static class.
	 */
	private Utilities() {
	}

	
	/**
	 * Opens the resource at inCertLocation, parses it with an X.509 CertificateFactory and casts
	 * the key to RSAPublicKey, so a certificate holding a non-RSA key raises ClassCastException;
	 * the finally block closes the stream whether parsing succeeds or throws.
	 */
	private static RSAPublicKey getPublicKey(String inCertLocation)
	   throws IOException, CertificateException {
	    /* determine where this class file came from */
	    Utilities.class.getClass().getProtectionDomain().getCodeSource();
	    InputStream inStream = Utilities.class.getClass().getResourceAsStream(inCertLocation);
 
	    try {
	    CertificateFactory c = CertificateFactory.getInstance("X.509");
	    X509Certificate X509cert = (X509Certificate)c.generateCertificate(inStream);
	    return (RSAPublicKey) X509cert.getPublicKey();
	    } finally {
	        // getResourceAsStream returns null when the resource cannot be found, so the close is
	        // guarded to avoid a NullPointerException hiding the original error.
	        if (inStream != null) {
	            inStream.close();
	        }
	    }
	}
	 
	/**
	 * Logs the key through its string form at debug level before the cipher and provider lookups.
	 */
	public static void getDeEncryptedOutputProvider(PublicKey pubKey, Cipher c)  {
		Logger.debug("PublicKey: ["+pubKey+"]");

c.getProvider();
c.getAlgorithm();
Security.getProviders();
    }		
	
}
