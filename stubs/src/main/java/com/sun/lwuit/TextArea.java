/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.Vector;

import com.sun.lwuit.events.ActionListener;

/** Text over several rows; the console types into it (setText). */
public class TextArea extends Component {
	public static final int NUMERIC = 2;
	public static final int PASSWORD = 65536;
	public static final int UNEDITABLE = 131072;

	private String text = "";
	private int rows = 1;
	private int columns = 1;
	private int constraint;
	private int maxSize = 124;
	private boolean editable = true;
	private boolean scrollVisible = true;
	private int align = LEFT;
	final Vector actionListeners = new Vector();

	public TextArea() {
		uiid = "TextArea";
	}

	public TextArea(String text) {
		this();
		this.text = text;
	}

	public TextArea(int rows, int columns) {
		this();
		this.rows = rows;
		this.columns = columns;
	}

	public TextArea(int rows, int columns, int constraint) {
		this(rows, columns);
		this.constraint = constraint;
	}

	public TextArea(String text, int rows, int columns, int constraint) {
		this(rows, columns, constraint);
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getConstraint() {
		return constraint;
	}

	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setAlignment(int align) {
		this.align = align;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	/** A touch released on the text. Editing goes through the console, so nothing happens here. */
	public void pointerReleased(int x, int y) {
	}

	/** Draws the text, as stars under the PASSWORD constraint. */
	public void paint(Graphics g) {
		String shown = text == null ? "" : text;
		if ((constraint & PASSWORD) != 0) {
			shown = shown.replaceAll(".", "*");
		}
		g.drawString(shown, getX(), getY());
	}

	public void setIsScrollVisible(boolean visible) {
		scrollVisible = visible;
	}

	int calcPreferredW() {
		return columns * getStyle().getFont().charsWidth(new char[] { 'W' }, 0, 1) + insetW();
	}

	int calcPreferredH() {
		return rows * getStyle().getFont().getHeight() + insetH();
	}
}
