/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.list.ListModel;

/** Entries (a model), the selected one, how each is drawn (a renderer) and who hears a choice. */
public class List extends Component {
	private final Model model;
	private int selectedIndex;
	ListCellRenderer renderer;
	private final Vector actionListeners = new Vector();

	public List() {
		this(new Vector());
	}

	public List(Vector items) {
		model = new Model(items);
		uiid = "List";
	}

	public List(Object[] items) {
		this(toVector(items));
	}

	public void addItem(Object item) {
		model.items.addElement(item);
	}

	public int size() {
		return model.getSize();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public Object getSelectedItem() {
		return selectedIndex >= 0 && selectedIndex < size() ? model.getItemAt(selectedIndex) : null;
	}

	public void setSelectedItem(Object item) {
		int i = model.items.indexOf(item);
		if (i >= 0) {
			selectedIndex = i;
		}
	}

	public ListModel getModel() {
		return model;
	}

	public void setListCellRenderer(ListCellRenderer renderer) {
		this.renderer = renderer;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	/** Choosing an entry (a touch on it): selects it and fires the action listeners. */
	void choose(int index) {
		setSelectedIndex(index);
		Button.fire(actionListeners, this);
	}

	/** Null items make an empty list. */
	private static Vector toVector(Object[] items) {
		Vector v = new Vector();
		for (int i = 0; items != null && i < items.length; i++) {
			v.addElement(items[i]);
		}
		return v;
	}

	private static class Model implements ListModel {
		final Vector items;

		Model(Vector items) {
			this.items = items;
		}

		public Object getItemAt(int index) {
			return items.elementAt(index);
		}

		public int getSize() {
			return items.size();
		}
	}
}
