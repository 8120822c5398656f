/*
 * Builds a one-button message on DialogBase: the title and text go into the message area through
 * addMessage, and the button sits centered in the bottom container. The setters change the shown
 * texts in place, so one instance can be reused with a new title, text or button label.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * A message with one button (OK unless told otherwise). The button closes the dialog; listeners
 * added with addButtonActionListener run after that.
 */
public class AlertDialog extends DialogBase {

	private Label _title = new Label();
	private TextArea _text = new TextArea();
	private Button _button;

	public AlertDialog() {
		this("", "");
	}

	public AlertDialog(String title, String text) {
		// The button label is looked up in the common GUI message bundle under "AlertDialog.OK".
		this(title, text, Messages.getString("AlertDialog.OK"));
	}

	public AlertDialog(String title, String text, String buttonText) {
		addMessage(_title, _text);
		// Only the selected style gets the modal font; the other styles of the text keep their
		// existing font.
		_text.getSelectedStyle().setFont(ResourceManager.getModalFont());

		_button = new CVPMainButton(buttonText);
		_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		// This wrapping row centers the button horizontally within the bottom container's CENTER
		// region.
		Container bottom = new Container(new CenteredBoxLayout(BoxLayout.X_AXIS));
		bottom.addComponent(_button);
		getBottomContainer().addComponent(BorderLayout.CENTER, bottom);

		setTitle(title);
		setText(text);
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	public void setText(String text) {
		_text.setText(text);
	}

	public void setButtonText(String text) {
		_button.setText(text);
	}

	public void addButtonActionListener(ActionListener l) {
		_button.addActionListener(l);
	}
}
