/*
 * Base for offering tiles, stacked vertically. Subclasses build the icon button and labels.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.TransparentButton;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

public class OfferingContainer extends Container
{
	protected TransparentButton btnIcon;
	protected Label txtName;
	protected Label txtPrice;
	
	protected ActionListener action = null;
	
	public OfferingContainer() {
		super();
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));	
	}
	
	/**
	 * btnIcon must already be assigned by the subclass. The button keeps every listener added,
	 * while action holds only the most recent one.
	 */
	public void addActionListener(ActionListener listener) {
		action = listener;
		btnIcon.addActionListener(listener);
	}

	public TransparentButton getButton() {
		return btnIcon;
	}
}
