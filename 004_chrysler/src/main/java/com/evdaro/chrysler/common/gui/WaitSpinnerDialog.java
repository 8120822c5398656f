package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * A wait indicator with a text, shown while a request runs. It has no button: whoever holds it
 * (e.g. the request it was handed to) closes it with dispose().
 */
public class WaitSpinnerDialog extends DialogBase {

	private WaitProgress _w = new WaitProgress();
	private Label _text = new Label();

	public WaitSpinnerDialog() {
		getMiddleContainer().addComponent(BorderLayout.NORTH, _w);
		getMiddleContainer().addComponent(BorderLayout.CENTER, _text);
		_text.setAlignment(Label.CENTER);
		_text.getStyle().setFont(ResourceManager.getModalFont());
		registerAnimated(_w);
	}

	public void setText(String text) {
		_text.setText(text);
	}

	/**
	 * Stops and hides the wait indicator (the dialog itself closes with dispose()).
	 */
	public void hideWaitSpinnerDialog() {
		deregisterAnimated(_w);
		_w.setVisible(false);
	}
}
