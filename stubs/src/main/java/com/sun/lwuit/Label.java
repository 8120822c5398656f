/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

/** Text and/or an icon. */
public class Label extends Component {
	private String text = "";
	Image icon;
	private int align = LEFT;

	public Label() {
		uiid = "Label";
	}

	public Label(String text) {
		this();
		this.text = text;
	}

	public Label(Image icon) {
		this();
		this.icon = icon;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public void setAlignment(int align) {
		this.align = align;
	}

	public void paint(Graphics g) {
		if (text != null) {
			g.drawString(text, getX(), getY());
		}
		if (icon != null) {
			g.drawImage(icon, getX(), getY());
		}
	}

	int calcPreferredW() {
		int w = text == null ? 0 : getStyle().getFont().stringWidth(text);
		return w + (icon == null ? 0 : icon.width) + insetW();
	}

	int calcPreferredH() {
		int h = text == null || text.length() == 0 ? 0 : getStyle().getFont().getHeight();
		return Math.max(h, icon == null ? 0 : icon.height) + insetH();
	}
}
