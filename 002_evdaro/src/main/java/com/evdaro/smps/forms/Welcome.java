/*
 * Entry screen of the wallet that decides where the user goes next, driven by static state in P.
 * On first show, a missing uConnect id produces an account-required message. Otherwise mode 1
 * opens login, and other modes check registration on a worker thread under a wait dialog. callBack
 * then closes the dialog on the UI thread and either reports an error, opens login, shows the
 * message, or in mode 6 hands a WalletReturn back through WalletFactory.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.Scrollbar;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;

public class Welcome extends WalletBaseForm {

	private String _welcomeText = Messages.getString("PLEASE_LOGIN");
	/**
	 * Makes the check and the screen build run once per instance, even if the form is shown again.
	 */
	private boolean _firstTimeShow = true;
	protected final static String TAG = Messages.getString("WELCOME");

	public Welcome() {
		super(Messages.getString("WALLET"));

		// Mode 0 hides the back button; onBackButtonClick uses the same test to choose default
		// back handling.
		if (P._mode == 0) {
			disableBackButton();
		} else {
			enableBackButton();
		}
	}

	public void onShowCompleted() {
		super.onShowCompleted();

		if (_firstTimeShow) {
			_firstTimeShow = false;
			// A null or empty id replaces the login prompt with the no-uConnect text, which
			// buildScreen then displays.
			if (P._uConnectId == null || P._uConnectId.equals(""))
				_welcomeText = Messages.getString("NO_UCONNECT");

			if (P._uConnectId != null && !P._uConnectId.equals(""))	{
				init();
			} else {
				buildScreen();
			}
		}

	}

	void init() {
		if (P._mode == 1) {
			ScreenManager s = WalletScreenManager.getInstance();
			s.gotoScreenDirect(WalletScreenManager.SCREEN_LOGIN);
		} else {
			// The request runs on its own thread, so this call returns at once and the wait dialog
			// opens; callBack closes it later.
			isRegistered();
			L.startWaitDialog(Messages.getString("CHECKING_FOR_USER_LOADING"),
					"");
		}
	}

	private void buildScreen() {
		Container msgContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		this.getContentPane().addComponent(
				com.sun.lwuit.layouts.BorderLayout.CENTER, msgContainer);

		Label label = new Label(Messages.getString("ACCOUNT_REQUIRED"));
		label.setAlignment(Label.CENTER);
		MultiLineLabel ta = new MultiLineLabel();
		
		ta.setAlignment(Label.CENTER);
		ta.setText(_welcomeText);
		msgContainer.addComponent(label);
		msgContainer.addComponent(constructVerticalSpacer(40));
		msgContainer.addComponent(ta);
		disableScrollButtons();
	}

	/**
	 * Only the content pane's direct children are searched, and only the first Scrollbar found has
	 * its buttons disabled.
	 */
	private void disableScrollButtons() {
		// Disable scroll buttons
		for (int i = 0; i < this.getContentPane().getComponentCount(); i++) {
			Component comp = this.getContentPane().getComponentAt(i);
			if (comp instanceof Scrollbar) {
				Scrollbar sr = (Scrollbar) comp;
				sr.disableDownButton();
				sr.disableUpButton();
				break;
			}
		}
	}

	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();
		// The refresh button is created but not added to the action bar
		ActionBarButton abtRefresh = new ActionBarButton("");
		
		return searchList;
	}

	void isRegistered() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					DefaultSMPSService dss = P.smpsApi;
					ClientResponse response = dss
							.isUserRegistered(P._uConnectId);
					// Only status "0" counts as registered. A null response leaves registered
					// false, and the debug lines below then throw, which sends control to the
					// catch and the "-1" path.
					P.registered = (response != null && response.getStatus()
							.equals("0"));
					Logger.debug(TAG, "Registered: " + P.registered);
					Logger.debug(TAG, "Update required=" + response.doUpgrade());
					Logger.debug(TAG, "Must update required="+ response.mustDoUpgrade());
					Logger.debug(TAG, "Prelogin context=" + response.getContext());
					callBack(response.getErrorNo());

				} catch (Exception e) {
					if (P.isDebug()) {
						e.printStackTrace();
					}
					callBack("-1");
				}
			}
		});
		t.start();
	}

	void callBack(final String errorNum) {
		Logger.debug(TAG, "Start callBack()");
		// isRegistered calls this from its worker thread, so the dialog and navigation work is
		// queued with callSerially to run on the UI thread.
		Display.getInstance().callSerially(new Thread(new Runnable() {
			public void run() {
				Logger.debug(TAG, "Start callBack():run()");
				L.endWaitDialog();
				Logger.debug(TAG,"End callBack():run():L.endWaitDialog()");
				if (errorNum.equals("-1")) {
					ConfirmationDialog.showDialog(
							Messages.getString("COMM_ERROR"), 
							Messages.getString("UNABLE_TO_CONNECT")
							, Messages.getString("OK"), "");
					// On failure the screen is popped and the caller gets a WalletReturn whose
					// third argument is false.
					Welcome.this.getManager().popScreen();
					WalletFactory.sendReturn(new WalletFactory.WalletReturn(null
							, null, false));
					return;
				}
				
				Welcome.this.getManager().clearHistory();
				if (P.registered) {
					// Mode 6 does not navigate; it returns to the caller, with the fifth argument
					// taken from the registration result (true here, false below).
					if(P._mode == 6){
						WalletFactory.sendReturn(new WalletFactory.WalletReturn(
								null, null, false, null, true));
					}
					else {
						ScreenManager s = WalletScreenManager.getInstance();
						s.gotoScreenDirect(WalletScreenManager.SCREEN_LOGIN);
					}
				} else {
					if (P._mode == 6){
						WalletFactory.sendReturn(new WalletFactory.WalletReturn(null
								, null, false, null, false));
					}else {
						buildScreen();
					}
					
				}
			}
		}));
	}

	public void callSuccess(Object object) {
	}

	public void callFailure(String errorDesc) {

	}

	public void onBackButtonClick() {

		// Outside mode 0, back exits the wallet: a return with the third argument true is stored
		// in P, history is cleared and that return is sent.
		if (P._mode != 0) {
			P._walletReturn = new WalletFactory.WalletReturn(null, null, true);
			getManager().clearHistory();
			WalletFactory.sendReturn(P._walletReturn);
		} else {
			super.onBackButtonClick();
		}
	}

}
