/*
 * Stand-in for the regular expressions of the head unit's Java runtime (not the real library), over java.util.regex: a compiled pattern.
 */
package com.aicas.me.java.util;

public final class Pattern {
	private final java.util.regex.Pattern pattern;

	private Pattern(java.util.regex.Pattern pattern) {
		this.pattern = pattern;
	}

	public static Pattern compile(String regex) {
		return new Pattern(java.util.regex.Pattern.compile(regex));
	}

	public Matcher matcher(CharSequence input) {
		return new Matcher(pattern.matcher(input));
	}

	public String[] split(CharSequence input) {
		return pattern.split(input);
	}
}
