/*
 * Reads a properties file from the root of the class path once, when the class initializes, and
 * answers lookups from that table; getServer reads one entry. A missing file or read error is only
 * logged, leaving the table empty so every lookup returns null.
 */
package com.evdaro.chrysler.hur.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.sf.microlog.core.Logger;
import net.sf.microlog.core.LoggerFactory;

public class HuRegistrationProperties {
    
    public static final String TAG = "HuRegistrationProperties";
    static Logger logger = LoggerFactory.getLogger(HuRegistrationProperties.class);
    
    private static Properties properties = new Properties();
    private static final String FILE_NAME = "HuRegistration.properties";
    
    /* properties keys */
    private static final String SERVER_KEY = "mts-server";
    
    static{
        loadProperties();
    }

    private static void loadProperties() {
        try {
            logger.info("HuRegistrationProperties - Loading properties from file = " + FILE_NAME);
            // getResourceAsStream returns null instead of throwing when the file is absent, hence
            // the explicit check that routes that case to the logged IOException.
            InputStream in = HuRegistrationProperties.class.getClassLoader().getResourceAsStream(FILE_NAME);
            if (in == null) {
                throw new IOException("Resource not found: " + FILE_NAME);
            }
            properties.load(in);
            in.close();
        } catch (IOException e) {
            logger.error(e);
        }
    }
    
    /**
     Gets the URL of the server
     @return The server URL
     */
    public static String getServer() {
        return getPropertyByName(SERVER_KEY);
    }
    
    /**
     * Returns null for any key the file did not define.
     */
    public static String getPropertyByName(String name) {
    	return properties.getProperty(name);
    }
    
}
