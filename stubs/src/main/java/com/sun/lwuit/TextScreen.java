/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.ArrayList;

import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.ListCellRenderer;

/**
 * The current form as text, for the console: a header line (class name and title), then in tree
 * order (a border layout's places from top to bottom) every visible component that shows text.
 * Buttons, text fields and list entries are numbered [n]; pressing n does what a touch on it does.
 */
final class TextScreen implements host.Console.Screen {
	/** The form last printed. */
	private static Form printed;

	/** A form or dialog has shown: print it. */
	static void shown(Form f) {
		printed = f;
		System.out.print(text(f));
		System.out.flush();
	}

	/** A dialog went away: print the screen that is current again, unless it is already printed. */
	static void reshow() {
		Form f = Display.getInstance().getCurrent();
		if (f != null && f != printed) {
			shown(f);
		}
	}

	public String render() {
		return text(Display.getInstance().getCurrent());
	}

	public String press(int n) {
		Object item = item(n);
		if (item == null) {
			return "no item " + n;
		}
		if (item instanceof Entry) {
			Entry e = (Entry) item;
			if (!e.list.isEnabled()) {
				return "item " + n + " is disabled";
			}
			e.list.choose(e.index);
			return null;
		}
		Component c = (Component) item;
		if (!c.isEnabled()) {
			return "item " + n + " is disabled";
		}
		c.pointerReleased(c.getX() + c.getPreferredW() / 2, c.getY() + c.getPreferredH() / 2);
		return null;
	}

	public String type(int n, String text) {
		Object item = item(n);
		if (!(item instanceof TextArea)) {
			return item == null ? "no item " + n : "item " + n + " is not a text field";
		}
		TextArea t = (TextArea) item;
		if (!t.isEnabled() || !t.isEditable()) {
			return "item " + n + " cannot be typed into";
		}
		t.setText(text);
		return null;
	}

	private static Object item(int n) {
		ArrayList items = new ArrayList();
		Form f = Display.getInstance().getCurrent();
		if (f != null) {
			walk(f, null, items);
		}
		return n >= 1 && n <= items.size() ? items.get(n - 1) : null;
	}

	private static String text(Form f) {
		if (f == null) {
			return "== (no screen) ==\n";
		}
		StringBuffer out = new StringBuffer("== ").append(className(f));
		if (f.title != null && f.title.length() > 0) {
			out.append(": ").append(f.title);
		}
		out.append(" ==\n");
		walk(f, out, new ArrayList());
		return out.toString();
	}

	/** Writes c and what is below it (out may be null: only the numbered items are collected). */
	private static void walk(Component c, StringBuffer out, ArrayList items) {
		if (!c.visible) {
			return;
		}
		if (c instanceof List) {
			List l = (List) c;
			for (int i = 0; i < l.size(); i++) {
				items.add(new Entry(l, i));
				if (out != null) {
					String mark = l instanceof ComboBox && i == l.getSelectedIndex() ? "* " : "";
					line(out, "[" + items.size() + "] " + mark + entryText(l, i), l);
				}
			}
		} else if (c instanceof Button) {
			items.add(c);
			if (out != null) {
				Button b = (Button) c;
				String t = oneLine(b.getText());
				if (t.length() == 0) {
					t = "<" + (b.icon != null && b.icon.name != null ? b.icon.name : b.getUIID()) + ">";
				}
				if ((b instanceof RadioButton || b instanceof CheckBox) && b.isSelected()) {
					t += " (selected)";
				}
				line(out, "[" + items.size() + "] " + t, b);
			}
		} else if (c instanceof TextField) {
			items.add(c);
			if (out != null) {
				TextField t = (TextField) c;
				line(out, "[" + items.size() + "] input: " + oneLine(painted(t)) + (t.isEditable() ? "" : " (read-only)"), t);
			}
		} else if (c instanceof Label) {
			String t = ((Label) c).getText();
			if (out != null && t != null && t.trim().length() > 0) {
				out.append(t.trim()).append('\n');
			}
		} else if (c instanceof TextArea) {
			String t = ((TextArea) c).getText();
			if (out != null && t != null && t.trim().length() > 0) {
				out.append(t.trim()).append('\n');
			}
		} else if (c instanceof Container) {
			Component[] all = ((Container) c).childrenInLayoutOrder();
			for (int i = 0; i < all.length; i++) {
				walk(all[i], out, items);
			}
		}
	}

	private static void line(StringBuffer out, String text, Component c) {
		out.append(text);
		if (!c.isEnabled()) {
			out.append(" (disabled)");
		}
		out.append('\n');
	}

	/** What the field draws (a password field draws stars). */
	private static String painted(TextArea t) {
		Graphics g = new Graphics();
		try {
			t.paint(g);
			return g.text.toString();
		} catch (RuntimeException e) {
			return t.getText() == null ? "" : t.getText();
		}
	}

	/** An entry as its cell renderer shows it (the texts in the renderer's component), else toString(). */
	private static String entryText(List l, int i) {
		Object value = l.getModel().getItemAt(i);
		try {
			ListCellRenderer r = l.renderer != null ? l.renderer : new DefaultListCellRenderer();
			StringBuffer texts = new StringBuffer();
			collect(r.getListCellRendererComponent(l, value, i, i == l.getSelectedIndex()), texts);
			if (texts.toString().trim().length() > 0) {
				return oneLine(texts.toString());
			}
		} catch (RuntimeException e) {
			// shown through toString()
		}
		return oneLine(String.valueOf(value));
	}

	private static void collect(Component c, StringBuffer texts) {
		if (c == null || !c.visible) {
			return;
		}
		String t = null;
		if (c instanceof Label) {
			t = ((Label) c).getText();
		} else if (c instanceof TextArea) {
			t = ((TextArea) c).getText();
		} else if (c instanceof Container) {
			Component[] all = ((Container) c).children();
			for (int i = 0; i < all.length; i++) {
				collect(all[i], texts);
			}
		}
		if (t != null && t.trim().length() > 0) {
			texts.append(texts.length() > 0 ? " " : "").append(t.trim());
		}
	}

	private static String oneLine(String s) {
		return s == null ? "" : s.replace('\n', ' ').trim();
	}

	private static String className(Object o) {
		Class c = o.getClass();
		while (c.getSimpleName().length() == 0) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	/** Entry index of a list. */
	private static final class Entry {
		final List list;
		final int index;

		Entry(List list, int index) {
			this.list = list;
			this.index = index;
		}
	}
}
