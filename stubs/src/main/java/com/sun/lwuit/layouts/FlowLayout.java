/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.layouts;

public class FlowLayout extends Layout {
	private FlowLayout() {
	}
}
