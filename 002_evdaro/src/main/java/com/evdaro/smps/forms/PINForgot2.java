/*
 * Shows the second step of PIN recovery. It takes a new four-digit PIN twice and sends it with the
 * security question key and answer carried in the QuestionAnswer from the first step. Edits to
 * either field re-check the entries, and the reset button is enabled only when they agree. The
 * reset request runs on a worker thread behind a wait dialog. On success the screen stack is
 * unwound according to P._mode; on failure known server messages are translated and the user is
 * sent back to the first step.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class PINForgot2 extends WalletBaseForm {
	Container myGrid;
	private CVPTextField _newPIN1 = null;
	private CVPTextField _newPIN2 = null;
	
	private String TAG = "PINForgot2";
	
	private ActionBarButton _resetButton;
	/**
	 * Holds the question key and the typed answer from PINForgot1; callAPI sends both along with
	 * the new PIN.
	 */
	private QuestionAnswer _qa;
	private static String _infoBar = Messages.getString("FORGOT_WALLET_PIN");
	
	public PINForgot2(QuestionAnswer qa){
		super(Messages.getString("WALLET") + " > " + Messages.getString("FORGOT_PIN"));
		_qa = qa;
		
		Container page = L.startPage();

		_newPIN1 = TextFieldFactory.createPINTextField(1);
		_newPIN2 = TextFieldFactory.createPINTextField(1);
				
		page.addComponent(new CVPInformationBar(_infoBar));
		page.addComponent(new Label(Messages.getString("UCONNECT_ACCOUNT") + ": " + P.getUconnectUserId()));
		page.addComponent(constructVerticalSpacer(20));

		Container row = L.startRow();
		_newPIN1.setPreferredW(100);
		row.addComponent(L.vertEdit(Messages.getString("NEW_PIN_FOUR_DIGITS")+":", _newPIN1, P.isDebugData() ? "1111" : Messages.getString("0")));
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertEdit(Messages.getString("RE-ENTER_NEW_PIN")+":", _newPIN2, P.isDebugData() ? "1111" : ""));
		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(20));
		
		//PINs are limited to four digits
		_newPIN1.setMaxSize(4);
		_newPIN2.setMaxSize(4);

		//Add the Components to the Content Pane
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(page);
		setCenterContainer(main);
		
		// Both fields share fieldChanged, so editing either one re-evaluates the match.
		_newPIN1.addDataChangeListener(new DataChangedListener() {			
			public void dataChanged(int type, int index) {
				fieldChanged();
			}
		});
		_newPIN2.addDataChangeListener(new DataChangedListener() {			
			public void dataChanged(int type, int index) {
				fieldChanged();
			}
		});
	}
	
	/**
	 * Enables reset only when the first PIN is non-empty and both texts are equal: "1234" and
	 * "1234" enable it, while "1234" and "123", or two empty fields, disable it. This relies on
	 * _resetButton already existing from constructActionBar.
	 */
	protected void fieldChanged() {
		if(!_newPIN1.getText().equals("") && _newPIN1.getText().equals(_newPIN2.getText())){
			_resetButton.setEnabled(true);
		}else{
			_resetButton.setEnabled(false);
		}		
	}

	/** Override pane to add buttons, etc to this screen instance. */
	public ActionBarContainer constructActionBar(){
		ActionBarContainer ab = new ActionBarContainer();
		
		_resetButton = new ActionBarButton(Messages.getString("RESET_PIN"));
		_resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {				
				callAPI();
			}
		});
		ab.addComponent(_resetButton);
		
		return ab;
	}
	
	
	private Component gotoCallAPI(String text) {
		return null;
	}

	public void callAPI(){
		// Checks the match again before any network call; a mismatch reports an error through
		// callFailure without contacting the server.
		if(_newPIN1.getText().equals(_newPIN2.getText()) == false){
			callFailure(Messages.getString("NEW_PIN_ENTRIES"));
			return;
		}
		
			Runnable runnable = new Runnable() {
				public void run() {
					ClientResponse response =
								P.smpsApi.resetSMPSPINEx(P._uConnectId, 
										_newPIN1.getText(),
										_qa.key,
										_qa.answer
								); 		

					Logger.debug(TAG,"response.status=" + response.getStatus() );
					// Status "0" counts as success; any other status passes the server's error
					// description to the failure path.
					if (response!=null && response.getStatus().equals("0"))
						L.callSuccess(PINForgot2.this, null);
					else
						L.callFailure(PINForgot2.this, response.getErrorDesc());
		
				}
			};
				
			(new Thread(runnable)).start();
			getManager().gotoScreen(82);
			L.startWaitDialog(Messages.getString("RESETTING_PIN"),"");
	}
	

	/**
	 * Pops this screen first, then pops two more when P._mode is 1, and otherwise jumps to the
	 * main menu.
	 */
	public void callSuccess(Object object) {
		if (object != null) {
			Logger.debug(TAG,"callSuccess(): " + object.toString());
		}
		
		L.endWaitDialog();
		ConfirmationDialog.showDialog("", Messages.getString("PIN_CHANGED"),Messages.getString("OK"), "");
				
		getManager().popScreen();
		
		/** clean the screen stack down to the Action screen. */
		if (P._mode == 1 ) {
			getManager().popScreen();
			getManager().popScreen();
		}
		else
			getManager().gotoScreen(WalletScreenManager.SCREEN_MAINMENU);
	}

	public void callFailure(String errorDesc) {
		Logger.debug(TAG,"callFailure(): " + errorDesc);
		L.endWaitDialog();

		// These two exact server messages are replaced with localized text; any other description
		// is shown as received.
		if (errorDesc.equals("Security questions are not valid for this user"))
			errorDesc = Messages.getString("SECURITY_INVALID_MESSAGE");
		
		if (errorDesc.equals("The credential is locked."))
			errorDesc = Messages.getString("INVALID_SECURITYANSWER_3TIMES");

		ConfirmationDialog.showDialog(Messages.getString("PIN_NOT_CHANGED"), errorDesc,Messages.getString("OK"),"");
	
		// Every failure, including a local mismatch, sends the user back to the first step.
		getManager().goBackToScreen(WalletScreenManager.SCREEN_PINFORGOT1);
		repaint();
		
		return;
	}
									
}
