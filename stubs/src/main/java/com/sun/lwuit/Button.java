/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.plaf.Style;

/** A label that can be pressed: a touch released on it fires its action listeners. */
public class Button extends Label {
	private final Vector actionListeners = new Vector();
	private Style pressedStyle;
	boolean selected;

	public Button() {
		uiid = "Button";
	}

	public Button(String text) {
		super(text);
		uiid = "Button";
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	public Style getPressedStyle() {
		if (pressedStyle == null) {
			pressedStyle = newStyle();
		}
		return pressedStyle;
	}

	public boolean isSelected() {
		return selected;
	}

	/** The end of a touch on the button: fires its action listeners with the button as source. */
	public void pointerReleased(int x, int y) {
		fire(actionListeners, this);
	}

	static void fire(Vector listeners, Object source) {
		ActionEvent evt = (ActionEvent) make(ActionEvent.class, source);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			((ActionListener) all[i]).actionPerformed(evt);
		}
	}
}
