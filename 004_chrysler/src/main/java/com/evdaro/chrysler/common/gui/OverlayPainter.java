package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Component;
import com.sun.lwuit.Form;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.Painter;
import com.sun.lwuit.geom.Rectangle;

import java.util.Vector;

/**
 * Paints the components added to it over the form it belongs to, after the form itself (e.g.
 * buttons whose text reaches past their own area).
 */
public class OverlayPainter implements Painter {

	private Form _form;
	private Vector _components = new Vector();

	public OverlayPainter(Form form) {
		_form = form;
	}

	public void add(Component cmp) {
		_components.addElement(cmp);
	}

	public void paint(Graphics g, Rectangle rect) {
		for (int i = 0; i < _components.size(); i++) {
			((Component) _components.elementAt(i)).paint(g);
		}
	}
}
