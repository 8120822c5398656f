/*
 * Runs a generic request through DefaultSMPSService and reduces its error code to a yes-or-no
 * answer for the caller, showing an error dialog for the two failure codes it recognises.
 */
package com.evdaro.smps.controller;

import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.sun.lwuit.Dialog;

public class Controller {

	private String currentForm = "";
	
	/**
	 * Returns true only for code "0". Codes "-1" and "-2" show a dialog first and then return
	 * false; any other code, null included, returns false without a dialog.
	 */
	boolean getData(String call, String[] data) {
		DefaultSMPSService dss = new DefaultSMPSService();
		ClientResponse result = dss.genericCall(call, data);
		String errorCode = result.getErrorNo();
		String errorName = result.getErrorNo();

		if("0".equals(errorCode)) {
			// replies are good - return true;
			return true;
		} else if("-1".equals(errorCode)) {
			// no server connection
			Dialog.show("Error", "No server connection.", "OK", null);
		} else if("-2".equals(errorCode)) {
			Dialog.show("Error", "Server error: " + errorName, "OK", null);
		}
		
		return false;
	}

	boolean setData(String stuff) {
		return false;
	}

	void handle(Object className, String action, Object data) {

	}
  
}
