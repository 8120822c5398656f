/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.plaf;

import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

/**
 * What a component looks like in one state. Keeps what is set. Paddings and margins are indexed by
 * Component.TOP (0), LEFT (1), BOTTOM (2), RIGHT (3); the setters take top, bottom, left, right.
 */
public class Style {
	private int bgColor;
	private int fgColor;
	private int bgTransparency = 255;
	private Font font;
	private Image bgImage;
	private Border border;
	private final int[] padding = new int[4];
	private final int[] margin = new int[4];

	// Made by the toolkit for each state of a component.
	Style() {
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setFgColor(int color) {
		fgColor = color;
	}

	public void setBgTransparency(int transparency) {
		bgTransparency = transparency;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setBgImage(Image bgImage) {
		this.bgImage = bgImage;
	}

	public void setBorder(Border border) {
		this.border = border;
	}

	public void setPadding(int top, int bottom, int left, int right) {
		set(padding, top, bottom, left, right);
	}

	public int getPadding(int orientation) {
		return padding[orientation];
	}

	public void setMargin(int top, int bottom, int left, int right) {
		set(margin, top, bottom, left, right);
	}

	public int getMargin(int orientation) {
		return margin[orientation];
	}

	private static void set(int[] sides, int top, int bottom, int left, int right) {
		sides[0] = top;
		sides[1] = left;
		sides[2] = bottom;
		sides[3] = right;
	}
}
