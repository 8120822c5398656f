package com.evdaro.chrysler.common.gui;

import com.evdaro.chrysler.common.gui.keyboard.CVPKeyboardButton;
import com.evdaro.chrysler.common.gui.keyboard.CVPKeyboardListener;
import com.evdaro.chrysler.common.gui.keyboard.CVPKeyboardOKButton;
import com.evdaro.chrysler.common.gui.keyboard.CVPKeyboardSpaceButton;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * The on-screen keyboard of a text input (its listener). Constructing it opens it in a dialog,
 * starting from the input's text; each key is a button. OK hands the text to the input, closes
 * the keyboard and lets a text field open a keyboard again (CVPTextField.launchKeyboardFlag).
 * The input's constraint picks the keys: digits only (NUMERIC, or the numeric layout), an e-mail
 * set with no space (EMAILADDR), or letters, digits and a space; a PASSWORD input shows stars.
 * Typing stops at the input's maximum length.
 */
public class CVPKeyboard extends Container {

	/** The toolkit's input constraint of an e-mail address field. */
	public static final int EMAILADDR = 1;
	/** Letters, digits and punctuation. */
	public static final int LAYOUT_ALPHA = 0;
	/** Digits only. */
	public static final int LAYOUT_NUMERIC = 6;

	private static final String[] NUMERIC_ROWS = { "123", "456", "789", "0" };
	private static final String[] ALPHA_ROWS = { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm.,'-" };
	private static final String[] EMAIL_ROWS = { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm@._-" };

	private static Logger _logger = Log.createLogger("CVPKeyboard");

	private CVPKeyboardListener _listener;
	private boolean _password;
	private int _maxLength;
	private StringBuffer _text = new StringBuffer();
	private boolean _upper = false;
	private Vector _letterKeys = new Vector();
	private Label _display = new Label();
	private DialogBase _dialog = new DialogBase();

	public CVPKeyboard(CVPKeyboardListener listener) {
		this(listener, LAYOUT_ALPHA, null);
	}

	/**
	 * @param layout LAYOUT_ALPHA or LAYOUT_NUMERIC
	 * @param title the text over the keys; null shows the input's hint text
	 */
	public CVPKeyboard(CVPKeyboardListener listener, int layout, String title) {
		super(new BoxLayout(BoxLayout.Y_AXIS));
		_listener = listener;
		int constraint = listener.getInputConstraint();
		_password = (constraint & TextArea.PASSWORD) != 0;
		_maxLength = listener.getMaxTextLength();

		// The hint is not text: a field showing its hint starts empty.
		String start = listener.getTextInput();
		if (start != null && !start.equals(listener.getHintText())) {
			_text.append(start);
		}

		boolean numeric = layout == LAYOUT_NUMERIC || (constraint & TextArea.NUMERIC) != 0;
		boolean email = (constraint & 0xffff) == EMAILADDR;
		String[] rows = numeric ? NUMERIC_ROWS : (email ? EMAIL_ROWS : ALPHA_ROWS);

		_display.getStyle().setFont(ResourceManager.getMainFont());
		_display.getStyle().setBgImage(ResourceManager.getCommonResourceImage("input_field_xl.png"));
		addComponent(_display);
		for (int i = 0; i < rows.length; i++) {
			Container row = new Container(new BoxLayout(BoxLayout.X_AXIS));
			for (int j = 0; j < rows[i].length(); j++) {
				row.addComponent(createCharKey(rows[i].substring(j, j + 1)));
			}
			addComponent(row);
		}
		addComponent(createControlRow(numeric, email));
		updateDisplay();

		Label titleLabel = new Label(title != null ? title : listener.getHintText());
		titleLabel.getStyle().setFont(ResourceManager.getTitleFont());
		_dialog.getTopContainer().addComponent(titleLabel);
		_dialog.getMiddleContainer().addComponent(BorderLayout.CENTER, this);

		// Opened after the caller returns (a dialog shown here would hold the caller until it
		// closes).
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				_dialog.showCVPDialog();
			}
		});
	}

	private Button createCharKey(String ch) {
		final CVPKeyboardButton key = new CVPKeyboardButton(ch);
		if (Character.isLetter(ch.charAt(0))) {
			_letterKeys.addElement(key);
		}
		key.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				type(key.getText());
			}
		});
		return key;
	}

	/**
	 * Shift (not for digits), space (not for digits or e-mail), delete and OK.
	 */
	private Container createControlRow(boolean numeric, boolean email) {
		Container row = new Container(new BoxLayout(BoxLayout.X_AXIS));
		if (!numeric) {
			Button shift = new CVPKeyboardButton(Messages.getString("CVPKeyboard.SHIFT"));
			shift.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					shift();
				}
			});
			row.addComponent(shift);
		}
		if (!numeric && !email) {
			Button space = new CVPKeyboardSpaceButton(Messages.getString("CVPKeyboard.SPACE"));
			space.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					type(" ");
				}
			});
			row.addComponent(space);
		}
		Button delete = new CVPKeyboardButton(Messages.getString("CVPKeyboard.DELETE"));
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (_text.length() > 0) {
					_text.setLength(_text.length() - 1);
					updateDisplay();
				}
			}
		});
		row.addComponent(delete);
		Button ok = new CVPKeyboardOKButton(Messages.getString("CVPKeyboard.OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				close();
			}
		});
		row.addComponent(ok);
		return row;
	}

	private void type(String s) {
		if (_text.length() + s.length() > _maxLength) {
			return;
		}
		_text.append(s);
		updateDisplay();
	}

	/**
	 * Switches the letter keys between lower and upper case.
	 */
	private void shift() {
		_upper = !_upper;
		for (int i = 0; i < _letterKeys.size(); i++) {
			Button key = (Button) _letterKeys.elementAt(i);
			key.setText(_upper ? key.getText().toUpperCase() : key.getText().toLowerCase());
		}
	}

	private void updateDisplay() {
		String shown = _text.toString();
		if (_password) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < shown.length(); i++) {
				stars.append('*');
			}
			shown = stars.toString();
		}
		_display.setText(shown);
		_display.repaint();
	}

	/**
	 * Hands the text to the input and closes; a text field may open a keyboard again.
	 */
	private void close() {
		_logger.debug("Keyboard closed");
		_listener.setTextInput(_text.toString());
		CVPTextField.launchKeyboardFlag = false;
		_dialog.dispose();
	}
}
