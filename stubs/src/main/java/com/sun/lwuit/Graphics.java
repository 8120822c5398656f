/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** Draws nothing. The console hands one to a component's paint to read the text it would draw. */
public class Graphics {
	final StringBuffer text = new StringBuffer();

	Graphics() {
	}

	public void drawString(String str, int x, int y) {
		text.append(str);
	}

	public void drawImage(Image img, int x, int y) {
	}
}
