/*
 * Stand-in for a small JSON writer library (not the real library), writing with org.json: maps,
 * collections, strings, numbers, booleans and null become JSON text.
 */
package org.stringtree.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONWriter {

	public JSONWriter() {
	}

	public String write(Object value) {
		return JSONObject.valueToString(convert(value));
	}

	private static Object convert(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Map) {
			JSONObject obj = new JSONObject();
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				obj.put(String.valueOf(e.getKey()), convert(e.getValue()));
			}
			return obj;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
				array.put(convert(it.next()));
			}
			return array;
		}
		return value;
	}
}
