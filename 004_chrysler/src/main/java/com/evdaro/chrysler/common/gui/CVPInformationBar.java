package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;

/**
 * The grey rounded information bar as a component. VehicleBaseForm.constructInformationBar builds
 * the same bar through buildInformationBar.
 */
public class CVPInformationBar extends Container {

	// 535 matches the preferred CENTER width set by VehicleBaseForm.setCenterContainer.
	public static final int DEFAULT_WIDTH = 535;

	public CVPInformationBar(String text) {
		super(new BoxLayout(BoxLayout.Y_AXIS));
		addComponent(buildInformationBar(text, DEFAULT_WIDTH));
	}

	public static Label buildInformationBar(String text, int width) {
	    Label info = new Label(text);
	    info.getStyle().setBgColor(0x888888);
	    info.getStyle().setBgImage(null);
	    info.setPreferredW(width);
	    info.setPreferredH(30);
	    info.getStyle().setMargin(10, 10, 0, 0);
	    info.getStyle().setPadding(0, 0, 10, 0);
	    info.getStyle().setBorder(Border.createRoundBorder(10, 10, 0x888888));
	    return info;
	}
}
