/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** A font with fixed metrics: every character is 10 pixels wide, a line is 20 pixels high. */
public class Font {
	static final Font DEFAULT = new Font();

	private static final int CHAR_WIDTH = 10;
	private static final int HEIGHT = 20;

	Font() {
	}

	public int getHeight() {
		return HEIGHT;
	}

	public int stringWidth(String str) {
		return str.length() * CHAR_WIDTH;
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return length * CHAR_WIDTH;
	}
}
