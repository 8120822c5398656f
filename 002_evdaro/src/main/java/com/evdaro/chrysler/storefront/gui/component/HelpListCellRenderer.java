/*
 * Renders help-list rows as padded text with a 535x1 separator image underneath. The font is
 * supplied from outside through setFont.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

public class HelpListCellRenderer extends Container implements ListCellRenderer 
{
	protected Label _name;
	protected Font _font;
	
	public HelpListCellRenderer() 
	{
		_name = new Label("");
		
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		
		_name.getStyle().setPadding(14,14,10,0);
		this.addComponent(_name);
				
		// A 535-pixel-wide, 1-pixel-high solid image acts as the divider line under each row.
		Label s = new Label(Image.createImage(535, 1, 0xffffff));
		s.getStyle().setFgColor(0x666666);
		s.getStyle().setBgImage(null);
		this.addComponent(s);
	}

	/**
	 * The single instance is reused for every row. The text, the 40-pixel height and the current
	 * _font are applied on each call, so a later setFont call affects rows drawn after it.
	 */
	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) 
	{		
		_name.setText(value.toString());
		_name.setPreferredH(40);
		_name.getStyle().setFont(_font);
		return this;
	}

	public Component getListFocusComponent(List list) 
	{		
		return null;
	}
	
	public void setFont( Font font )
	{
		_font = font;
	}
}
