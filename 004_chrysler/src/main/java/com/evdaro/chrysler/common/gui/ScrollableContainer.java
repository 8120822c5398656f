package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.Layout;

/**
 * A vertically scrolling container driven by a scroll manager (and its Scrollbar) rather than by
 * dragging.
 */
public class ScrollableContainer extends Container {

	private ScrollManager _scrollMgr = null;

	public ScrollableContainer(Layout layout) {
		super(layout);
		setScrollableY(true);
	}

	public void setScrollbar(ScrollManager mgr) {
		_scrollMgr = mgr;
	}

	/**
	 * Scrolls the content to y pixels from its top.
	 */
	public void scrollTo(int y) {
		setScrollY(y);
		repaint();
	}

	/**
	 * Back to the top, with the bar showing it.
	 */
	public void resetScrolling() {
		scrollTo(0);
		if (_scrollMgr != null) {
			_scrollMgr.setCurrentStep(0);
		}
	}
}
