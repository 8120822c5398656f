/*
 * Final sign-up step: it collects the billing address, then "Complete Sign up" saves the entries
 * and submits the whole P.entryValues map to the service on a background thread. The result
 * reaches this form's callSuccess or callFailure through L.callSuccess and L.callFailure. Success
 * clears navigation history and opens the welcome screen, while failure replaces the form content
 * with the error text.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class Signup3 extends  WalletBaseForm {
	protected static final String TAG = "Signup3";

	private PaymentAccount _pa;
	
	private CVPTextField _nameOnAcct = TextFieldFactory
			.createTextField(3);
	private CVPTextField _street = TextFieldFactory
			.createTextField(3);
	private CVPTextField _city = TextFieldFactory
	.createTextField(1);
	/**
	 * The state choices come from L.getStates(), and the stored stateAbbr is the selected item's
	 * string.
	 */
	private ComboBox _stateAbbr = new ComboBox(L.getStates());
	private CVPTextField _zip = TextFieldFactory
	.createTextField(1);
	private CVPTextField _countryCode = TextFieldFactory
	.createTextField(1);

	public Signup3() {
		super("Uconnect Payment Account > Sign up");
		buildScreen();
	}
	
	private String get(String val) {
		return P.entryValues.get(val);
	}
	
	private void buildScreen() {
		Container info = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		info.addComponent(L.vertEdit("Name on Account:", _nameOnAcct, get("nameOnAcct")));
		info.addComponent(L.vertEdit("Street:", _street, get("street")));
		info.addComponent(L.vertEdit("City:", _city, get("city")));
		info.addComponent(L.vertCombo("State:", _stateAbbr, get("stateAbbr")));
		info.addComponent(L.vertEdit("Zip:", _zip, get("zip")));
		info.addComponent(L.vertEdit("Country:", _countryCode, get("countryCode")));
		// Built from the values stored when the screen is built, not from later edits on this
		// screen. The country is fixed to "US" here, not taken from the country field.
		_pa = new PaymentAccount("", "", true, null, null, "", null, "", "", "", "", "", 
				P.entryValues.get("nameOnAcct"),//nameOnAcct, 
				null, null, "", "", "", 
				P.entryValues.get("street"), //street, 
				P.entryValues.get("city"), // city, 
				P.entryValues.get("stateAbbr"),//stateAbbr, 
				"",//number, 
				P.entryValues.get("zip"), //zip, 
				"US", false);
		
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(this.constructVerticalSpacer(20));
		main.addComponent(info);

		setCenterContainer(main);
	}

	@Override
	public ActionBarContainer constructActionBar() {
		// construct the action bar
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b = new ActionBarButton("");
		b = new ActionBarButton("Complete Sign up");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				createUser();
			}
		});
		searchList.addComponent(b);

		return searchList;
	}
	
	/**
	 * saveData runs first on the calling thread, so the map sent to the service includes this
	 * screen's latest inputs.
	 */
	void createUser() {
	    saveData();
		
		new Thread(new Runnable() {
			public void run() {
				try {
					DefaultSMPSService dss = new DefaultSMPSService();
					// The whole shared map is sent, so values saved by the earlier steps, such as
					// the name, PIN, security answers and card details, go in the same request.
					ClientResponse response = dss.createUser(P.entryValues);
					Logger.debug(TAG, "response.status=" + response.getStatus());
					// Only a status of "0" counts as success; any other status routes the
					// response's error description to callFailure.
					if ((response != null) && response.getStatus().equals("0")) {
						L.callSuccess(Signup3.this, null);
					} else {
						L.callFailure(Signup3.this, response.getErrorDesc());
					}
				} catch (Exception e) {
					// An exception ends the worker without calling either callback; the stack
					// trace is printed only in debug mode.
					if (P.isDebug())
						e.printStackTrace();
				}
			}
		}).start(); 

	}
	
	protected void saveData() {
		P.entryValues.put("nameOnAcct",_nameOnAcct.getText());
		P.entryValues.put("street",_street.getText());
		P.entryValues.put("city",_city.getText());
		P.entryValues.put("stateAbbr",(String) _stateAbbr.getSelectedItem());
		P.entryValues.put("zip",_zip.getText());
		P.entryValues.put("countryCode",_countryCode.getText());
	}

    @Override
    public void callSuccess(Object object) {
        if (object != null)
            Logger.debug(TAG, "callSuccess(): " + object.toString());
        // History is cleared before moving to the welcome screen, so navigation starts fresh from
        // there after sign-up.
        getManager().clearHistory();
        getManager().gotoScreen(WalletScreenManager.SCREEN_WELCOME);
    }

    @Override
    public void callFailure(String errorDesc) {
        Logger.debug(TAG, "callFailure(): " + errorDesc);
        // The error replaces the whole centre container, so the address fields are no longer shown
        // after a failure.
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        cnt.addComponent(new Label(errorDesc));
        setCenterContainer(cnt);
        
    }
}
