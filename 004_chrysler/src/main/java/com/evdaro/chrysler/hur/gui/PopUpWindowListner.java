/*
 * Handles a closed popup by the label of the pressed button. If it matches the localized
 * "LaunchAssist" text, another application is chained by its fixed app ID on a background thread.
 * Any other button ends the registration xlet through its context. The static logger is created by
 * the constructor, so launchAssist relies on an instance having been built first.
 */
package com.evdaro.chrysler.hur.gui;

import com.evdaro.chrysler.hur.xlet.HuRegistrationXlet;

import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.logger.Log;
import kona.utils.PopupWindowListener;

import net.sf.microlog.core.Logger;

public class PopUpWindowListner implements PopupWindowListener{
	protected static Logger _logger = null;	
	private static String TAG = "PopUpWindowListner";
	private static String Assist_AppId = "3bbeae36-1542-11e1-b393-31614824019b";
	public PopUpWindowListner() {
		if (_logger == null) {
			_logger = Log.createLogger(TAG);
		}
	}
	public static void launchAssist() {

		_logger.debug(TAG + "In launchAssist()");

		// chain runs on a separate named thread, so the popup callback returns without waiting. An
		// AppManagerException is only logged.
		Thread thread=  new Thread() {
			public void run()
			{
				try{	

					AppManager.getInstance().chain(Assist_AppId);

					_logger.debug(TAG + " launchAssist() chained.");

				} catch (AppManagerException e) {

					_logger.error(TAG +" Error starting Assist" + e);
					e.printStackTrace();
				}
				

			}
		};
		thread.setName("LaunchAssistThread");
		thread.start();
	}
	
	public void notifyPopupClosed(int popupID, String reason, String buttonPressed) {
		_logger.debug(TAG + " PopupID [" + popupID + "] Button Pressed [" + buttonPressed + "] in notifyPopupClosed");
		// Matches on the label text, ignoring case, not on popupID. It works only while Messages
		// returns the same string that was drawn on the button.
		if (buttonPressed.equalsIgnoreCase(Messages.getString("UnsuccessfulBaseRequest.LaunchAssist"))) {

			_logger.trace("Going to Assist");

			launchAssist();

		}
		else  {

			_logger.trace(" Going to call destroyXlet via getContext().notifyDestroyed()"); 

			HuRegistrationXlet.getContext().notifyDestroyed();

			_logger.trace(" After calling destroyXlet via getContext().notifyDestroyed()");


		}
	}
	
}
