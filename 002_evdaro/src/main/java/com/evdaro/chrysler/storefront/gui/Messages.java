/*
 * Looks up storefront texts by key: the bundle is loaded once, when the class initializes, for the
 * locale HuCommon chooses, and every lookup hands it to the common Messages helper.
 */
package com.evdaro.chrysler.storefront.gui;

import com.evdaro.chrysler.common.data.HuCommon;

import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.evdaro.chrysler.storefront.gui.messages"; //$NON-NLS-1$

	private Messages() {
	}

	private static ResourceBundle RESOURCE_BUNDLE;
	static {
		RESOURCE_BUNDLE = HuCommon.loadResourceBundleFromLocale(BUNDLE_NAME);
	}

	public static String getString(String key) {
		return com.evdaro.chrysler.common.gui.Messages.getString(RESOURCE_BUNDLE, key);
	}
}
