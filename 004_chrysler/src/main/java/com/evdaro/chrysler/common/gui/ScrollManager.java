package com.evdaro.chrysler.common.gui;

/**
 * Scroll position of a Scrollbar: the current step, from 0 to getSteps(). The up and down
 * actions move one step, scroll the content and update the bar (arrows, count, slider).
 */
public class ScrollManager {

	protected Scrollbar _scrollbar = null;
	protected int _steps = 0;
	protected int _currentStep = 0;

	public ScrollManager() {
	}

	/**
	 * Called by the Scrollbar's constructor before its buttons exist, so only the bar is kept
	 * here.
	 */
	public void setScrollbarContainer(Scrollbar scrollbar) {
		_scrollbar = scrollbar;
	}

	public int getSteps() {
		return _steps;
	}

	public int getCurrentStep() {
		return _currentStep;
	}

	public void setCurrentStep(int step) {
		_currentStep = step;
		scrollTo(step);
		updateScrollbar();
	}

	public void UpAction() {
		if (_currentStep > 0) {
			setCurrentStep(_currentStep - 1);
		}
	}

	public void DownAction() {
		if (_currentStep < getSteps()) {
			setCurrentStep(_currentStep + 1);
		}
	}

	/**
	 * Moves the content to the step. Nothing to move here; subclasses scroll their content.
	 */
	protected void scrollTo(int step) {
	}

	/**
	 * Arrows are active only where there is somewhere to scroll to.
	 */
	public void updateScrollbar() {
		if (_scrollbar == null) {
			return;
		}
		if (_currentStep > 0) {
			_scrollbar.enableUpButton();
		} else {
			_scrollbar.disableUpButton();
		}
		if (_currentStep < getSteps()) {
			_scrollbar.enableDownButton();
		} else {
			_scrollbar.disableDownButton();
		}
		_scrollbar.updateCount();
		_scrollbar.repaint();
	}
}
