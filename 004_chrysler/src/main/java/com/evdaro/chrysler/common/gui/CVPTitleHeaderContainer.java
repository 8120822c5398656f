package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.Layout;

/**
 * A container with the look of a column/title header: a dark bar as wide as the center area. The
 * caller adds the header labels.
 */
public class CVPTitleHeaderContainer extends Container {

	public CVPTitleHeaderContainer(Layout layout) {
		super(layout);
		getStyle().setBgImage(null);
		getStyle().setBgColor(0x333333);
		getStyle().setBgTransparency(255);
		// Same width as the center area of VehicleBaseForm.
		setPreferredW(535);
		setPreferredH(35);
	}
}
