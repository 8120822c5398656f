package com.evdaro.chrysler.common.gui;

/**
 * The wait screen (ScreenManager.SCREEN_WAITSCREEN): the wait indicator and a "please wait" text,
 * with the back button locked.
 */
public class WaitSpinnerScreen extends VehicleBaseForm {

	private WaitProgress _w;

	public WaitSpinnerScreen() {
		setNavBarTitle("");
		disableBackButton();

		_w = new WaitProgress();
		setCenterContainer(LoadingScreen.constructWaitContainer(_w, Messages.getString("WaitSpinnerScreen.PLEASE_WAIT")));
		registerAnimated(_w);
	}
}
