/*
 * Looks up UI texts by key in this package's bundle, loaded once for the locale, and offers the
 * same lookup for any other bundle. Each value is re-decoded as UTF-8.
 */
package com.evdaro.chrysler.common.gui;

import com.evdaro.chrysler.common.data.HuCommon;

import java.io.UnsupportedEncodingException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.evdaro.chrysler.common.gui.messages"; //$NON-NLS-1$

	private Messages() {
	}

	private static ResourceBundle RESOURCE_BUNDLE;
	static {
		RESOURCE_BUNDLE = HuCommon.loadResourceBundleFromLocale(BUNDLE_NAME);
	}

	public static String getString(String key) {
		return getString(RESOURCE_BUNDLE, key);
	}

	/**
	 * The lookup shared by the Messages classes of the other packages, each passing its own
	 * bundle.
	 */
	public static String getString(ResourceBundle bundle, String key) {
		try {
			String strText = null;
			try {
				// Turns the value back into its ISO-8859-1 bytes and reads them as UTF-8, so two
				// stored characters such as "Ã©" become "é".
				strText = new String(bundle.getString(key).getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strText;
		} catch (MissingResourceException e) {
			// A missing key such as "X" comes back as "!X!" rather than null.
			return '!' + key + '!';
		}
	}
}
