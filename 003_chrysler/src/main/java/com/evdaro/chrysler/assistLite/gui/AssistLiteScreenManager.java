/*
 * Resolves screen ids to forms for the Assist Lite GUI on top of the shared ScreenManager.
 * getInstance lazily creates a single manager, and its constructor clears the navigation history.
 * createForm turns an id into a form: only SCREEN_MAIN produces one, the MainLandingScreen
 * singleton, which is bound to this manager together with its id. Any other id throws.
 */
package com.evdaro.chrysler.assistLite.gui;

import com.evdaro.chrysler.assistLite.data.SharedConstants;
import com.evdaro.chrysler.assistLite.gui.screen.MainLandingScreen;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;

import kona.logger.Log;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

/**
 * This is the screen manager for the AsstLite application GUI.
 * 
 *
 */

public class AssistLiteScreenManager extends ScreenManager {

	public static final String TAG = "AssistScreenManager";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static AssistLiteScreenManager _instance = null;
	
	// Define all the screen ID used by this application
	public static final int SCREEN_NONE = -1;

	public static final int SCREEN_MAIN = 0;
	
	public static final int SCREEN_DIAL = 4;
	
	public static final int SCREEN_CUSTOMER_SERVICE = 1;

	public static final int SCREEN_WAIT = 2;

	public static final int SCREEN_ERROR = 3;

	public static final Level LOGLVL = SharedConstants.LOGLVL;

	protected static Logger _logger = Log
	.createLogger(TAG);

	AssistLiteScreenManager() {
		System.out.println("In AssistLiteScreenManager Constructor:");
		clearHistory();
	}

	/**
	 * Get an instance to this Screen Manager.
	 * 
	 * @return the shared screen manager instance
	 */
	public static AssistLiteScreenManager getInstance() {
		if (_instance == null) {
			_instance = new AssistLiteScreenManager();
		}
		return _instance;
	}

	protected VehicleBaseForm createForm(int screenId) throws Exception {
		// Delegates with null params; the two-argument version does not read params.
		return createForm(screenId, null);
	}

	protected VehicleBaseForm createForm(int screenId, Object params)
	throws Exception {
		VehicleBaseForm ret = null;
		// Only SCREEN_MAIN has a case, so DIAL, CUSTOMER_SERVICE, WAIT, ERROR and NONE all end in
		// the exception below.
		switch (screenId) {
		case SCREEN_MAIN:
			ret = MainLandingScreen.getInstance();
			break;

		}
		if (ret != null) {
			// Binding the form to this manager and its id has to happen before the form is
			// returned, so the form knows which screen it is.
			ret.setManager(this, screenId);
		} else {
			throw new Exception("Unknown Screen Id");
		}
		return ret;
	}
}
