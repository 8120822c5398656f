/*
 * Builds one notice row: a tappable title button with a 535x1 grey divider line beneath it,
 * stacked vertically.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.TransparentButton;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

public class NoticesContainer extends Container
{
	/**
	 * Public so callers can attach listeners to the title directly.
	 */
	public TransparentButton _label;

	public NoticesContainer(String title) 
	{
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		_label = new TransparentButton(title);
		_label.getStyle().setPadding(14,14,10,0);
		_label.getSelectedStyle().setPadding(14,14,10,0);
		// The same padding in the normal, selected and pressed styles keeps the text from shifting
		// when focused or pressed.
		_label.getPressedStyle().setPadding(14,14,10,0);		
		this.addComponent(_label);

		Label s = new Label(Image.createImage(535, 1, 0x424242));
		s.getStyle().setBgImage(null);
		this.addComponent(s);
	}
	
}
