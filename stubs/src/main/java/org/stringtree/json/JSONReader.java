/*
 * Stand-in for a small JSON reader library (not the real library), parsing with org.json: JSON text
 * becomes HashMap (objects), ArrayList (arrays), String, Number, Boolean or null.
 */
package org.stringtree.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONReader {

	public JSONReader() {
	}

	public Object read(String text) {
		return convert(new JSONTokener(text).nextValue());
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			HashMap map = new HashMap();
			for (Iterator keys = obj.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				map.put(key, convert(obj.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
