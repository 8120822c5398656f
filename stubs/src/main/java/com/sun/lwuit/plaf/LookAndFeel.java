/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.plaf;

import com.sun.lwuit.Component;
import com.sun.lwuit.Graphics;

/** Decides how components are drawn; as nothing is drawn, it only exists to be asked. */
public abstract class LookAndFeel {
	LookAndFeel() {
	}

	public void setFG(Graphics g, Component c) {
	}
}
