/*
 * Builds registration screens on demand for the ScreenManager base class, keyed by the integer
 * screen IDs declared here. createForm first asks the superclass. Only when that gives null does
 * it map the ID to a screen class, tag the screen with this manager and its ID, and throw for IDs
 * with no mapping. getInstance creates one shared instance lazily. That instance also carries a
 * registered flag that callers set and read.
 */
package com.evdaro.chrysler.hur.gui;

import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.hur.gui.screen.EmailScreen;
import com.evdaro.chrysler.hur.gui.screen.EmailStatusScreen;
import com.evdaro.chrysler.hur.gui.screen.HUSpeedLockoutScreen;
import com.evdaro.chrysler.hur.gui.screen.MainLandingScreen;
import com.evdaro.chrysler.hur.gui.screen.MoreInformationScreen;
import com.evdaro.chrysler.hur.gui.screen.WelcomeScreen;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class HuRegistrationScreenManager extends ScreenManager
{
	public static final String TAG = "HuRegistrationScreenManager";

	private static HuRegistrationScreenManager _instance = null;
	protected static Logger _logger = null;
	
	//	Screens and Popups.
	public static final int SCREEN_NONE = -1;
	public static final int SCREEN_MAIN = 0;
	public static final int SCREEN_WELCOME = 1;
	public static final int SCREEN_EMAIL = 2;
	public static final int SCREEN_EMAIL_STATUS = 3;
	public static final int SCREEN_MORE_INFO = 4;
	public static final int SCREEN_EMAIL_EXPIRED = 5;	
	public static final int SCREEN_WAIT = 6;
	public static final int SCREEN_ERROR = 7;
	public static final int REG_SPEEDLOCKOUT = 76;
	
	/**
	 * Public static flags that this class itself never reads or writes.
	 */
	public static boolean popscreenFlag = false;
	public static boolean failurePopscreenFlag = false;
	
	/**
	 * The logger is static and is created by the first instance only. clearHistory, inherited from
	 * the base class, runs on every construction.
	 */
	public HuRegistrationScreenManager()
	{
		super(true,10,false);
		if (_logger == null) {
			_logger = Log.createLogger("HuRegistrationScreenManager");
		}
		
		clearHistory();
	}
	
	/**
	 * Creates the shared manager on the first call; later calls return that same object.
	 */
	public static HuRegistrationScreenManager getInstance()
	{
		if (_instance == null) {
			_instance = new HuRegistrationScreenManager();
		}
		return _instance;
	}
	
	private boolean _isRegistered = false;
	public void setIsRegistered(boolean isRegistered)
	{
		_isRegistered = isRegistered;
	}
	
	public boolean isRegistered()
	{
		return _isRegistered;
	}

	protected VehicleBaseForm createForm(int screenId) throws Exception
	{
		return createForm(screenId, null);
	}
	
	protected VehicleBaseForm createForm(int screenId, Object params) throws Exception
	{
		VehicleBaseForm ret = null;
		// A form from the superclass is returned as is, without the setManager call made below.
		ret = super.createForm(screenId);
		if (ret != null) {
			return ret;
		}
		
		// SCREEN_EMAIL and SCREEN_EMAIL_EXPIRED both build EmailScreen, passing 0 and 1
		// respectively.
		switch (screenId) {
			case SCREEN_MAIN:
				ret = new MainLandingScreen();
				break;	

			case SCREEN_WELCOME:
				ret = new WelcomeScreen();
				break;	

			case SCREEN_EMAIL:
				ret = new EmailScreen(0);
				break;
				
			case SCREEN_EMAIL_STATUS:
				ret = new EmailStatusScreen();
				break;
				
			case SCREEN_MORE_INFO:
				ret = new MoreInformationScreen();
				break;
				
			case SCREEN_EMAIL_EXPIRED:
				ret = new EmailScreen(1);
				break;
			case REG_SPEEDLOCKOUT:
				ret = new HUSpeedLockoutScreen();
				break;
				
			default:
				break;
		}
		
		// E.g. SCREEN_WAIT (6) falls to default, so ret stays null and this throws.
		if (ret == null) {
			throw new Exception("Unknown Screen Id");
		}
		_logger.debug("SCREENID: ======>>>>>>>>         "+screenId);
		ret.setManager(this,screenId);
		return ret;
	}
}
