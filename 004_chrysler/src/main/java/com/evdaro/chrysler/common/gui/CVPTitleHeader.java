package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * A title header bar holding one title text in the title font.
 */
public class CVPTitleHeader extends CVPTitleHeaderContainer {

	private Label _title;

	public CVPTitleHeader(String title) {
		super(new BorderLayout());
		_title = new Label(title);
		_title.getStyle().setFont(ResourceManager.getTitleFont());
		_title.getStyle().setBgTransparency(0);
		_title.getStyle().setPadding(6, 0, 10, 0);
		addComponent(BorderLayout.CENTER, _title);
	}
}
