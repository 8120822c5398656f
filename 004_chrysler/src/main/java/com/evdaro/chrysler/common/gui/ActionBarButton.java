package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;

/**
 * A button of the action bar at the bottom of a screen. Its text can have two lines (e.g. a label
 * and a count); the two-line buttons are painted again by the form's OverlayPainter.
 */
public class ActionBarButton extends Button {

	// Left/right text padding of a bar button.
	private static final int TEXT_PADDING = 10;

	private String _line1 = "";
	private String _line2 = "";

	public ActionBarButton() {
		this("");
	}

	public ActionBarButton(String text) {
		super(text);
		_line1 = text;
		setAlignment(Component.CENTER);
		getStyle().setFont(ResourceManager.getButtonFont());
		getSelectedStyle().setFont(ResourceManager.getButtonFont());
		getPressedStyle().setFont(ResourceManager.getButtonFont());
		setTextPadding(TEXT_PADDING);
		setPreferredH(70);
	}

	/**
	 * Two-line button, added to the painter of its form.
	 */
	public ActionBarButton(OverlayPainter painter, String line1, String line2) {
		this(line1);
		_line2 = line2;
		updateText();
		painter.add(this);
	}

	/**
	 * A button whose text sits offset pixels off its usual place (negative: narrower padding, for
	 * long texts).
	 */
	public ActionBarButton(Object owner, String text, int offset) {
		this(text);
		setTextPadding(TEXT_PADDING + offset);
	}

	private void setTextPadding(int pad) {
		getStyle().setPadding(0, 0, pad, pad);
		getSelectedStyle().setPadding(0, 0, pad, pad);
		getPressedStyle().setPadding(0, 0, pad, pad);
	}

	public void setTextLine1(String text) {
		_line1 = text;
		updateText();
	}

	public void setTextLine2(String text) {
		_line2 = text;
		updateText();
	}

	private void updateText() {
		setText(CVPMainButton.joinLines(_line1, _line2));
		repaint();
	}

	/**
	 * The text of the command this button selects: its text.
	 */
	public String getSelectCommandText() {
		return getText();
	}
}
