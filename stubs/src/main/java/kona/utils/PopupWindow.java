/*
 * Stand-in for the head unit's system popup (not the real library): the popup is shown on the screen
 * stand-in (com.sun.lwuit.Dialog) from its own thread; when it closes every listener hears the popup id, the
 * reason ("button" or "timeout") and the label of the button pressed ("" on timeout).
 */
package kona.utils;

import com.sun.lwuit.Command;
import com.sun.lwuit.Dialog;

import java.util.Vector;

public class PopupWindow {
	private static final PopupWindow instance = new PopupWindow();
	private final Vector listeners = new Vector();
	private int lastPopupId = 0;

	private PopupWindow() {
	}

	public static PopupWindow getInstance() {
		return instance;
	}

	public void addPopupWindowListener(PopupWindowListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Shows text with up to two buttons (a null or empty label leaves its button out) and returns at once.
	 * timeout is passed to the dialog as is (0 = none); option is not used here.
	 */
	public void drawPopup(final String text, String button1, String button2, final int timeout, boolean option) {
		final int popupId;
		synchronized (this) {
			popupId = ++lastPopupId;
		}
		Vector buttons = new Vector();
		if (button1 != null && button1.length() > 0) {
			buttons.addElement(new Command(button1));
		}
		if (button2 != null && button2.length() > 0) {
			buttons.addElement(new Command(button2));
		}
		final Command[] commands = new Command[buttons.size()];
		buttons.copyInto(commands);
		Thread thread = new Thread("PopupWindow-" + popupId) {
			public void run() {
				Command chosen = Dialog.show("", text, commands, Dialog.TYPE_CONFIRMATION, null, timeout);
				String reason = chosen == null ? "timeout" : "button";
				String pressed = chosen == null ? "" : chosen.getCommandName();
				Object[] current = listeners.toArray();
				for (int i = 0; i < current.length; i++) {
					((PopupWindowListener) current[i]).notifyPopupClosed(popupId, reason, pressed);
				}
			}
		};
		thread.start();
	}
}
