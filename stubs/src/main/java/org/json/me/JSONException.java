/*
 * Stand-in for the JSON library of the head unit's Java ME profile (not the real library): JSON text or
 * access failed (checked, as in the original).
 */
package org.json.me;

public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
