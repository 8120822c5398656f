/*
 * Renders each entry of a drop-down list as a single centered label in the title font with black
 * text, 30 pixels high.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

public class DropListCellRenderer extends Container implements ListCellRenderer 
{
	protected Label _name;
	
	public DropListCellRenderer() 
	{
		_name = new Label("");
		
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		
		this.addComponent(_name);
		
		_name.setPreferredH(30);
		_name.getStyle().setFont(ResourceManager.getTitleFont());
		_name.getStyle().setFgColor(0x000000);
		_name.getStyle().setMargin(0,0,10,10);
		
		_name.setAlignment(CENTER);		
	}

	/**
	 * One renderer instance is reused for every row: only the label text changes per call, so
	 * selection does not alter the look. The value must be non-null because toString() is called
	 * on it.
	 */
	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) 
	{		
		_name.setText(value.toString());
		return this;
	}

	public Component getListFocusComponent(List list) 
	{		
		// Returning null means the list gets no separate focus component from this renderer.
		return null;
	}

}
