package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * First screen of an xlet: a wait indicator and a text while the xlet loads its data. Once shown,
 * it applies the theme and then calls themeLoaded(), which subclasses override to go on (they
 * wait for it before leaving this screen).
 */
public class LoadingScreen extends VehicleBaseForm
{
	protected static Logger _logger = null;

	protected WaitProgress _w;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("LoadingScreen");
	}

	/**
	 * @param text the text shown under the wait indicator
	 */
	public LoadingScreen(String text)
	{
		setNavBarTitle(Messages.getString("LoadingScreen.TITLE"));
		disableBackButton();

		_w = new WaitProgress();
		setCenterContainer(constructWaitContainer(_w, text));
		registerAnimated(_w);
	}

	/**
	 * The wait indicator with the text under it (shared with WaitSpinnerScreen).
	 */
	static Container constructWaitContainer(WaitProgress w, String text)
	{
		Container nested = new Container(new BorderLayout());
		// Padding order is top, bottom, left, right, so this is 28 px at the top and 193 px on the
		// left.
		w.getStyle().setPadding(28, 0, 193, 0);
		nested.setPreferredH(100);
		nested.setPreferredW(600);
		nested.addComponent(BorderLayout.NORTH, w);

		Label title = new Label(text);
		// Add more padding at the top so the label looks centered within the center container
		title.setAlignment(CENTER);
		// This is 20 px top and 10 px bottom padding.
		title.getStyle().setPadding(20, 10, 0, 0);
		title.getStyle().setFont(ResourceManager.getTitleFont());
		nested.addComponent(BorderLayout.CENTER, title);
		return nested;
	}

	/**
	 * Callback when screen has finished showing: applies the theme, then tells the subclass.
	 */
	public void onShowCompleted()
	{
		_logger.debug("Applying theme");
		ResourceManager.ApplyTheme();
		themeLoaded();
	}

	/**
	 * Called once the theme is applied. Nothing to do here.
	 */
	public void themeLoaded()
	{
	}
}
