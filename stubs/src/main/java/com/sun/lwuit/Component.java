/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.lang.reflect.Constructor;
import java.util.Vector;

import com.sun.lwuit.animations.Animation;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

/**
 * Base of every component. Keeps its state (enabled, visible, styles, preferred size, focus
 * neighbours, listeners, parent). Nothing is laid out on a real screen: x and y are 0 and the
 * height is the preferred height.
 */
public class Component implements Animation {
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;

	Container parent;
	boolean visible = true;
	private boolean enabled = true;
	private boolean focusable = true;
	private Style unselectedStyle;
	private Style selectedStyle;
	private int preferredW = -1;
	private int preferredH = -1;
	private Dimension scrollSize;
	private int scrollY;
	private Component nextFocusDown;
	private Component nextFocusUp;
	final Vector focusListeners = new Vector();
	String uiid = "Component";

	public Style getStyle() {
		return getUnselectedStyle();
	}

	public Style getSelectedStyle() {
		if (selectedStyle == null) {
			selectedStyle = newStyle();
		}
		return selectedStyle;
	}

	public Style getUnselectedStyle() {
		if (unselectedStyle == null) {
			unselectedStyle = newStyle();
		}
		return unselectedStyle;
	}

	public String getUIID() {
		return uiid;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getHeight() {
		return getPreferredH();
	}

	public int getPreferredW() {
		return preferredW >= 0 ? preferredW : calcPreferredW();
	}

	public int getPreferredH() {
		return preferredH >= 0 ? preferredH : calcPreferredH();
	}

	public void setPreferredW(int preferredW) {
		this.preferredW = preferredW;
	}

	public void setPreferredH(int preferredH) {
		this.preferredH = preferredH;
	}

	public Dimension getScrollDimension() {
		return scrollSize != null ? scrollSize : new Dimension(getPreferredW(), getPreferredH());
	}

	public void setScrollSize(Dimension size) {
		scrollSize = size;
	}

	/** The content's vertical scroll offset; the console shows all of it, so it is only kept. */
	protected void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Component getNextFocusDown() {
		return nextFocusDown;
	}

	public Component getNextFocusUp() {
		return nextFocusUp;
	}

	public void setNextFocusDown(Component cmp) {
		nextFocusDown = cmp;
	}

	public void setNextFocusUp(Component cmp) {
		nextFocusUp = cmp;
	}

	public void addFocusListener(FocusListener l) {
		focusListeners.addElement(l);
	}

	/** Nothing is drawn, so there is nothing to draw again. */
	public void repaint() {
	}

	public void paint(Graphics g) {
	}

	/** A touch released on this component. The base component does nothing with it. */
	public void pointerReleased(int x, int y) {
	}

	/** Called once the component has been laid out (when its form shows or its container revalidates). */
	protected void laidOut() {
	}

	int calcPreferredW() {
		return 0;
	}

	int calcPreferredH() {
		return 0;
	}

	/** Horizontal padding and margin of the current style. */
	int insetW() {
		Style s = getStyle();
		return s.getPadding(LEFT) + s.getPadding(RIGHT) + s.getMargin(LEFT) + s.getMargin(RIGHT);
	}

	/** Vertical padding and margin of the current style (index 2 is the bottom). */
	int insetH() {
		Style s = getStyle();
		return s.getPadding(TOP) + s.getPadding(2) + s.getMargin(TOP) + s.getMargin(2);
	}

	Form getComponentForm() {
		Component c = this;
		while (c != null && !(c instanceof Form)) {
			c = c.parent;
		}
		return (Form) c;
	}

	static Style newStyle() {
		Style s = (Style) make(Style.class);
		s.setFont(Font.DEFAULT);
		return s;
	}

	/**
	 * Makes an object of the toolkit whose constructor is not open to the project (Style,
	 * ActionEvent live in other packages of the toolkit).
	 */
	static Object make(Class type, Object... args) {
		try {
			Constructor[] all = type.getDeclaredConstructors();
			for (int i = 0; i < all.length; i++) {
				if (all[i].getParameterTypes().length == args.length) {
					all[i].setAccessible(true);
					return all[i].newInstance(args);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot make " + type.getName(), e);
		}
		throw new IllegalStateException("cannot make " + type.getName());
	}
}
