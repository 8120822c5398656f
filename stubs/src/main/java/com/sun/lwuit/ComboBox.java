/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** A list shown as its chosen entry; the console shows and chooses its entries as a list's. */
public class ComboBox extends List {
	public ComboBox(Object[] items) {
		super(items);
		uiid = "ComboBox";
	}
}
