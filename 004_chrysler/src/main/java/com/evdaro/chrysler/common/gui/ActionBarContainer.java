package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

/**
 * The action bar at the bottom of a screen: a row of buttons, centered unless left aligned. A
 * spacer, when set, goes between the first button and the others. VehicleBaseForm calls
 * barComplete once the screen has added its buttons.
 */
public class ActionBarContainer extends Container {

	private boolean _leftAlign = false;
	private Container _spacer = null;

	public ActionBarContainer() {
		super(new BoxLayout(BoxLayout.X_AXIS));
		getStyle().setPadding(0, 0, 0, 0);
	}

	public void setLeftAlign(boolean leftAlign) {
		_leftAlign = leftAlign;
	}

	public void setSpacer(Container spacer) {
		_spacer = spacer;
	}

	/**
	 * Lays the added buttons out: the spacer after the first button and, when centered, a leading
	 * gap of half the free width.
	 */
	public void barComplete() {
		Vector buttons = new Vector();
		int width = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponentAt(i);
			buttons.addElement(c);
			width += c.getPreferredW();
		}
		if (_spacer != null) {
			width += _spacer.getPreferredW();
		}
		removeAll();

		if (!_leftAlign) {
			int gap = (Display.getInstance().getDisplayWidth() - width) / 2;
			if (gap > 0) {
				addComponent(VehicleBaseForm.constructHorizontalSpacer(gap));
			}
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (i == 1 && _spacer != null) {
				addComponent(_spacer);
			}
			addComponent((Component) buttons.elementAt(i));
		}
		if (buttons.size() == 1 && _spacer != null) {
			addComponent(_spacer);
		}
	}
}
