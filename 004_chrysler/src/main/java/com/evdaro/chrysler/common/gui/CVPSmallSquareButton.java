package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;

/**
 * A small square button, for an icon (e.g. the open/close toggle of a list).
 */
public class CVPSmallSquareButton extends Button {

	public CVPSmallSquareButton() {
		super();
		setAlignment(Component.CENTER);
		getStyle().setPadding(0, 0, 0, 0);
		getSelectedStyle().setPadding(0, 0, 0, 0);
		getPressedStyle().setPadding(0, 0, 0, 0);
		setPreferredW(40);
		setPreferredH(40);
	}
}
