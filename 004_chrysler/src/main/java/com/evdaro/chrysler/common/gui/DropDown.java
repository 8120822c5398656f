package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;

import java.util.Vector;

/**
 * A choice among texts: a button showing the chosen text and a down arrow. Pressing it opens a SelectDialog with
 * the label's text as title; once an item is chosen the action listeners are told. The shown text
 * starts empty (nothing chosen yet) and the current index starts at the given one.
 */
public class DropDown extends Container {

	private Label _label;
	private String[] _items;
	private int _current;
	private Button _button;
	private Vector _listeners = new Vector();

	public DropDown(String title, String[] items, int current, int width) {
		this(new Label(title), items, current, width);
	}

	public DropDown(Label label, String[] items, int current, int width) {
		super(new BorderLayout());
		_label = label;
		_items = items;
		_current = current;

		_button = new Button("");
		_button.setIcon(ResourceManager.getCommonResourceImage("dropdown_arrow.png"));
		_button.getStyle().setFont(ResourceManager.getMainFont());
		_button.getSelectedStyle().setFont(ResourceManager.getMainFont());
		_button.getStyle().setBgImage(ResourceManager.getCommonResourceImage("input_field_xl.png"));
		_button.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("input_field_xl.png"));
		_button.setPreferredW(width);
		_button.setPreferredH(44);
		_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				select(evt);
			}
		});
		addComponent(BorderLayout.CENTER, _button);
	}

	private void select(ActionEvent evt) {
		int choice = SelectDialog.getSelectDialog(_label.getText(), _items);
		if (choice < 0) {
			return;
		}
		setCurrent(choice);
		for (int i = 0; i < _listeners.size(); i++) {
			((ActionListener) _listeners.elementAt(i)).actionPerformed(evt);
		}
	}

	public void addActionListener(ActionListener l) {
		_listeners.addElement(l);
	}

	public int getCurrent() {
		return _current;
	}

	public String getCurrentStr() {
		return _items[_current];
	}

	public void setCurrent(int index) {
		_current = index;
		_button.setText(_items[index]);
	}

	/**
	 * Chooses the item equal to value; a value not among the items changes nothing.
	 */
	public void setCurrent(String value) {
		for (int i = 0; i < _items.length; i++) {
			if (_items[i].equals(value)) {
				setCurrent(i);
				return;
			}
		}
	}

	public String getText() {
		return _button.getText();
	}

	/**
	 * Shows the text; when it is one of the items, that item becomes the current one.
	 */
	public void setText(String text) {
		_button.setText(text);
		for (int i = 0; i < _items.length; i++) {
			if (_items[i].equals(text)) {
				_current = i;
				return;
			}
		}
	}
}
