/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.plaf;

public class UIManager {
	private static final UIManager INSTANCE = new UIManager();

	private final LookAndFeel lookAndFeel = new LookAndFeel() {
	};

	private UIManager() {
	}

	public static UIManager getInstance() {
		return INSTANCE;
	}

	public LookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}
}
