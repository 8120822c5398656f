package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;

/**
 * The main (dialog and purchase) button: centered text in the button font, on one or two lines.
 */
public class CVPMainButton extends Button {

	public CVPMainButton(String text) {
		super(text);
		setAlignment(Component.CENTER);
		getStyle().setFont(ResourceManager.getButtonFont());
		getSelectedStyle().setFont(ResourceManager.getButtonFont());
		getPressedStyle().setFont(ResourceManager.getButtonFont());
		setPreferredW(150);
		setPreferredH(55);
	}

	/**
	 * Two-line text (the lines are joined by a line break). An empty second line leaves the first
	 * alone on the button.
	 */
	public void setText(String line1, String line2) {
		setText(joinLines(line1, line2));
	}

	static String joinLines(String line1, String line2) {
		if (line2 == null || line2.length() == 0) {
			return line1;
		}
		return line1 + "\n" + line2;
	}
}
