/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.plaf;

public class Border {
	private final int thickness;
	private final int arcWidth;
	private final int arcHeight;
	private final int color;

	private Border(int thickness, int arcWidth, int arcHeight, int color) {
		this.thickness = thickness;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
		this.color = color;
	}

	public static Border createLineBorder(int thickness) {
		return new Border(thickness, 0, 0, 0);
	}

	public static Border createLineBorder(int thickness, int color) {
		return new Border(thickness, 0, 0, color);
	}

	public static Border createRoundBorder(int arcWidth, int arcHeight, int color) {
		return new Border(1, arcWidth, arcHeight, color);
	}
}
