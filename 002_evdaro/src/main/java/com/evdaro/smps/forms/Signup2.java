/*
 * Payment card step of sign-up: it collects the card number, nickname, default flag, expiry month
 * and year, and security code. Fields are prefilled from P.entryValues through get. The Next
 * button saves them back under the same keys, then opens the address step.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.properties.P;
import com.evdaro.util.L;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

public class Signup2 extends WalletBaseForm {
	protected static final String TAG = "Signup2";
	String[] _defaults = { "Yes", "No" };
	/**
	 * Two-digit month strings, so a stored expMonth looks like "03" rather than "3".
	 */
	String[] _months = "01,02,03,04,05,06,07,08,09,10,11,12".split(",");
	/**
	 * The expiry year can only be chosen from this fixed five-year list.
	 */
	String[] _years = "2011,2012,2013,2014,2015".split(",");

	private CVPTextField _acctNum = TextFieldFactory
			.createTextField(1);
	private CVPTextField _nickName = TextFieldFactory
			.createTextField(1);
	private ComboBox _default = new ComboBox(_defaults);
	private ComboBox _expMonth = new ComboBox(_months);
	private ComboBox _expYear = new ComboBox(_years);
	private CVPTextField _secCode = TextFieldFactory
			.createTextField(1);

	public Signup2() {
		super("Uconnect Payment Account > Sign up");
		buildScreen();
	}
	

	/**
	 * Shorthand for reading a previously saved entry by key from the shared sign-up map.
	 */
	private String get(String val) {
		return P.entryValues.get(val);
	}

	private void buildScreen() {
		Container myGrid = L.startPage();
		Container row = L.startRow();

		row.addComponent(L.vertEdit("Payment Card Number:", _acctNum,get("acctNum")));
		row.addComponent(this.constructHorizontalSpacer(20));
		row.addComponent(L.vertEdit("Account Nickname:", _nickName, get("nickName")));
		myGrid.addComponent(row);

		myGrid.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();

		row.addComponent(L.vertCombo("Default Option:", _default,
				(get("default")).equals("Yes") ? "Yes" : "No"));
		row.addComponent(this.constructHorizontalSpacer(20));
		row.addComponent(L.vertCombo("Expiration:", _expMonth,get("expMonth")));
		row.addComponent(this.constructHorizontalSpacer(20));
		// The year combo has a blank label, so it sits beside the month under the single
		// "Expiration:" heading.
		row.addComponent(L.vertCombo(" ", _expYear, get("expYear")));
		row.addComponent(this.constructHorizontalSpacer(20));
		row.addComponent(L.vertEdit("Security Code:", _secCode, get("secCode")));
		myGrid.addComponent(row);
		myGrid.addComponent(this.constructVerticalSpacer(20));
		
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(this.constructVerticalSpacer(20));
		main.addComponent(myGrid);

		setCenterContainer(main);
	}

	@Override
	public ActionBarContainer constructActionBar() {
		// construct the action bar
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b = WalletScreenManager.getHomeButton();
		searchList.addComponent(b);
		b = new ActionBarButton("Next");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Saving must happen before navigation, so the next step and the final submission
				// see this screen's entries in P.entryValues.
				saveData(); // save data before screen changes
				getManager().gotoScreen(WalletScreenManager.SCREEN_SIGNUP3);
			}
		});
		searchList.addComponent(b);
		return searchList;
	}

	/**
	 * Writes the six inputs under the same keys that buildScreen reads. The combo selections are
	 * cast to String because each combo was built from a String array.
	 */
	protected void saveData() {
		P.entryValues.put("acctNum",_acctNum.getText());
		P.entryValues.put("nickName",_nickName.getText());
		P.entryValues.put("default", (java.lang.String) _default.getSelectedItem());
		P.entryValues.put("expMonth", (java.lang.String) _expMonth.getSelectedItem());
		P.entryValues.put("expYear", (java.lang.String) _expYear.getSelectedItem());
		P.entryValues.put("secCode", _secCode.getText());
	}

    @Override
    public void callSuccess(Object object) {
        
    }

    @Override
    public void callFailure(String errorDesc) {
        
    }


}
