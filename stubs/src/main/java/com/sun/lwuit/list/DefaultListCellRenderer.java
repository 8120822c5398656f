/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.list;

import com.sun.lwuit.Component;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;

/** Shows each entry as the text of its toString(). */
public class DefaultListCellRenderer extends Label implements ListCellRenderer {
	private Label focus;

	public DefaultListCellRenderer() {
	}

	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) {
		setText(value == null ? "" : value.toString());
		return this;
	}

	public Component getListFocusComponent(List list) {
		if (focus == null) {
			focus = new Label();
		}
		return focus;
	}
}
