/*
 * Stand-in for the telematics client's interface (not the real library): the client's HMI language codes for platform locales ("en_US" form).
 */
package com.valmelia.sdp.common.impl;

public class LanguageEnum {
	private static final String[] LOCALES = { "en_US", "fr_CA", "es_MX" };
	private final int code;

	private LanguageEnum(int code) {
		this.code = code;
	}

	/** null for a locale the client has no code for */
	public static LanguageEnum getForString(String locale) {
		for (int i = 0; i < LOCALES.length; i++) {
			if (LOCALES[i].equals(locale)) {
				return new LanguageEnum(i + 1);
			}
		}
		return null;
	}

	public int getInt() {
		return code;
	}
}
