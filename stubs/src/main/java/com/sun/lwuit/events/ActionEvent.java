/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.events;

public class ActionEvent {
	private final Object source;

	// Made by the toolkit when a button, list or text area fires.
	ActionEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
