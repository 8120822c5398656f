/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** Text over several lines that is read, not typed into: a text area that cannot be edited. */
public class MultiLineLabel extends TextArea {
	public MultiLineLabel() {
		setEditable(false);
		setFocusable(false);
		uiid = "MultiLineLabel";
	}
}
