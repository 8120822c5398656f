package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Base of the modal dialogs: three areas from top to bottom (title, content, buttons) over a
 * darkened screen. The middle and bottom areas use a BorderLayout.
 */
public class DialogBase extends Dialog {

	private Container _top;
	private Container _middle;
	private Container _bottom;

	public DialogBase() {
		setLayout(new BorderLayout());

		_top = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		_top.getStyle().setPadding(10, 10, 0, 0);
		_middle = new Container(new BorderLayout());
		_middle.getStyle().setPadding(10, 10, 10, 10);
		_bottom = new Container(new BorderLayout());
		_bottom.getStyle().setPadding(10, 10, 0, 0);

		addComponent(BorderLayout.NORTH, _top);
		addComponent(BorderLayout.CENTER, _middle);
		addComponent(BorderLayout.SOUTH, _bottom);

		// Like the lockout screen, the dialog turns everything behind it dark.
		getStyle().setBgTransparency(242);
		getStyle().setBgColor(0x000000);
	}

	public Container getTopContainer() {
		return _top;
	}

	public Container getMiddleContainer() {
		return _middle;
	}

	public Container getBottomContainer() {
		return _bottom;
	}

	/**
	 * Lays out a message: the title centred in the top area, the read-only text in the middle,
	 * both in the modal font.
	 */
	protected void addMessage(Label title, TextArea text) {
		_top.setLayout(new CenteredBoxLayout(BoxLayout.X_AXIS));
		_top.addComponent(title);
		title.getStyle().setFont(ResourceManager.getModalFont());
		title.setAlignment(Label.CENTER);

		_middle.addComponent(BorderLayout.CENTER, text);
		text.setEditable(false);
		text.getStyle().setFont(ResourceManager.getModalFont());
		text.setAlignment(Label.CENTER);
		text.getStyle().setPadding(0, 0, 10, 10);
	}

	/**
	 * Shows the dialog and returns once it is disposed (by one of its buttons, or by whoever
	 * holds it, e.g. a request). A dialog disposed before it shows does not show.
	 */
	public void showCVPDialog() {
		show();
	}
}
