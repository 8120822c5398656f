/*
 * Renders each category list entry with a single reused container: the entry's text sits in a
 * 42-pixel label above a one-pixel divider. Only the text changes between cells.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

public class CategoryListCellRenderer extends Container implements ListCellRenderer
{
	protected Label _name = new Label("");
	protected Label _focus = new Label("\u003C");

	public CategoryListCellRenderer()
	{
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		addComponent(_name);
		_name.setPreferredH(42);
		_name.getStyle().setPadding(0, 0, 10, 0);
		
		// The divider is a 535x1 image filled with 0x424242; the background image is cleared so it
		// draws alone.
		Label divider = new Label(Image.createImage(535, 1, 0x424242));
		divider.getStyle().setBgImage(null);
		addComponent(divider);
		            
		_focus.setAlignment(RIGHT);
		_focus.getStyle().setFont(ResourceManager._titleFont);
	}

	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected)
	{
		// The same instance is returned for every row, so the list paints it once per cell. A null
		// value throws here.
		_name.setText(value.toString());
		return this;
	}

	public Component getListFocusComponent(List list)
	{
		// Returning null means no separate focus component is drawn over the selected cell.
		return null;
	}

}
