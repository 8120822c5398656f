package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * A check box drawn as a button: each press flips the state before the caller's listeners run,
 * so they read the new state. A disabled one cannot be pressed.
 */
public class CheckboxButton extends Button {

	private boolean _selected;

	public CheckboxButton(boolean enabled, boolean selected) {
		super();
		_selected = selected;
		setEnabled(enabled);
		getStyle().setBgTransparency(0);
		getSelectedStyle().setBgTransparency(0);
		getPressedStyle().setBgTransparency(0);
		updateIcon();
		// Added first, so it runs before any listener a caller adds.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				toggle();
			}
		});
	}

	public void toggle() {
		_selected = !_selected;
		updateIcon();
		repaint();
	}

	public boolean isSelected() {
		return _selected;
	}

	private void updateIcon() {
		setIcon(ResourceManager.getCommonResourceImage(_selected ? "checkbox_on.png" : "checkbox_off.png"));
	}
}
