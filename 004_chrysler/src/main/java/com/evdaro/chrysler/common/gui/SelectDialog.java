package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * A choice among texts: one button per item; pressing one closes the dialog.
 */
public class SelectDialog extends DialogBase {

	/**
	 * Shows the items under the title and returns the index of the one chosen.
	 */
	public static int getSelectDialog(String title, String[] items) {
		SelectDialog d = new SelectDialog();
		d.setTitle(title);
		for (int i = 0; i < items.length; i++) {
			d.addItem(items[i], i);
		}
		d.showCVPDialog();
		return d._choice;
	}

	private Label _title = new Label();
	private Container _items = new Container(new BoxLayout(BoxLayout.Y_AXIS));
	/** -1 until an item is chosen. */
	private int _choice = -1;

	public SelectDialog() {
		getTopContainer().setLayout(new CenteredBoxLayout(BoxLayout.X_AXIS));
		getTopContainer().addComponent(_title);
		_title.getStyle().setFont(ResourceManager.getModalFont());
		_title.setAlignment(Label.CENTER);
		getMiddleContainer().addComponent(BorderLayout.CENTER, _items);
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	private void addItem(String text, final int index) {
		Button b = new TransparentButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_choice = index;
				dispose();
			}
		});
		_items.addComponent(b);
	}
}
