package com.evdaro.chrysler.common.gui;

/**
 * Scroll manager of a ScrollableContainer: one step is the container's scroll increment, and
 * there are as many steps as the content is taller than the container.
 */
public class ScrollableContainerScrollManager extends ScrollManager {

	private ScrollableContainer _container;

	public ScrollableContainerScrollManager(ScrollableContainer container, int step) {
		_container = container;
		_currentStep = step;
	}

	/**
	 * Worked out from the container's current size, so it follows content added later.
	 */
	public int getSteps() {
		int content = _container.getLayoutHeight();
		int visible = _container.getHeight();
		int increment = _container.getScrollIncrement();
		if (content <= visible || increment <= 0) {
			return 0;
		}
		return (content - visible + increment - 1) / increment;
	}

	protected void scrollTo(int step) {
		_container.scrollTo(step * _container.getScrollIncrement());
	}
}
