/*
 * Resolves display text by tag. It falls back to a second tag, then to the "???" placeholder,
 * whenever a lookup gives null or empty text.
 */
package com.evdaro.chrysler.hur.gui;

public class LocaleManager
{
	public static final String DEF_TEXT = "???";
	
	public static String getText(String tag, String deftag)
	{
		String txt = getText(tag);
		if (txt == null || txt.length() <= 0) {
			txt = getText(deftag);
			if (txt == null || txt.length() <= 0) {
				txt = DEF_TEXT;
			} else {
				txt = getText(deftag);
			}
		}
		return txt;
	}
	
	public static String getText(String tag)
	{
		String txt = DEF_TEXT;
		//TODO: add locale specific code.
		return txt;
	}
}
