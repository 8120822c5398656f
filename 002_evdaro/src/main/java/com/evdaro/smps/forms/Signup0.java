/*
 * First sign-up screen: it shows two fixed text blocks, an introduction and a license, plus an
 * Accept button that moves to the next sign-up screen. The content is built in the constructor,
 * and no service call is made, so the two callbacks are empty.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class Signup0 extends WalletBaseForm {
	protected static final String TAG = "Signup0";

	private String _title1 = "Introduction";
	private String _copy1 = "Wallet makes shopping from your Chrysler vehicle simple, safe and secure. "
			+ "It allows you to make purchases on internet sites where you see the Wallet logo. Once you "
			+ "enter your payment method(s), shipping address and user PIN into the Wallet, checkout is a "
			+ "snap for merchants that accept Wallet. No more entering your payment and shipping info at "
			+ "checkout.";

	private String _title2 = "License";
	private String _copy2 = "Wallet make shopping from your Chrysler vehicle simple, safe and secure.";

	public Signup0() {
		super("Uconnect Payment Account > Sign up");
		buildScreen();
	}

	/**
	 * Stacks each title and its text vertically with 20-pixel spacers after every item. The result
	 * is wrapped in an outer column that adds one more 20-pixel spacer at the top.
	 */
	private void buildScreen() {
		Container info = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		info.addComponent(new Label(_title1));
		info.addComponent(constructVerticalSpacer(20));
		// A TextArea is used for the body copy so that the long introduction can span several
		// lines, unlike the single-line title Label.
		info.addComponent(new TextArea(_copy1));
		info.addComponent(constructVerticalSpacer(20));
		info.addComponent(new Label(_title2));
		info.addComponent(constructVerticalSpacer(20));
		info.addComponent(new TextArea(_copy2));
		info.addComponent(constructVerticalSpacer(20));

		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(constructVerticalSpacer(20));
		main.addComponent(info);

		setCenterContainer(main);
	}

	@Override
	public ActionBarContainer constructActionBar() {
		// construct the action bar
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b = new ActionBarButton("");
		b = new ActionBarButton("Accept");
		// Accept only navigates; there are no inputs on this screen, so nothing is saved to
		// P.entryValues first.
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				getManager().gotoScreen(WalletScreenManager.SCREEN_SIGNUP1);
			}
		});
		searchList.addComponent(b);

		return searchList;
	}

    /**
     * Empty because this screen never starts a background call that could report back.
     */
    @Override
    public void callSuccess(Object object) {
        
    }

    @Override
    public void callFailure(String errorDesc) {
        
    }


}
