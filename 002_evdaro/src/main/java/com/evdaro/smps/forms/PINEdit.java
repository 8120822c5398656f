/*
 * Lets a logged-in user change the wallet PIN through three four-character fields: current PIN,
 * new PIN and the new PIN entered again. Pressing Done calls savePIN, which first checks locally
 * that the two new entries match. It then sends the change request on a background thread while a
 * wait dialog is shown. The outcome comes back through callSuccess, which confirms and returns to
 * the main menu, or callFailure, which closes the dialog and shows the error text in place of the
 * form.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class PINEdit extends WalletBaseForm {
	Container myGrid;
	/**
	 * Built as field initializers, so all three exist before the constructor lays them out.
	 */
	private CVPTextField _currentPIN = TextFieldFactory.createPINTextField(1);
	private CVPTextField _newPIN1 = TextFieldFactory.createPINTextField(1);
	private CVPTextField _newPIN2 = TextFieldFactory.createPINTextField(1);
	private String TAG = "PINEdit";
	
	public PINEdit() {
		super(Messages.getString("WALLET") + " > " +Messages.getString("SETTINGS") + " > " + Messages.getString("EDIT_PIN"));
	
		_currentPIN.setPreferredW(100);
		_newPIN1.setPreferredW(100);
		_newPIN2.setPreferredW(100);
		
		Container page = L.startPage();
		page.addComponent(new CVPInformationBar(Messages.getString("CHANGE_PIN")));
		Container row = L.startRow();
		row.addComponent(L.vertEdit(Messages.getString("CURRENT_PIN") + ":", _currentPIN, ""));	
		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(7));
		
		row = L.startRow();
		row.addComponent(L.vertEdit(Messages.getString("NEW_PIN_FOUR_DIGITS") + ":", _newPIN1, ""));	
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertEdit(Messages.getString("RE-ENTER_NEW_PIN") + ":", _newPIN2, ""));	
		page.addComponent(row);
		
		page.addComponent(constructVerticalSpacer(20));
		
		//Debug
		if (P.isDebugData()){
			_currentPIN.setText("1111");
			_newPIN1.setText("1111");
			_newPIN2.setText("1111");
		}
		// Applied after the optional debug text, so every field is capped at four characters
		// either way.
		_currentPIN.setMaxSize(4);
		_newPIN1.setMaxSize(4);
		_newPIN2.setMaxSize(4);
		
		ScrollableContainer scroll = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS)) ;
		main.addComponent(page);
		scroll.addComponent(main);
		setCenterContainer(scroll);
	}

	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b = new ActionBarButton(Messages.getString("DONE"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				savePIN();
			}
		});
		searchList.addComponent(b);
		return searchList;
	}
	
	private void savePIN() {
		// Mismatched new PINs are rejected before any request is made, and no thread is started.
		if (!_newPIN1.getText().equals(_newPIN2.getText())) {
			callFailure(Messages.getString("PINS_DONT_MATCH"));
			return;
		}
		Runnable runnable = new Runnable()
		{
			public void run() 
			{
				// The new PIN is passed first and the current PIN second; the worker reports
				// through the shared success and failure paths.
				ClientResponse response = P.smpsApi.changePIN(_newPIN1.getText(),_currentPIN.getText());
				
				if (response != null && response.getStatus().equals("0"))
					L.callSuccess(PINEdit.this, null);
				else
					L.callFailure(PINEdit.this, response.getErrorDesc());
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
		// The wait dialog opens after the thread starts; callSuccess and callFailure are
		// responsible for closing it.
		L.startWaitDialog(Messages.getString("CHANGING_PIN"), "");
		
	}

	@Override
	public void callSuccess(Object object) {
		L.endWaitDialog();
		
		if (object != null) Logger.debug(TAG, "callSuccess(): " + object.toString());
		ConfirmationDialog.showDialog(Messages.getString("PIN_CHANGE"), Messages.getString("PIN_CHANGED"), Messages.getString("OK"), "");
		// Navigation happens only after the user dismisses the confirmation dialog.
		getManager().gotoScreen(WalletScreenManager.SCREEN_MAINMENU);
	}

	@Override
	public void callFailure(String errorDesc) {
		L.endWaitDialog();
		Logger.debug(TAG, "callFailure(): " + errorDesc );
		Container cnt = new Container(new BoxLayout( BoxLayout.Y_AXIS));
		Label lbl = new Label(errorDesc);
		cnt.addComponent(lbl);
		// The whole center area is replaced by the error label, so the PIN fields are no longer
		// shown on this form.
		setCenterContainer(cnt);
	}
	
	
}
