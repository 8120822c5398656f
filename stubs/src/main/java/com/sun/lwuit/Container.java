/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.Layout;

/**
 * Keeps its children in order with the layout constraint each was added with. With a BorderLayout,
 * adding at a position that is taken replaces the component there.
 */
public class Container extends Component {
	private final Vector children = new Vector();
	private final Vector constraints = new Vector();
	private Layout layout;
	private boolean scrollableX;
	private boolean scrollableY;

	public Container() {
		uiid = "Container";
	}

	public Container(Layout layout) {
		this();
		this.layout = layout;
	}

	public void addComponent(Component cmp) {
		target().insert(null, cmp);
	}

	public void addComponent(Object constraints, Component cmp) {
		target().insert(constraints, cmp);
	}

	public void removeComponent(Component cmp) {
		target().remove(cmp);
	}

	public void removeAll() {
		Container t = target();
		synchronized (t.children) {
			for (int i = 0; i < t.children.size(); i++) {
				((Component) t.children.elementAt(i)).parent = null;
			}
			t.children.removeAllElements();
			t.constraints.removeAllElements();
		}
	}

	public Component getComponentAt(int index) {
		return (Component) target().children.elementAt(index);
	}

	public int getComponentCount() {
		return target().children.size();
	}

	/** True when the component is anywhere below this container. */
	public boolean contains(Component cmp) {
		for (Component c = cmp; c != null; c = c.parent) {
			if (c == this) {
				return true;
			}
		}
		return false;
	}

	public void setLayout(Layout layout) {
		target().layout = layout;
	}

	public int getLayoutWidth() {
		return calcPreferredW();
	}

	public int getLayoutHeight() {
		return calcPreferredH();
	}

	/** Lays the container out again: laidOut runs on every component below it, then on itself. */
	public void revalidate() {
		layout(this);
	}

	public void invalidate() {
	}

	public void setScrollable(boolean scrollable) {
		scrollableX = scrollable;
		scrollableY = scrollable;
	}

	public void setScrollableY(boolean scrollableY) {
		this.scrollableY = scrollableY;
	}

	public int getScrollIncrement() {
		return 20;
	}

	/** Where children go: the container itself (a form sends them to its content pane). */
	Container target() {
		return this;
	}

	Component[] children() {
		Container t = target();
		synchronized (t.children) {
			Component[] all = new Component[t.children.size()];
			t.children.copyInto(all);
			return all;
		}
	}

	/**
	 * The children as a screen shows them: under a BorderLayout top to bottom (north, west,
	 * center, east, south), else in the order added.
	 */
	Component[] childrenInLayoutOrder() {
		Container t = target();
		if (!(t.layout instanceof BorderLayout)) {
			return children();
		}
		String[] places = { BorderLayout.NORTH, BorderLayout.WEST, BorderLayout.CENTER, BorderLayout.EAST, BorderLayout.SOUTH };
		Vector ordered = new Vector();
		synchronized (t.children) {
			for (int p = 0; p <= places.length; p++) {
				for (int i = 0; i < t.children.size(); i++) {
					Object c = t.constraints.elementAt(i);
					if (p < places.length ? places[p].equals(c) : !isPlace(places, c)) {
						ordered.addElement(t.children.elementAt(i));
					}
				}
			}
		}
		Component[] all = new Component[ordered.size()];
		ordered.copyInto(all);
		return all;
	}

	private static boolean isPlace(String[] places, Object c) {
		for (int i = 0; i < places.length; i++) {
			if (places[i].equals(c)) {
				return true;
			}
		}
		return false;
	}

	private void insert(Object constraint, Component cmp) {
		if (cmp.parent != null) {
			throw new IllegalArgumentException("Component is already contained in Container: " + cmp.parent);
		}
		synchronized (children) {
			if (constraint != null && layout instanceof BorderLayout) {
				int i = constraints.indexOf(constraint);
				if (i >= 0) {
					remove((Component) children.elementAt(i));
				}
			}
			children.addElement(cmp);
			constraints.addElement(constraint);
			cmp.parent = this;
		}
	}

	private void remove(Component cmp) {
		synchronized (children) {
			int i = children.indexOf(cmp);
			if (i >= 0) {
				children.removeElementAt(i);
				constraints.removeElementAt(i);
				cmp.parent = null;
			}
		}
	}

	/** Widest child and the children's heights added up, plus this container's padding and margin. */
	int calcPreferredW() {
		Component[] all = children();
		int w = 0;
		for (int i = 0; i < all.length; i++) {
			w = Math.max(w, all[i].getPreferredW());
		}
		return w + insetW();
	}

	int calcPreferredH() {
		Component[] all = children();
		int h = 0;
		for (int i = 0; i < all.length; i++) {
			h += all[i].getPreferredH();
		}
		return h + insetH();
	}

	/** laidOut on every component below c, then on c. */
	static void layout(Component c) {
		if (c instanceof Container) {
			Container k = (Container) c;
			if (k.target() != k) {
				layout(k.target());
			} else {
				Component[] all = k.children();
				for (int i = 0; i < all.length; i++) {
					layout(all[i]);
				}
			}
		}
		c.laidOut();
	}
}
