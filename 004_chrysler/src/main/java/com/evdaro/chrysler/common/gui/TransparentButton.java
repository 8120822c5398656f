/*
 * Clears the background colour, background image and border from the normal, selected and pressed
 * styles and gives all three the main font. Every constructor ends by calling setTransparent, so
 * the button shows only its text or icon.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Image;

/**
 * A button with no background and no border: text or an icon that can be pressed.
 */
public class TransparentButton extends Button {

	public TransparentButton() {
		super();
		setTransparent();
	}

	public TransparentButton(String text) {
		super(text);
		setTransparent();
	}

	public TransparentButton(Image icon) {
		super();
		setIcon(icon);
		setTransparent();
	}

	/**
	 * All three states are set alike, so a focused or pressed button looks the same as an idle
	 * one.
	 */
	private void setTransparent() {
		getStyle().setBgTransparency(0);
		getSelectedStyle().setBgTransparency(0);
		getPressedStyle().setBgTransparency(0);
		getStyle().setBgImage(null);
		getSelectedStyle().setBgImage(null);
		getPressedStyle().setBgImage(null);
		getStyle().setBorder(null);
		getSelectedStyle().setBorder(null);
		getPressedStyle().setBorder(null);
		getStyle().setFont(ResourceManager.getMainFont());
		getSelectedStyle().setFont(ResourceManager.getMainFont());
		getPressedStyle().setFont(ResourceManager.getMainFont());
	}
}
