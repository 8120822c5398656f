/*
 * Reads the bundled JSON resource of default numbers and returns a Hashtable that maps each of the
 * three assist types to the string stored under that type's key. Types missing from the file are
 * left out of the table.
 */
package com.evdaro.chrysler.assistLite.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Loads the default assistance numbers shipped with the xlet (defaultNumbers.json beside this
 * class), keyed by assist type in string form (see SharedConstants.ASSIST_TYPE_*).
 */
public class AssistLiteDefaultNumberManager {

	private static final String DEFAULT_NUMBERS_FILE = "defaultNumbers.json";

	/**
	 * Only these types are looked up, so any other key in the JSON file is ignored.
	 */
	private static final int[] ASSIST_TYPES = { SharedConstants.ASSIST_TYPE_ROADSIDE,
			SharedConstants.ASSIST_TYPE_CHRYSLER_CALLCENTER, SharedConstants.ASSIST_TYPE_SPRINT_CALLCENTER };

	public static Hashtable loadDefaultNumbers() throws JSONException {
		JSONObject json;
		try {
			InputStream in = AssistLiteDefaultNumberManager.class.getResourceAsStream(DEFAULT_NUMBERS_FILE);
			json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
		} catch (IOException e) {
			// The IOException is rethrown as JSONException, so callers handle a single exception
			// type for both read and parse failures.
			throw new JSONException("Cannot read " + DEFAULT_NUMBERS_FILE + ": " + e.getMessage());
		}
		Hashtable numbers = new Hashtable();
		for (int i = 0; i < ASSIST_TYPES.length; i++) {
			// The JSON keys are the type ints written as decimal text, exactly as String.valueOf
			// produces them.
			String key = String.valueOf(ASSIST_TYPES[i]);
			if (json.has(key)) {
				numbers.put(key, json.getString(key));
			}
		}
		return numbers;
	}
}
