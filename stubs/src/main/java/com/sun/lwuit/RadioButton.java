/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** A button that stays selected once pressed. */
public class RadioButton extends Button {
	public RadioButton() {
		uiid = "RadioButton";
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void pointerReleased(int x, int y) {
		setSelected(true);
		super.pointerReleased(x, y);
	}
}
