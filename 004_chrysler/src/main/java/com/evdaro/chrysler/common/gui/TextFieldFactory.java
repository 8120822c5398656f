package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.TextArea;

/**
 * Makes the text fields of the forms. The size is the field's width class: 1 small, 2 medium,
 * 3 large (any other value is taken as large).
 */
public class TextFieldFactory {

	private static final int WIDTH_SMALL = 150;
	private static final int WIDTH_MEDIUM = 250;
	private static final int WIDTH_LARGE = 450;

	public static CVPTextField createTextField(int size) {
		CVPTextField field = new CVPTextField();
		field.setPreferredW(getWidth(size));
		return field;
	}

	public static CVPTextField createNumericTextField(int size) {
		CVPTextField field = createTextField(size);
		field.setConstraint(TextArea.NUMERIC);
		return field;
	}

	/**
	 * Digits only, shown as stars.
	 */
	public static CVPTextField createPINTextField(int size) {
		CVPTextField field = createTextField(size);
		field.setConstraint(TextArea.NUMERIC | TextArea.PASSWORD);
		return field;
	}

	public static CVPTextField createEmailField(int size) {
		CVPTextField field = createTextField(size);
		field.setConstraint(CVPKeyboard.EMAILADDR);
		return field;
	}

	private static int getWidth(int size) {
		switch (size) {
		case 1:
			return WIDTH_SMALL;
		case 2:
			return WIDTH_MEDIUM;
		default:
			return WIDTH_LARGE;
		}
	}
}
