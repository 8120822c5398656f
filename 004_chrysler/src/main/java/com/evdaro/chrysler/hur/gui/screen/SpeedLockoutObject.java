/*
 * Tracks the lockout state reported by LockoutManager and moves the registration screens when that
 * state changes. getInstance lazily creates the single instance. Outside the emulator, its
 * constructor registers the instance as a listener and reads the starting state. Each call to
 * onLockoutStateChange stores the new state and, guided by static flags on
 * HuRegistrationScreenManager, shows a failure popup, switches screens, or returns the user to the
 * previous or welcome screen. getSpeedtLockState reports the last stored value.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.UnsuccessfulBaseRequestPopUp;

import kona.lockout.LockoutException;
import kona.lockout.LockoutListener;
import kona.lockout.LockoutManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

public class SpeedLockoutObject implements LockoutListener {

    protected static Logger _logger = Log.createLogger("SpeedLockoutObject");
    private static SpeedLockoutObject instance;
    /**
     * Defaults to false and stays false in the emulator, where no listener is registered.
     */
    private boolean _lockStateFlag;
    UnsuccessfulBaseRequestPopUp popUp;
    
    /**
     * constructor
     */
    private SpeedLockoutObject() {
        _logger.debug("In the SpeedLockoutObject Constructor");
        registerLockoutListener();
        _logger.debug("Registering SpeedLockout Listener");

    }

    public static SpeedLockoutObject getInstance() {
        if (instance == null) {
            instance = new SpeedLockoutObject();
        }
        return instance;

    }

    /**
     * method: registerLockoutListener description: This method checks if the
     * application is running in the emulator. If so, the method returns.
     * Otherwise it registers itself as a listener for the lockout events and
     * reads the current lockout state. This is a method that is called from the
     * constuctor of the class.
     */

    private void registerLockoutListener() {
        // In the emulator nothing is registered, so no callbacks arrive and the state remains
        // false.
        if (PlatformInfo.isRunningInEmulator()) {
        } else {

            try {
                _logger.debug("SpeedLockoutObject::Registering Lockout Listener");
                // Registering before reading means a change during registration is either
                // delivered by callback or seen by the read that follows.
                LockoutManager.getLockout().registerLockoutListener(this);
                _lockStateFlag = LockoutManager.getLockout().getLockoutState();
            } catch (LockoutException le) {
                // Registration failures are only logged; the instance still exists and reports
                // false.
                _logger.debug("SpeedLockoutObject::Exception while Registering Lockout Listener." + le);
            } catch (Exception e) {
                _logger.debug("SpeedLockoutObject::Exception while Registering Lockout Listener." + e);
            }
        }
    }

    /**
     * method: onLockoutStateChange Called by Lockout Manager description: When
     * Lockout Manager posts a lockout state change, this method gets called.
     */
    public void onLockoutStateChange(boolean val) {
        try {
            // Stored first, so getSpeedtLockState reflects the new value even if the navigation
            // below throws.
            _lockStateFlag = val;
            _logger.debug("SpeedLockoutObject::onLockoutStateChange..");

            // On lockout, failurePopscreenFlag takes precedence over navigation: a popup built
            // with -1 is drawn instead of switching screens.
            if (val) {
                if (HuRegistrationScreenManager.failurePopscreenFlag) {
                    _logger.debug("Since Welcome screen not yet shown. The stack is now  EMPTY. Cannot use popscreen");
                    popUp = new UnsuccessfulBaseRequestPopUp(-1);
                    popUp.popUpDraw();
                    _logger.debug("Showing network error dialog");
                } else {
                    _logger.debug("SpeedLockoutObject::onLockoutStateChange..goto SpeedLockoutScreen");
                    HuRegistrationScreenManager.getInstance().gotoScreen(76);
                    
                }
            } else {
                _logger.debug("SpeedLockoutObject::onLockoutStateChange..popScreen() AlertScreen");
                // When popscreenFlag is set, the history is cleared and the welcome screen is
                // opened. The flag is then reset, so the next unlock pops a screen instead.
                if (HuRegistrationScreenManager.popscreenFlag) {
                    _logger.debug("Since Welcome screen not yet shown. The stack is now  EMPTY. Cannot use popscreen");
                    HuRegistrationScreenManager.getInstance().clearHistory();
                    HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_WELCOME);
                    _logger.debug("Setting the PopSCreenflag to false so that we can use popscreen again.");
                    HuRegistrationScreenManager.popscreenFlag = false;
                } else {
                    if (HuRegistrationScreenManager.failurePopscreenFlag) {
                        _logger.debug("Since Welcome screen not yet shown. The stack is now  EMPTY. Cannot use popscreen");
                        popUp = new UnsuccessfulBaseRequestPopUp(-1);
                        popUp.popUpDraw();
                        _logger.debug("Showing network error dialog");
                    } else {
                    	_logger.debug("Removing Blank Screen from the Stack if there is any..");
                    	// Runs before popScreen, so the pop does not land on the screen being
                    	// removed.
                    	HuRegistrationScreenManager.getInstance().removeScreenFromHistory(82);
                        _logger.debug("Since mainlanding screen has shown. The stack is now not EMPTY. Can use popscreen");
                        
                        HuRegistrationScreenManager.getInstance().popScreen();
                         
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions from navigation are logged and swallowed, so they never reach the caller
            // of this callback.
            _logger.debug("Exception in onLockoutStateChange Exception Class:: "
                    + e.getClass() + "Message: " + e.getMessage());
        }
    }

	/**
	 * method: getSpeedtLockState
	 * description:  returns the Lockout lockstate flag
	 */
	public boolean getSpeedtLockState(){
	  	return _lockStateFlag;
	}

}
