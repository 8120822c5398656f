/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.layouts;

/** One component a position: adding to a taken position replaces the one there (see Container). */
public class BorderLayout extends Layout {
	public static final String CENTER = "Center";
	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";

	public BorderLayout() {
	}
}
