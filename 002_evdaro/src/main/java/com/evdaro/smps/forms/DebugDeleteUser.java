/*
 * Deletes the account for the stored uConnect id on a background thread, but only when a login
 * context exists. The result is reported through L.callSuccess or L.callFailure: success moves to
 * the welcome screen, and failure shows the error text as the form's content.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class DebugDeleteUser extends WalletBaseForm {
    Container myGrid ;
    private String TAG = "DebugDeleteUser";

    public DebugDeleteUser() {
        super("Uconnect Payment Account > Debug Delete User", "");
        // Without a context, it shows a dialog and returns before any request, so the form keeps
        // no center content.
        if (P._context == null) {
	    	ConfirmationDialog.showDialog("Error", "You must be logged into delete the user.", "OK", "");
	    	return;
        }
        deleteUser();
    }

    private void deleteUser() {
        Runnable runnable = new Runnable() {
            public void run() {
                DefaultSMPSService dss = new DefaultSMPSService();
                ClientResponse response = P.smpsApi.deleteAccount(P._uConnectId);
                // Only status "0" counts as deleted; a null response reports an empty error
                // description.
                if (response != null && response.getStatus().equals("0")) {
                    L.callSuccess(DebugDeleteUser.this, null);
                } else {
                    L.callFailure(DebugDeleteUser.this, response != null ? response.getErrorDesc() : "");
                }
            }
        };
        new Thread(runnable).start();
        L.startWaitDialog("Deleting User...", "");
    }

    @Override
    public void callSuccess(Object object) {
        L.endWaitDialog();
        if (object != null) Logger.debug(TAG, "callSuccess(): " + object.toString());
        this.getManager().gotoScreen(WalletScreenManager.SCREEN_WELCOME);
    }
    
    @Override
    public void callFailure(String errorDesc) {
        L.endWaitDialog();
        Logger.debug(TAG, "callFailure(): " + errorDesc);
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        cnt.addComponent(new Label(errorDesc));
        setCenterContainer(cnt);
    }

}
