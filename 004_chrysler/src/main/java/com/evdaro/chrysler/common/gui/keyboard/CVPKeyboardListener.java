package com.evdaro.chrysler.common.gui.keyboard;

/**
 * A text input the on-screen keyboard (CVPKeyboard) types into: the keyboard starts from the
 * input's text, honours its constraint and maximum length, and hands the text back on OK.
 */
public interface CVPKeyboardListener {

	String getTextInput();

	void setTextInput(String text);

	/**
	 * The grey text shown while the input is empty (it is not the input's text).
	 */
	String getHintText();

	int getMaxTextLength();

	/**
	 * The toolkit's input constraint (TextArea.NUMERIC, TextArea.PASSWORD, CVPKeyboard.EMAILADDR).
	 */
	int getInputConstraint();
}
