/*
 * Both getters go through one synchronized loader that fills a static Properties table on first
 * use. Every later call reuses that table.
 */
package com.evdaro.chrysler.common.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * The xlet's id and version, read once from the classpath resource /xlet.properties. A missing
 * file or key gives null.
 */
public class XletProperties {
	public static final String TAG = "XletProperties";

	protected static Logger _logger = Log.createLogger(TAG);

	private static final String FILE_NAME = "/xlet.properties";
	private static final String APP_ID_KEY = "xlet.appId";
	private static final String VERSION_KEY = "xlet.version";

	private static Properties _properties = null;

	private XletProperties() {
	}

	public static String getAppId() {
		return getProperties().getProperty(APP_ID_KEY);
	}

	public static String getVersion() {
		return getProperties().getProperty(VERSION_KEY);
	}

	/**
	 * Synchronized so that two first callers cannot both create and load the table.
	 */
	private static synchronized Properties getProperties() {
		if (_properties == null) {
			// The table is assigned before loading, so a missing or failing file still leaves it
			// non-null. The file is then never retried, and the getters return null for their
			// keys.
			_properties = new Properties();
			InputStream in = XletProperties.class.getResourceAsStream(FILE_NAME);
			if (in != null) {
				try {
					_properties.load(in);
					in.close();
				}
				catch (IOException ioe) {
					_logger.error("unable to read " + FILE_NAME, ioe);
				}
			}
			else {
				_logger.error(FILE_NAME + " not found");
			}
		}
		return _properties;
	}
}
