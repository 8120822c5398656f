/*
 * Keeps a fixed-size history of VehicleBaseForm screens, filled contiguously from index 0 up to
 * the first null; the top is the last non-null slot. gotoScreen can jump back to an existing entry
 * by cutting everything above it. Otherwise gotoNewScreen asks the subclass's createForm for a new
 * form and pushes it. popScreen, goBackToScreen and removeScreenFromHistory shrink the history.
 * Every display goes through showScreen, which runs show on the LWUIT event dispatch thread. The
 * two-argument constructor also prebuilds one shared speed-lockout screen.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Display;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public abstract class ScreenManager {

	public static final int DEFAULT_SCREEN_STACK_SIZE = 10;

	private static Logger _logger = null;

	static {
		Log.getInstance();
		_logger = Log.createLogger("ScreenManager");

	}

	/**
	 * When true, gotoScreen reuses a screen already in the history instead of pushing a duplicate.
	 */
	private boolean _optomizeScreenStack = false;

	private VehicleBaseForm[] _screenHistoryForms;
	private final int _maxScreenStackSize;
	/**
	 * Created only by the (boolean, int) constructor. The three-argument constructor leaves it
	 * null, so createForm(SCREEN_SPEEDLOCKOUT) then yields null.
	 */
	private SpeedLockoutScreen speedLockoutScreen = null;

        /**
	 * Screen ID Constants
	 */
	public static final int SCREEN_SPEEDLOCKOUT = 80;
	public static final int SCREEN_WAITSCREEN = 81;
	public static final int BLANK_SCREEN = 82;

	public ScreenManager() {
		// Chains to (true), then to (true, 10), which also creates the speed-lockout screen.
		this(true);
                 System.out.println("------In the ScreenManager Constructor: Basic");
	}

	public ScreenManager(boolean optomize) {
		this(optomize, DEFAULT_SCREEN_STACK_SIZE);
                 System.out.println("------In the ScreenManager Constructor: with boolean");
	}

	/**
	 * initiateSpeedLockout is not read, and no speed-lockout screen is created here.
	 */
	public ScreenManager(boolean optomize, int screenStackSize, boolean initiateSpeedLockout) {
                 System.out.println("------In the ScreenManager Constructor: with SpeedlockoutCondition");
		_optomizeScreenStack = optomize;
		_maxScreenStackSize = screenStackSize;
		_screenHistoryForms = new VehicleBaseForm[_maxScreenStackSize];
	}

        public ScreenManager(boolean optomize, int screenStackSize) {
                 System.out.println("------In the ScreenManager Constructor: without SpeedlockoutCondition");
		_optomizeScreenStack = optomize;
		_maxScreenStackSize = screenStackSize;
		_screenHistoryForms = new VehicleBaseForm[_maxScreenStackSize];
                if (speedLockoutScreen == null) {
			speedLockoutScreen = new SpeedLockoutScreen();
			speedLockoutScreen.setManager(this, SCREEN_SPEEDLOCKOUT);
		}


	}

	public SpeedLockoutScreen getSpeedLockoutScreen() {
			return speedLockoutScreen;
		}

	/**
	 * clears the History for the Screen Manager
	 */
	public void clearHistory() {
		for (int i = 0; i < _maxScreenStackSize; i++) {
			_screenHistoryForms[i] = null;
		}
	}

	/**
	 * Moves to the target screen without params
	 * @param screenId
	 * 			- ID of Screen in Screen Manager
	 */
	public void gotoScreen(int screenId) {
		gotoScreen(screenId, null);
	}

	public void gotoScreen(int screenId, Object params) {
		int index = -1;
		// With optimizing off, index stays -1, so every call pushes a new screen.
		if (_optomizeScreenStack)
			index = findScreen(screenId);

		if (index > -1) {
			VehicleBaseForm scr = _screenHistoryForms[index];
			// Clears every slot above the found screen, making it the top: for [A,B,C,D], going to
			// B leaves [A,B].
			for (int i = index + 1; i < _maxScreenStackSize; i++) {
				_screenHistoryForms[i] = null;
			}
            scr.setParams(params);
			showScreen(scr);
		} else {
			gotoNewScreen(screenId, params);
		}

	}

	/**
	 * Goes to a new Screen
	 * @param screenId
	 * 			- ID of Screen in Screen Manager
	 * @param params
	 * 			- Params to be plassed to new screen
	 */
	public void gotoNewScreen(int screenId, Object params) {
		try {
			VehicleBaseForm scr = createForm(screenId, params);
			int index = findNextAvailableIndex();
			// When the history is full, a popup is shown, the new form is dropped, and the history
			// is unchanged. createForm has already run by then.
			if (index == -1) {
				AlertPopup popup = new AlertPopup(Messages.getString("ScreenManager.STACK_FULL_TITLE"), Messages.getString("ScreenManager.STACK_FULL_TEXT"));
				popup.showCVPDialog();
				return;
			}
			_screenHistoryForms[index] = scr;
			showScreen(scr);
		} catch (Exception e) {
			_logger.error("gotoNewScreen threw an exception", e);
		}
	}

	/**
	 * Clears history out and creates a new screen
	 * @param screenId
	 * 			- ScreenID of new screen
	 */
	public void gotoScreenDirect(int screenId) {
		// The history is wiped before the form is built; the one-argument createForm in this class
		// knows only the three built-in IDs.
		clearHistory();
		try {
			VehicleBaseForm f = createForm(screenId);
			_screenHistoryForms[0] = f;
			showScreen(f);
		} catch (Exception e) {
			_logger.error("gotoScreenDirect threw an exception", e);
		}
	}

	/**
	 * Removes screens up to the back to screen Id
	 * @param screenId
	 * 			- ScreenID of new screen
	 * @return - always false
	 */
	public boolean goBackToScreen(int screenId) {

		int index = findScreen(screenId);
		// An ID that is not in the history leaves everything unchanged.
		if (index > -1) {
			VehicleBaseForm scr = _screenHistoryForms[index];
			for (int i = index + 1; i < _maxScreenStackSize; i++) {
				_screenHistoryForms[i] = null;
			}
			showScreen(scr);
		}
		return false;
	}

	//remove the given screen id from the history
	public void removeScreenFromHistory(int screenId) {
		for (int index = 0; index < _maxScreenStackSize; index++) {
			if (_screenHistoryForms[index] != null && _screenHistoryForms[index].getScreenId() == screenId)
			{
				_screenHistoryForms[index] = null;
				// Compressing closes the gap so the history stays contiguous. index-- rechecks the
				// slot that just received the next entry: [A,X,X,B] removing X gives [A,X,B], then
				// the same slot is checked again, giving [A,B].
				compressScreenStack(); //calling to remove remaining screen if any.
				index--;
			}
		}
	}

	public void compressScreenStack() {
		VehicleBaseForm[] _compressScreenHistoryForm = new VehicleBaseForm[_maxScreenStackSize];
		int j = 0;
		for (int index = 0; index < _maxScreenStackSize; index++) {
			if (_screenHistoryForms[index] != null) { //if at a valid screen keep it.
				_compressScreenHistoryForm[j] = _screenHistoryForms[index];
				j++;
			}
		}
		clearHistory();
		// The whole temp array, trailing nulls included, replaces the history.
		System.arraycopy(_compressScreenHistoryForm, 0, _screenHistoryForms, 0, _compressScreenHistoryForm.length);
	}

        //Returns true if the screenId is on top of the history.
	public boolean isPeek(int screenId) {
		boolean bFound = false;
		for (int index = 0; index < _maxScreenStackSize; index++) {
			if (_screenHistoryForms[index] != null
					&& _screenHistoryForms[index].getScreenId() == screenId
					&& (index + 1 == _maxScreenStackSize || _screenHistoryForms[index + 1] == null)) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	public int findScreen(int screenId) {
		boolean bFound = false;
		int index;
		for (index = 0; index < _maxScreenStackSize; index++) {
			if (_screenHistoryForms[index] != null
					&& _screenHistoryForms[index].getScreenId() == screenId) {
				bFound = true;
				break;
			} else if (_screenHistoryForms[index] == null) { // no need to continue searching,
								// history validates up to first null
				break;
			}
		}

		if (bFound) {
			return index;
		}

		return -1;
	}

	protected int findNextAvailableIndex() {
		int index = 0;

		// A filled last slot means the history is full, signalled by -1.
		if (_screenHistoryForms[_maxScreenStackSize-1] != null)
			return -1;

		// we know index does not equal (-1) at this point
		for (index = 0; index < _maxScreenStackSize; index++) {
			if (_screenHistoryForms[index] == null) {
				break;
			}
		}

		return index;
	}

	public void popScreen() {
		// Never removes the bottom screen at index 0. Example: [A,B,C,null,...] gives next free
		// slot 3, so C at index 2 is cleared and B is shown. With only A, index drops to 0 and
		// nothing happens.
		int index = findNextAvailableIndex();

		if (index == 0)
			return;

		// Full history: the top is the last slot.
		if (index == -1)
			index = _maxScreenStackSize;

		index--;
		System.out.println("popScreen()::index--::" + (index));
		if (index == 0) {
			return;
		}
		_screenHistoryForms[index] = null;
		showScreen(_screenHistoryForms[index - 1]);

	}

	protected abstract VehicleBaseForm createForm(int screenId, Object params)
			throws Exception;

	/**
	 * Builds the built-in screens: the speed-lockout ID returns the shared instance, the wait and
	 * blank IDs build new forms each call, and any other ID returns null.
	 */
	protected VehicleBaseForm createForm(int screenId) throws Exception {

                VehicleBaseForm ret = null;
                switch (screenId) {
                case SCREEN_SPEEDLOCKOUT:
                	ret = speedLockoutScreen;
                	break;

                case SCREEN_WAITSCREEN:
            		WaitSpinnerScreen _waitScreen = new WaitSpinnerScreen();
            		_waitScreen.setManager(this, SCREEN_WAITSCREEN);
            		ret = _waitScreen;
                    break;
                    
                case BLANK_SCREEN:
            		BlankScreen _blankScreen = new BlankScreen();
            		_blankScreen.setManager(this, BLANK_SCREEN);
            		ret = _blankScreen;
                    break;
                
                }
		return ret;
	}
	
        public void showCurrentScreen(){
            VehicleBaseForm s = getCurrentScreen();
	    if(s != null)
		showScreen(s);
        }

        public VehicleBaseForm getCurrentScreen(){
            // Returns the top of the history, or null when it is empty.
            int index = findNextAvailableIndex();

            if (index == 0)
		return null;

            if (index == -1)
		index = _maxScreenStackSize;

            index--;
            return _screenHistoryForms[index];
        }

        
	protected int getMaxScreenCount() {
		return _maxScreenStackSize;
	}

	/**
	 * Returns the live array, so changes made by a subclass alter the history directly.
	 */
	protected VehicleBaseForm[] getScreenStack() {
		return _screenHistoryForms;
	}

	public void showScreen(final VehicleBaseForm screen) {
            // Shows immediately when already on the event dispatch thread; otherwise callSerially
            // queues the show to run there.
            if (Display.getInstance().isEdt()) {
                screen.show();
            }
            else {
                Display.getInstance().callSerially(new Runnable() {
                    public void run() {
                        screen.show();
                    }
                });
            }
    }
}
