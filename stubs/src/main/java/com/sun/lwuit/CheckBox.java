/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** A button whose pressing turns its selection on and off. */
public class CheckBox extends Button {
	CheckBox() {
		uiid = "CheckBox";
	}

	public void pointerReleased(int x, int y) {
		selected = !selected;
		super.pointerReleased(x, y);
	}
}
