/*
 * Shows an error after a failed base request. For status 422, the constructor registers a
 * PopUpWindowListner on the shared PopupWindow, and popUpDraw shows a database-error popup with
 * launch-assist and ignore buttons. Any other code gets an AlertDialog whose button ends the xlet.
 * All texts are resolved once, at class load, through Messages.
 */
package com.evdaro.chrysler.hur.gui;

import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.hur.xlet.HuRegistrationXlet;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import kona.logger.Log;
import kona.utils.PopupWindow;

import net.sf.microlog.core.Logger;

public class UnsuccessfulBaseRequestPopUp {

	private static final String DB_ERROR_MESSAGE = Messages.getString("UnsuccessfulBaseRequest.DBErrorMsg");
	private static final String BAD_RESPONSE_CODE = Messages.getString("UnsuccessfulBaseRequest.BadMTSRepCode");
	private static final String BAD_RESPONSE_CODE_HEADER = Messages.getString("UnsuccessfulBaseRequest.BadMTSRepCodeHeader");


	private static final String LAUNCH_ASSIST = Messages.getString("UnsuccessfulBaseRequest.LaunchAssist");
	private static final String IGNORE = Messages.getString("UnsuccessfulBaseRequest.IgnorePopUp");
	public  PopupWindow popupWindow = PopupWindow.getInstance();

	protected static Logger _logger = Log.createLogger("UnsuccessfulBaseRequestPopUp");	

	private boolean VIN_NOT_FOUND= false;
	
	public UnsuccessfulBaseRequestPopUp (int requestcode){
		
		
		// Only 422 sets VIN_NOT_FOUND and registers the listener. Other codes register nothing on
		// the popup window.
		if (requestcode == 422){
			VIN_NOT_FOUND = true;
			setaddPopupWindowListener();

		}
		
	}
	
	public void setaddPopupWindowListener(){
		popupWindow.addPopupWindowListener(new PopUpWindowListner());
		
	}
	
	public void popUpDraw(){
		int timeOut = 0;
		
		if(VIN_NOT_FOUND){
			
			// The ignore and launch-assist buttons are handled by the listener added in the
			// constructor, not here.
			popupWindow.drawPopup(DB_ERROR_MESSAGE,LAUNCH_ASSIST,IGNORE,timeOut, false);

		}else {
			AlertDialog ad = new AlertDialog(BAD_RESPONSE_CODE_HEADER,  BAD_RESPONSE_CODE);
			// Pressing the dialog's button ends the xlet through its context.
			ad.addButtonActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					

					_logger.trace(" Going to call destroyXlet via getContext().notifyDestroyed()");

					HuRegistrationXlet.getContext().notifyDestroyed();

					_logger.trace(" After calling destroyXlet via getContext().notifyDestroyed()");

				}
			});
			ad.showCVPDialog();
		}
	}
	
}
