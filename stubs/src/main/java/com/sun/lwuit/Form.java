/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.animations.Animation;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.layouts.Layout;

/**
 * A screen. Its components go to its content pane. show() makes it the current screen, then calls
 * onShow, laidOut (on every component, then the form), prints it on the console and calls
 * onShowCompleted, all on the event thread.
 */
public class Form extends Container {
	private final Container contentPane = new Container();
	String title = "";
	private final Button[] softButtons = new Button[3];
	private final Vector animated = new Vector();
	private Component focused;

	public Form() {
		uiid = "Form";
		contentPane.parent = this;
	}

	public void show() {
		Display.getInstance().show(this);
	}

	protected void onShow() {
	}

	protected void onShowCompleted() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Container getContentPane() {
		return contentPane;
	}

	/** The soft button at that place (0 to 2); none of them carries a command here. */
	public Button getSoftButton(int offset) {
		if (softButtons[offset] == null) {
			softButtons[offset] = new Button();
		}
		return softButtons[offset];
	}

	public void registerAnimated(Animation cmp) {
		if (!animated.contains(cmp)) {
			animated.addElement(cmp);
		}
	}

	public void deregisterAnimated(Animation cmp) {
		animated.removeElement(cmp);
	}

	/** Moves the focus: the old component hears focusLost, the new one focusGained. */
	public void setFocused(Component cmp) {
		Component old = focused;
		focused = cmp;
		if (old != null && old != cmp) {
			Object[] all = old.focusListeners.toArray();
			for (int i = 0; i < all.length; i++) {
				((FocusListener) all[i]).focusLost(old);
			}
		}
		if (cmp != null && old != cmp) {
			Object[] all = cmp.focusListeners.toArray();
			for (int i = 0; i < all.length; i++) {
				((FocusListener) all[i]).focusGained(cmp);
			}
		}
	}

	public void setScrollable(boolean scrollable) {
		contentPane.setScrollable(scrollable);
	}

	public void setLayout(Layout layout) {
		contentPane.setLayout(layout);
	}

	public void addComponent(Object constraints, Component cmp) {
		contentPane.addComponent(constraints, cmp);
	}

	Container target() {
		return contentPane;
	}
}
