/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * A modal form: show() blocks its caller until dispose(). Shown on the event thread, the event
 * thread keeps running queued work while it waits. After dispose the screen that was current
 * before is current again.
 */
public class Dialog extends Form {
	public static final int TYPE_CONFIRMATION = 2;

	/** Between show() and dispose(). */
	boolean showing;
	/** Shown at least once. */
	boolean shown;
	/** dispose() came before the first show(): that show ends at once. */
	boolean disposedEarly;
	/** The screen that was current when this dialog showed. */
	Form previous;

	public Dialog() {
		uiid = "Dialog";
	}

	public Dialog(String title) {
		this();
		this.title = title;
	}

	public void show() {
		Display.getInstance().showModal(this);
	}

	public void dispose() {
		Display.getInstance().dispose(this);
	}

	/**
	 * Shows a dialog with the text and one button a command and returns the command chosen, or
	 * null when timeout (milliseconds, when above 0) passes first.
	 */
	public static Command show(String title, String text, Command[] cmds, int type, Image icon, long timeout) {
		final Dialog d = new Dialog(title);
		final Command[] chosen = new Command[1];
		TextArea body = new TextArea(text);
		body.setEditable(false);
		d.addComponent(body);
		if (icon != null) {
			d.addComponent(new Label(icon));
		}
		for (int i = 0; cmds != null && i < cmds.length; i++) {
			final Command cmd = cmds[i];
			Button b = new Button(cmd.getCommandName());
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					chosen[0] = cmd;
					d.dispose();
				}
			});
			d.addComponent(b);
		}
		if (timeout > 0) {
			final long wait = timeout;
			Thread timer = new Thread("Dialog timeout") {
				public void run() {
					try {
						Thread.sleep(wait);
					} catch (InterruptedException e) {
						return;
					}
					Display.getInstance().callSerially(new Runnable() {
						public void run() {
							d.dispose();
						}
					});
				}
			};
			timer.setDaemon(true);
			timer.start();
		}
		d.show();
		return chosen[0];
	}

	/** Shows a dialog with an OK and, when given, a cancel button; true when OK is chosen. */
	public static boolean show(String title, String text, String okText, String cancelText) {
		Command ok = new Command(okText);
		Command[] cmds = cancelText == null ? new Command[] { ok } : new Command[] { ok, new Command(cancelText) };
		return show(title, text, cmds, TYPE_CONFIRMATION, null, 0) == ok;
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}
}
