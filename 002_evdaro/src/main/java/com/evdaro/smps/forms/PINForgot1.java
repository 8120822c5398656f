/*
 * Shows the first step of recovering a forgotten wallet PIN. It fetches the user's security
 * questions on a background thread, picks one at random and asks for its answer. The constructor
 * starts callAPI, which shows a wait dialog until callSuccess or callFailure runs on the LWUIT
 * event thread. Success builds the page, and failure sends the user to the login screen. The
 * chosen index _whichQ is shared by buildContent, which shows that question, and the Next button,
 * which pairs its key with the typed answer for the second step. Two further buttons lead to email
 * authorization or, after confirmation, request a PIN reset email.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;

public class PINForgot1 extends WalletBaseForm {
	Container myGrid;
	private CVPTextField _answerField = null;
	private String TAG = "PINForgot1";
	
	private static String _infoBar = Messages.getString("FORGOT_WALLET_PIN");
	private ActionBarButton _nextButton;
	/**
	 * Starts at 0 and is replaced by callAPI's random pick before callSuccess triggers
	 * buildContent.
	 */
	private int _whichQ = 0; //which question number is the question we chose randomly?
	
	public PINForgot1(){
		super(Messages.getString("WALLET") + " > " + Messages.getString("FORGOT_PIN"));
		
		// No page content is built here; it appears only after the question fetch succeeds and
		// callSuccess runs buildContent.
		callAPI();
	}
	
	/**
	 * Runs on the event thread from callSuccess, after P._UserSecurityQuestions and _whichQ have
	 * been set by the worker thread.
	 */
	public void buildContent(){
		Container page = L.startPage();
		_answerField = TextFieldFactory.createTextField(2);
		
		page.addComponent(new CVPInformationBar(_infoBar));
		page.addComponent(new Label(Messages.getString("UCONNECT_ACCOUNT") + ": " + P.getUconnectUserId()));
		page.addComponent(constructVerticalSpacer(20));
		
		Container row = L.startRow();
		String startingQ = P._UserSecurityQuestions.get(_whichQ).question;
		
		row.addComponent( L.vertDisplay(Messages.getString("SECURITY_QUESTION")+":", startingQ) );
		row.addComponent(constructHorizontalSpacer(100));
		
		// Next is enabled only while the answer is non-empty; this relies on constructActionBar
		// having already created _nextButton before the first edit.
		_answerField.addDataChangeListener(new DataChangedListener() {			
			public void dataChanged(int type, int index) {
				if((_answerField.getText().equals("")) == false && (_answerField.getText().equals(null)) == false){
					_nextButton.setEnabled(true);
				} else{
					_nextButton.setEnabled(false);
				}
			}
		});
		
		String entry = "";
		// In debug mode the answer is prefilled from P.entryValues under "a" plus the question
		// index, so _whichQ 2 looks up "a2".
		if (P.isDebugData())
			entry = P.entryValues.get("a"+String.valueOf(_whichQ));
		row.addComponent(L.vertEdit(Messages.getString("ANSWER")+":", _answerField, entry));
		
		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(20));
		
		ScrollableContainer _scrollable = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		
		//Add the Components to the Content Pane
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(page);
		_scrollable.addComponent(main);
		setCenterContainer(_scrollable);
	}

	
	/** Override pane to add buttons, etc to this screen instance. */
	public ActionBarContainer constructActionBar(){
		ActionBarContainer ab = new ActionBarContainer();
		
        _nextButton = new ActionBarButton(Messages.getString("NEXT"));
        _nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Uses the key of the same randomly chosen question that buildContent displayed,
				// so the key and answer sent to the second screen belong together.
				String keyTemp = P._UserSecurityQuestions.get(_whichQ).key;
				
				getManager().gotoScreen(WalletScreenManager.SCREEN_PINFORGOT2, 
						new QuestionAnswer(null, _answerField.getText(), keyTemp));
			}
        });
        ab.addComponent(_nextButton);
		ab.setLeftAlign(true);
     
		
		ActionBarButton b = new ActionBarButton(this, Messages.getString("AUTHORIZE_EMAIL"), -4);
		b.addActionListener(new ActionListener() {
		 	public void actionPerformed(ActionEvent evt){
		 		getManager().gotoScreen(WalletScreenManager.SCREEN_AUTHEMAIL);
		    }
		});
		 ab.addComponent(b);

		
		ActionBarButton button = new ActionBarButton(this, Messages.getString("EMAIL_RESET"), -3);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				getManager().gotoScreen(82);
				int state = ConfirmationDialog.showDialog(Messages.getString("CONFIRM"), Messages.getString("ARE_YOU_SURE"), Messages.getString("OK"), Messages.getString("CANCEL"));
				// Only a dialog result of 2 goes on to request the email; any other result returns
				// to this screen and repaints without calling the service.
				if (state != 2)
				{
					getManager().goBackToScreen(WalletScreenManager.SCREEN_PINFORGOT1);
					repaint();
					return;
				}

				callEmailReset();
			}
		});
        ab.addComponent(button);
		return ab;
      }
	
	public void callAPI(){
		Runnable runnable = new Runnable() {
			public void run() {
				ClientResponse response = P.smpsApi.getUserSecurityQuestions("us-en");
				
				if ( ( response != null ) && (response.getErrorDesc() != null ) && 
					 (response.getErrorDesc().contains("first pet"))){
					ConfirmationDialog.showDialog(Messages.getString("ERROR_USER_QUESTIONS"), 
							Messages.getString("ERROR_USER_QUESTIONS_INFO") + Messages.getString("WALLET_ACCOUNT_RECREATED"), 
							Messages.getString("OK"), "");
				}

				// A null response or a missing question list takes the failure path instead.
				if (  ( response != null ) && 
					  ( response.getUserQuestions() != null )   ){
					P._UserSecurityQuestions = response.getUserQuestions();

					//get a random question
					int min = 0;
					int max = P._UserSecurityQuestions.size()-1;
					double rand = Math.random();
					// Picks an index from 0 to size-1: with 3 questions, max is 2, the multiplier
					// is 3, and rand 0.7 gives (int)2.1 = 2.
					_whichQ = min + (int)(rand * ((max - min) + 1));				
					
					Logger.debug(TAG,"P._UserSecurityQuestions has count: " +
							P._UserSecurityQuestions.size() );
					callSuccess("");
				}
				else callFailure("");
			}
		};

		(new Thread(runnable)).start();
		// The wait dialog opens after the worker thread starts; callSuccess and callFailure each
		// close it on the event thread.
		L.startWaitDialog(Messages.getString("LOADING_SECURITY_DATA"), "");
	}
	
	public void callSuccess(final Object object){
		// callSerially moves the UI work from the worker thread onto the LWUIT event dispatch
		// thread.
		Display.getInstance().callSerially( new Runnable(){
			public void run(){
				L.endWaitDialog();
				buildContent();
			}   
		});
	}
	
	public void callFailure(final String errorDesc){
		Display.getInstance().callSerially( new Runnable(){
			public void run(){
				L.endWaitDialog();
				ConfirmationDialog.showDialog(Messages.getString("COMM_ERROR"),
						Messages.getString("UNABLE_TO_CONNECT"),Messages.getString("OK"),"");
				ScreenManager s = WalletScreenManager.getInstance();
				s.gotoScreenDirect(WalletScreenManager.SCREEN_LOGIN);
			}
		});
	}
	
	/**
	 * Both outcomes post a result dialog through callSerially and then, still on the worker
	 * thread, return to this screen and repaint.
	 */
	public void callEmailReset(){
		Runnable runnable = new Runnable() {
			public void run() {
				ClientResponse response = P.smpsApi.emailReset(P._uConnectId);
				// A status of "0" is the only success; any other status, or a null response, is
				// reported as a communication error.
				if ( response != null && response.getStatus().equals("0") ){
					callSuccessEmailReset(null);
					getManager().goBackToScreen(WalletScreenManager.SCREEN_PINFORGOT1);
					repaint();
				} else {
					callFailureEmailReset(null);
					getManager().goBackToScreen(WalletScreenManager.SCREEN_PINFORGOT1);
					repaint();
				}
			}
		};
		(new Thread(runnable)).start();
		L.startWaitDialog(Messages.getString("REQEUST_PIN_RESET_EMAIL"), "");
	}
	
 	public void callSuccessEmailReset(final Object object) {
		Display.getInstance().callSerially( new Runnable(){
			public void run(){
				L.endWaitDialog();
				ConfirmationDialog.showDialog(Messages.getString("PIN_RESET_TITLE"),
						Messages.getString("INFORMATION_SENT"), Messages.getString("OK"), "");
			}
		});
	}
	
 	public void callFailureEmailReset(final String errorDesc) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				L.endWaitDialog();
				ConfirmationDialog.showDialog(Messages.getString("ERROR"), Messages.getString("COMM_ERROR_DETAIL")
						,Messages.getString("OK"),"");
			}
		});
	}
}
