/*
 * Builds a modal dialog with a centered title, a message, a green positive button, and optional
 * red negative and white neutral buttons laid out in a row. Each button records its state constant
 * and disposes the dialog. showDialog builds one, shows it, and returns the state read after
 * showCVPDialog returns. _state starts at STATE_NEG, so a dismissal that no button handled reports
 * negative.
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

public class ConfirmationDialog extends DialogBase {
	/**
	 * Result codes stored in _state by the button listeners: positive 2, negative 1, neutral 0.
	 */
	public static final int STATE_POS = 2;
	public static final int STATE_NEG = 1;
	public static final int STATE_NEUTRAL = 0;

	public static int showDialog(String title, String text,
			String OKButtonText, String CancelButtonText) {
		ConfirmationDialog alert = new ConfirmationDialog(OKButtonText,
				CancelButtonText);
		alert.setTitle(title);
		alert.setText(text);
		alert.showCVPDialog();

		return alert.getState();
	}

	private Label _title = new Label();
	private TextArea _text = new TextArea();
	private Button _cancel;
	private Button _OK;
	private Button _neutral = null;
	/**
	 * Default is negative, so the dialog reports "cancel" unless a button sets something else.
	 */
	private int _state = STATE_NEG;

	/**
	 * Two Button Dialog (OK/Cancel)
	 */
	public ConfirmationDialog(String OKButtonText, String CancelButtonText) {
		// An empty neutral text means no neutral button is created.
		this(OKButtonText, CancelButtonText, "");
	}

	/**
	 * Three Button Dialog (OK/Cancel/Neutral)
	 */
	public ConfirmationDialog(String OKButtonText, String CancelButtonText,
			String NeutralButtonText) {

		getTopContainer().setLayout(new CenteredBoxLayout(BoxLayout.X_AXIS));

		getTopContainer().addComponent(_title);
		_title.getStyle().setFont(ResourceManager.getModalFont());
		_title.setAlignment(Label.CENTER);

		getMiddleContainer().addComponent(BorderLayout.CENTER, _text);
		_text.getStyle().setFont(ResourceManager.getModalFont());
		_text.getSelectedStyle().setFont(ResourceManager.getModalFont());
		_text.setAlignment(Label.CENTER);
		_text.getStyle().setPadding(0, 0, 10, 10);
		_text.getSelectedStyle().setPadding(0, 0, 10, 10);

		_OK = getPositiveDialogButton(OKButtonText);
		_OK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				_state = STATE_POS;
				dispose();
			}
		});

		// Null or empty cancel text leaves out the negative button, and getNegetiveButton then
		// returns null.
		if (CancelButtonText != null && !CancelButtonText.equals("")) {
			_cancel = getNegativeDialogButton(CancelButtonText);
			_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					_state = STATE_NEG;
					dispose();
				}
			});
		}

		// NeutralButtonText must not be null, because equals is called on it directly and would
		// throw NullPointerException.
		if (!NeutralButtonText.equals("")) {
			_neutral = getNeutralDialogButton(NeutralButtonText);
			_neutral.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					_state = STATE_NEUTRAL;
					dispose();
				}
			});
		}

		// Buttons are added in the order positive, negative, neutral, with a spacer before each
		// button after the first.
		Container bottom = new Container(new CenteredBoxLayout(
				BoxLayout.X_AXIS));
		bottom.addComponent(_OK);
		if (CancelButtonText != null && !CancelButtonText.equals("")) {
			bottom.addComponent(createSpacer());
			bottom.addComponent(_cancel);
		}
		if (!NeutralButtonText.equals("")) {
			bottom.addComponent(createSpacer());
			bottom.addComponent(_neutral);
		}

		getBottomContainer().addComponent(BorderLayout.CENTER, bottom);
	}

	public Container createSpacer() {
		Container spacer = new Container();
		// Fixed 54-pixel preferred width keeps the gaps between buttons equal.
		spacer.setPreferredW(54);
		return spacer;
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	public void setText(String text) {
		_text.setText(text);
	}

	public boolean IsOK() {
		return _state == STATE_POS;
	}

	public int getState() {
		return _state;
	}

	public Button getPositiveDialogButton(String text) {
		Button b = new CVPMainButton(text);
		b.getStyle().setFgColor(0x39B54A);
		b.getSelectedStyle().setFgColor(0x39B54A);
		b.getPressedStyle().setFgColor(0x39B54A);
		return b;
	}

	public Button getNegativeDialogButton(String text) {
		Button b = new CVPMainButton(text);
		b.getStyle().setFgColor(0xED1C24);
		b.getSelectedStyle().setFgColor(0xED1C24);
		b.getPressedStyle().setFgColor(0xED1C24);
		return b;
	}
	
	public Button getNeutralDialogButton(String text) {
		Button b = new CVPMainButton(text);
		b.getStyle().setFgColor(0xffffff);
		b.getSelectedStyle().setFgColor(0xffffff);
		b.getPressedStyle().setFgColor(0xffffff);
		return b;
	}

	public Button getPositiveButton() {
		return _OK;
	}

	public Button getNegetiveButton() {
		return _cancel;
	}
}
