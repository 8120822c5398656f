/*
 * Creates a test user for the uConnect id stored in P. It calls a chain of DefaultSMPSService
 * methods on a background thread, passing each result through TestCCAPI.testAPI. Only the
 * createUser response decides the outcome, which is reported through L.callSuccess or
 * L.callFailure. Success clears the navigation history and opens the welcome screen; failure shows
 * the error text as the form's content.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;

public class DebugCreateUser extends WalletBaseForm {
    Container myGrid ;
    private String TAG = "DebugCreateUser";


    public DebugCreateUser() {
        super("Uconnect Payment Account > Debug Create User");
        // Starts the work as soon as the form is constructed.
        createUser();
    }

    private void createUser() {
        Runnable runnable = new Runnable() {
            public void run() {
                String testMobileNum = P._uConnectId;
                // Compares with the text "null", not a null reference. Reports failure before
                // returning, so the wait dialog is closed.
                if (testMobileNum.equals("null")) {
                    L.callFailure(DebugCreateUser.this, "");
                    return;
                }
                DefaultSMPSService dss = new DefaultSMPSService();
                TestCCAPI.testAPI("isUserRegistered", dss.isUserRegistered(testMobileNum));
                // The only response kept. The registration check, authentication and the two
                // addUserPayment calls run whatever their results are, and none of them changes
                // the outcome.
                ClientResponse response1 = TestCCAPI.testAPI("createUser", dss.createUser(
		    			testMobileNum,
		    			"test.user@mail.example",
		    			"John",
		    			"Doe",
		    			"1111",
		    			"4111111111111111",
		    			"123",
		    			"John H Doe",
		    			"123 Main",
		    			"Overland Park",
		    			"KS",
		    			"66210",
		    			"US",
		    			"PHONE_NUMBER",
		    			"12",
		    			"2012",
		    			"My Account",
		    			TestCCAPI.getTestQA()
		    			));
 		// Runs after createUser even when creation failed.
 		TestCCAPI.testAPI("authenticateUserClientWallet", dss.authenticateUserClientWallet(testMobileNum, "1111"));
		TestCCAPI.testAPI("addUserPayment", dss.addUserPayment(
	    		"5500000000000004", "789", "John Doe", "123 Main", "KC", "MO", "64105", "US", "11", "2012", "My Card"
	    		));
		TestCCAPI.testAPI("addUserPayment", dss.addUserPayment(
	    		"340000000000009", "789", "John Doe", "123 Main", "KC", "MO", "64105", "US", "11", "2012", "My Card2"
	    		));
                // Success needs a non-null response with status "0". Otherwise the error
                // description is passed on, or an empty string when there was no response.
                if (response1 != null && response1.getStatus().equals("0")) {
                    L.callSuccess(DebugCreateUser.this, null);
                } else {
                    L.callFailure(DebugCreateUser.this, response1 != null ? response1.getErrorDesc() : "");
                }
            }
        };
        new Thread(runnable).start();
        L.startWaitDialog("Creating User...", "");
    }

    @Override
    public void callSuccess(Object object) {
        Logger.debug(TAG, "callSuccess(): ");
        L.endWaitDialog();
        if (object != null) Logger.debug(TAG, "callSuccess(): " + object.toString());
        ScreenManager s = WalletScreenManager.getInstance();
        s.clearHistory();
        s.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
    }
    
    @Override
    public void callFailure(String errorDesc) {
        Logger.debug(TAG, "callFailure(): " + errorDesc);
        L.endWaitDialog();
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        cnt.addComponent(new Label(errorDesc));
        setCenterContainer(cnt);
    }

}
