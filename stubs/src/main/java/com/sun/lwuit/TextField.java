/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.events.DataChangedListener;

/**
 * A one-line text input: setting its text tells its data-changed listeners. A touch, setEditable
 * and paint work as on a text area.
 */
public class TextField extends TextArea {
	private final Vector dataChangedListeners = new Vector();

	public TextField() {
		uiid = "TextField";
	}

	public void addDataChangeListener(DataChangedListener d) {
		dataChangedListeners.addElement(d);
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
	}

	public void setText(String text) {
		super.setText(text);
		Object[] all = dataChangedListeners.toArray();
		for (int i = 0; i < all.length; i++) {
			((DataChangedListener) all[i]).dataChanged(0, -1);
		}
	}

	public void setEditable(boolean editable) {
		super.setEditable(editable);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
