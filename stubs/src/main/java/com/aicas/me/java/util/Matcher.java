/*
 * Stand-in for the regular expressions of the head unit's Java runtime (not the real library), over java.util.regex: a pattern applied to one input.
 */
package com.aicas.me.java.util;

public final class Matcher {
	private final java.util.regex.Matcher matcher;

	Matcher(java.util.regex.Matcher matcher) {
		this.matcher = matcher;
	}

	public boolean matches() {
		return matcher.matches();
	}
}
