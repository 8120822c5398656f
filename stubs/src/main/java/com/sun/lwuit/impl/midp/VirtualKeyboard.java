/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit.impl.midp;

import com.sun.lwuit.Dialog;
import com.sun.lwuit.impl.VirtualKeyboardInterface;

public class VirtualKeyboard extends Dialog implements VirtualKeyboardInterface {
	public VirtualKeyboard() {
	}
}
