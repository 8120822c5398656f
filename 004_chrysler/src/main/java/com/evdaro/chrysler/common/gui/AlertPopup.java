package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;

/**
 * A message with no button: it closes itself a few seconds after it shows.
 */
public class AlertPopup extends DialogBase {

	/** How long the popup stays, in milliseconds. */
	public static final long POPUP_TIME = 3000;

	private Label _title = new Label();
	private TextArea _text = new TextArea();

	public AlertPopup() {
		this("", "");
	}

	public AlertPopup(String title, String text) {
		addMessage(_title, _text);

		setTitle(title);
		setText(text);
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	public void setText(String text) {
		_text.setText(text);
	}

	/**
	 * Shows the popup; returns when it has closed itself.
	 */
	public void showCVPDialog() {
		Thread timer = new Thread("AlertPopup") {
			public void run() {
				try {
					Thread.sleep(POPUP_TIME);
				} catch (InterruptedException e) {
				}
				dispose();
			}
		};
		timer.setDaemon(true);
		timer.start();
		super.showCVPDialog();
	}
}
