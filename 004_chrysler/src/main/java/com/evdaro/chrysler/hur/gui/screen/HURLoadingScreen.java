/*
 * Loading screen that, the first time one is shown, asks the server for the vehicle's subscriber
 * state. It then decides where the application goes. The request's callback stores the state and,
 * on a successful response, waits on _sync until themeLoaded reports the theme is ready before
 * navigating. A completed or full registration stage ends the xlet. Any other stage, or no usable
 * state, leads to the welcome screen, unless the vehicle is locked out, in which case the speed
 * lockout object is told. A failed response code shows an error popup instead.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.LoadingScreen;
import com.evdaro.chrysler.hur.communications.HuRegistrationManager;
import com.evdaro.chrysler.hur.communications.MTSSubscriberStateRequest;
import com.evdaro.chrysler.hur.communications.MTSSubscriberStateRequestCallback;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.HuRegistrationProperties;
import com.evdaro.chrysler.hur.data.JSONRegistrationItem;
import com.evdaro.chrysler.hur.data.JSONSubscriberState;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.evdaro.chrysler.hur.gui.UnsuccessfulBaseRequestPopUp;
import com.evdaro.chrysler.hur.xlet.HuRegistrationXlet;

import kona.lockout.LockoutException;
import kona.lockout.LockoutManager;
import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class HURLoadingScreen extends LoadingScreen implements MTSSubscriberStateRequestCallback {
	// Instantiate a logger for this class
	protected static Logger _logger = Log.createLogger("LoadingScreen");

	protected int retryCount;
	protected boolean themeComeleted = false;
	protected Object _sync = new Object();
    /**
     * Static, so only the first instance to finish showing sends the request; no later instance
     * sends it while the class stays loaded.
     */
    private static boolean firstRun = false;
    /**
     * Holds the last lockout state read. If reading it throws, the previous value (false at first)
     * is kept and the welcome screen is chosen.
     */
    private boolean _lockStateFlag = false;
    
    UnsuccessfulBaseRequestPopUp popUp;
    
	public HURLoadingScreen() {
		super(Messages.getString("LoadingScreen.PLEASE_WAIT")); // Loading screen/progress indicator until data is available
	}

	/**
	 * On the first show, requests the subscriber state for the vehicle's VIN.
	 *
	 */
	public void onShowCompleted() {
		if(!firstRun){
			super.onShowCompleted();
			try {
				// This screen is its own callback, so processSubscriberStateCallback runs when the
				// request finishes. A failure to queue the request is only logged, and firstRun is
				// still set, so the request is not sent again.
				MTSManager.addRequest(new MTSSubscriberStateRequest(this, null, HuRegistrationManager.getVin()));
			} catch (Exception e) {
				_logger.error("Exception occured " + e);
			}
			
			// Only would want this done once during the lifetime of the UI
			firstRun = true;
		}
	}

	
	/**
	 * Sets the flag before notify, under the same lock. A callback that checks the flag afterwards
	 * does not wait, and one already waiting is woken.
	 */
	public void themeLoaded(){
		synchronized (_sync) {
			themeComeleted = true;
			_sync.notify();
		}
	}

    /**
     * Handles the subscriber state response from the server
     * @param jsonObject
     */
	public void processSubscriberStateCallback(String vin, JSONObject jsonObject, int responseCode) {
		_logger.debug("processSubscriberStateCallback - in processSubscriberStateCallback. Response Code :- [ " + responseCode + " ]");
		JSONSubscriberState stage = null;
		if (BaseRequest.isHttpResponseCodeSuccessful(responseCode)) {
			//	 Request was successful - process and store results
			if (jsonObject != null) {
				// A body that fails validation for the subscriberState key leaves stage null,
				// which later takes the same path as an empty body.
				if (!MTSManager.validateResults(jsonObject, "subscriberState")) {
					_logger.debug("processSubscriberStateCallback - Invalid results returned on request for VIN" + 
							" [" + vin + "]");
				} 
				else {
					_logger.debug("processSubscriberStateCallback - received subscriber state object - storing in Hu Registration" +
							" - for VIN [" + vin + "]");
					stage = new JSONSubscriberState(jsonObject);
					HuRecordStoreManager.setSubscriberState(stage);
					
					try {
						_logger.debug("The subscription stage is   =   " + stage.getRegistrationItem().getStage());
					} catch (JSONException e) {}
				}
			}
			else {
				_logger.debug("processSubscriberStateCallback - for VIN [" + vin + "] - but no data returned");
			}
	
			// Reached only on a successful response code. It blocks the thread running this
			// callback until themeLoaded runs, and skips the wait when the theme has already
			// finished.
			synchronized (_sync) { 
	            if(!themeComeleted){
	                try {
	                    _sync.wait();
	                } catch (InterruptedException e) {
	                    // Should never get there but just in case !
	                    _logger.error("LoadingScreen sync.wait was interupted", (Throwable)e);
	                }
	            }
	            
	    		try {
					if (stage != null) {
						JSONRegistrationItem regItem = stage.getRegistrationItem();
							
						// The stage string is compared with the completed-stage and full-stage
						// property values. On a match with either one, the xlet reports itself
						// destroyed and no screen is opened.
						if (regItem.getStage().equals(HuRegistrationProperties.getPropertyByName("completed-stage")) ||
								regItem.getStage().equals(HuRegistrationProperties.getPropertyByName("full-stage"))) {
							HuRegistrationXlet.getContext().notifyDestroyed();
						}
						else
						{
							// Retrieve lockout status from the global LockoutManager
				    		try {
				    			_lockStateFlag = LockoutManager.getLockout().getLockoutState();
				    		} catch (LockoutException e) {
				    			e.printStackTrace();
				    		}

				    		// Check whether a SpeedLockout situation occurred 
				    		if (_lockStateFlag) {
				    			_logger.debug("Encountered a SpeedLockout Situation");
				    			HuRegistrationScreenManager.popscreenFlag = true;
				    			_logger.debug("Going to the welcome screen. Can use pop screen now");
				    			SpeedLockoutObject.getInstance().onLockoutStateChange(_lockStateFlag);
				    		}
				    		else {
				    			HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_WELCOME);	
				    		}
						}
					}
					else {
						// Retrieve lockout status from the global LockoutManager
			    		try {
			    			// Same lockout check as above, used when no subscriber state was
			    			// stored from the response.
			    			_lockStateFlag = LockoutManager.getLockout().getLockoutState();
			    		} catch (LockoutException e) {
			    			e.printStackTrace();
			    		}

			    		// Check whether a SpeedLockout situation occurred 
			    		if (_lockStateFlag) {
			    			_logger.debug("Encountered a SpeedLockout Situation");
			    			HuRegistrationScreenManager.popscreenFlag = true;
			    			_logger.debug("Going to the welcome screen. Can use pop screen now");
			    			SpeedLockoutObject.getInstance().onLockoutStateChange(_lockStateFlag);
			    		}
			    		else {
			    			HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_WELCOME);
						}
						
					}
				} 
				catch (JSONException jse) {
					_logger.debug("Exception with JSON OBject" + jse);
				}
			}
		}
		// server returned non-successful result - show failure popup
		else {
			// There is no theme wait on this path: the flag is raised and the popup for the
			// response code is drawn straight away.
			HuRegistrationScreenManager.failurePopscreenFlag = true;
			_logger.debug("processSubscriberStateCallback - error - retrieval of subscriber state info failed" +
					" for vin [" + vin + "] - bad response code [" + responseCode + "]");

			//Set a popup
			popUp = new UnsuccessfulBaseRequestPopUp(responseCode);
			popUp.popUpDraw();
		}
	}
}
