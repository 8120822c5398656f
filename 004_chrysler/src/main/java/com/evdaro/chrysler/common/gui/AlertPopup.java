package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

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
		getTopContainer().setLayout(new CenteredBoxLayout(BoxLayout.X_AXIS));
		getTopContainer().addComponent(_title);
		_title.getStyle().setFont(ResourceManager.getModalFont());
		_title.setAlignment(Label.CENTER);

		getMiddleContainer().addComponent(BorderLayout.CENTER, _text);
		_text.setEditable(false);
		_text.getStyle().setFont(ResourceManager.getModalFont());
		_text.setAlignment(Label.CENTER);
		_text.getStyle().setPadding(0, 0, 10, 10);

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
