package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.layouts.BoxLayout;

/**
 * A box layout for rows and columns whose content is centered (X_AXIS or Y_AXIS).
 */
public class CenteredBoxLayout extends BoxLayout {

	public CenteredBoxLayout(int axis) {
		super(axis);
	}
}
