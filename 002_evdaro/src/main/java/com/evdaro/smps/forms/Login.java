/*
 * Runs the wallet PIN login screen: the constructor lays out the user id, the PIN field and, when
 * _mode is 1, a second column with the transaction message and amount. The action bar's login
 * button opens screen 82 and calls doLogin, which authenticates on a background thread. That
 * thread reports back through callBack with an empty message on success or a display message on
 * failure. callBack then hands the outcome to the UI thread, which navigates by _mode on success
 * or picks a retry, cancel or forgot-PIN path by message and attempt count. The PIN field,
 * _errorMsg and _invalidAttemptCount are shared between these steps.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletFactory.WalletReturn;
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

public class Login extends ScrollableVehicleBaseForm {
	protected static final String TAG = "Login";
	CVPTextField _pin;
	String _errorMsg;
	private String _amount;
	private String _textMsg = "";
	/**
	 * Counts failed callBack results for this form instance only; a new Login starts again at
	 * zero.
	 */
	private int _invalidAttemptCount = 0;
	private ActionBarButton _loginButton;
	/**
	 * callBack compares failure messages against these four texts to tell connectivity problems
	 * apart from a wrong PIN.
	 */
	public static final String UNABLE_TO_PROCESS_REQUEST = "Error received from server, Unable to Process the request.";
	public static final String UNKNOWN_HOST_EXCEPTION  = "Unknown Host, unable to process request.";
	public static final String CONNECTIVITY_MANAGER_EXCEPTION  = "Server Connectivity Failed, Unable to Process the request.";
	public static final String CONNECTIVITY_TIMEOUT  = "Server Connectivity TimedOut, Unable to Process the request.";
	
	private static String _infoBar = Messages.getString("WALLET_LOGIN");

	public Login(String amount){
		super(Messages.getString("WALLET") + " > " + Messages.getString("LOGIN"));
		
		_pin = TextFieldFactory.createPINTextField(1);
		
		if (P._mode == 0)
			disableBackButton();
		
		if (P._mode == 1)
			setNavBarTitle(Messages.getString("STOREFRONT") + " > " + Messages.getString("WALLET") + " > " + Messages.getString("LOGIN"));
		
		if (P.isDebugData())
			_pin.setText("1111");

		// Depends on constructActionBar having assigned _loginButton before the first edit reaches
		// this listener.
		_pin.addDataChangeListener(new DataChangedListener() {
			public void dataChanged(int type, int i) {
				// Re-applied on every change so the field never holds more than four characters.
				_pin.setMaxSize(4);
				if (_pin.getText().equals("") || _pin.getText().equals(null)) {
					_loginButton.setEnabled(false);
				} else {
					_loginButton.setEnabled(true);
				}
			}
		});
		
		// Falls back to the localized N/A text so that getCol2 always has a non-null string to
		// measure and split.
		_amount = (P._receivedAmount != null) ? P._receivedAmount : Messages.getString("N/A");
		
		String subBar = Messages.getString("ENTER_PIN_LOGIN");
		
		if (P._mode == 1) {
			subBar = Messages.getString("PIN_TO_COMPLETE");
		}
		
		ScrollableContainer _scrollablecntnr = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
	    Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS)) ;
		_scrollablecntnr.setPreferredW(620);
		
	    main.addComponent(new CVPInformationBar(_infoBar));
	    main.addComponent(constructVerticalSpacer(14));
	    Container col1 = getCol1();
		
		Container inner = new Container(new BoxLayout(BoxLayout.X_AXIS));
	    inner.addComponent(constructVerticalSpacer(20));
	    inner.addComponent(col1);
	     
	     // Only mode 1 gets the second column, and col1 is then fixed at 280 by 315 so both
	     // columns fit within the 620-wide scroll area.
	     if (P._mode == 1) {
			col1.setPreferredW(280);
			col1.setPreferredH(315);
	    	Container col2 = getCol2();
		    inner.addComponent(col2);
	     }
	     
	    main.addComponent(inner);
		
	    _scrollablecntnr.addComponent(main);
	    setCenterContainer(_scrollablecntnr);
	}
	
	private Container getCol1() {
		Container _page1 = L.startPage();
				
		Container row = L.startRow();
		
		row = L.startRow();
		row.addComponent(L.vertDisplay(P.getUconnectUserId(), ""));
		
		_page1.addComponent(row);
		_page1.addComponent(constructVerticalSpacer(14));
		
		row = L.startRow();
		row.addComponent(L.vertEdit(Messages.getString("PAYMENT_ACCOUNT_PIN") + " " + Messages.getString("PIN_ENTRY_LABEL"), _pin, _pin.getText()));
		// The size cap is set after the edit is built, so a debug PIN set earlier is still limited
		// to four characters.
		_pin.setMaxSize(4);
		_page1.addComponent(row);
		return _page1;
	}
	
	/**
	 * Returns an empty page unless _mode is 1.
	 */
	public Container getCol2() {
		Container o = L.startPage();
		
		if (P._mode == 1) {
			Container row = L.startRow();
			row.addComponent(new Label(P._txtMessage + ":"));
			o.addComponent(row);
			
			o.addComponent(constructVerticalSpacer(22));
			row = L.startRow();
			Label lAmount = new Label(_amount);
			
			String s = _amount;
			String s1 = "";
			String s2 = "";
			
			// Long amounts are split into two display lines at 25 characters
			if(_amount.length() > 25)
			{
				// For example, a 30-character amount gives s1 as characters 0 to 24 and s2 as the
				// last five, each on its own line.
				s1 = s.substring(0, 25);
				s2 = s.substring(25, s.length());
			}
			else
			{
				s1 = _amount;
				// Short amounts are pushed right by a 180-pixel spacer and shown with an empty
				// second line.
				row.addComponent(constructHorizontalSpacer(180));
			}
			row.addComponent(L.vertDisplay(s1, s2));

			o.addComponent(row);
		}
		return o;
	}
	
	@Override
	public ActionBarContainer constructActionBar() 
	{

		ActionBarContainer searchList = new ActionBarContainer();
		
		if (P._mode == 1) {
			_loginButton = new ActionBarButton(Messages.getString("CONTINUE"));
		} else {
			_loginButton = new ActionBarButton(Messages.getString("LOGIN"));
		}
		
		_loginButton.addActionListener(new ActionListener()
			{
	    	public void actionPerformed(ActionEvent ae)
	    	{
	    		// Screen 82 is shown before the request starts, and callBack later removes it from
	    		// history on most outcomes; the wait dialog opens after the thread is already
	    		// running.
	    		getManager().gotoScreen(82);
	    		doLogin();
	    		L.startWaitDialog(Messages.getString("LOGGING_IN_USER"), "");
	    	}
		});
		searchList.addComponent(_loginButton);
		
		ActionBarButton b = new ActionBarButton(Messages.getString("FORGOT_PIN"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(WalletScreenManager.SCREEN_PINFORGOT1);
			}
		});
		
		searchList.addComponent(b);
		
	    return searchList;
	  }
	
	void doLogin() 
	{
				Thread thread = new Thread(
						  new Runnable()
						  {
						    public void run() 
						    {
						    	
								// The account id and the typed PIN are read on the worker thread
								// at the moment the request is sent.
								String mobileNumber = P._uConnectId;
								String password = _pin.getText();
								
								ClientResponse response = P.smpsApi.authenticateUserClientWallet(mobileNumber, password);
								
								Logger.debug(TAG, "response.status="+response.getStatus());
								
								// Status "0" is success: the user and default payment key are
								// stored, the registered and logged-in flags are set, and an empty
								// message tells callBack the login worked.
								if (response != null && response.getStatus().equals("0") )
								{
									P.accountNumber = mobileNumber;
									P.user = response;
									if (response.getDefaultPayment() != null)
										P.defaultPaKey = response.getDefaultPayment().getPaKey();
									P.registered = true;
									P.loggedIn = true;
									Login.this.callBack("");
								}
								else if (response.getErrorNo().equals("10205"))
								{
									// This message is also the key callBack checks to send the
									// user straight to the forgot-PIN flow.
									Login.this.callBack(Messages.getString("THREE_FAILED"));
								} 
								else if (response.getErrorNo().equals("-1"))
								{
									Logger.debug(TAG, "response.Error.Description=" + response.getErrorDesc());
									// The server's own description is passed through, so it can
									// match one of the connectivity constants in callBack.
									Login.this.callBack(response.getErrorDesc());
								}
								else
								{
									String errorMsg = "Invalid PIN.";
									if (response.getErrorDesc()!=null)
										errorMsg = response.getErrorDesc();
									// Every other error reaches callBack as the same localized
									// invalid-PIN text.
									Login.this.callBack(Messages.getString("ENTERED_INVALID_PIN"));
								}
								
						    }
						  });
						thread.start();
	}
	
	void callBack(String errorMsg) {
		// Kept in a field because the runnable below reads it later on the UI thread.
		_errorMsg = errorMsg;
		L.endWaitDialog();
        // callSerially runs the navigation on the LWUIT event thread, since this method is called
        // from the worker thread.
        Display.getInstance().callSerially(new Thread( 	
                new Runnable(){
                	public void run() {
                		ScreenManager s = WalletScreenManager.getInstance();
                		if (_errorMsg.equals("")) {
		                	Logger.debug(TAG, "Login callBack(): SUCCESS");
							// Modes 1 and 4 leave the form by sending a wallet return with the
							// PIN; the flag is true only when there is no default payment key,
							// after the user is told so.
							if (P._mode == 1 || P._mode == 4) {
								if (P.defaultPaKey == null) {
									int response = ConfirmationDialog.showDialog(Messages.getString("NO_DEFAULT"), _errorMsg, Messages.getString("OK"), "");
									P._walletReturn = new WalletReturn(_pin.getText(), null, true);
								} else {
									P._walletReturn = new WalletReturn(_pin.getText(), null, false);
								}
								WalletFactory.sendReturn(P._walletReturn);
							} else if (P._mode == 2 || P._mode == 3 ){
								// Screen 82 is removed from history first, so Back from the next
								// screen does not land on it.
								getManager().removeScreenFromHistory(82);
								s.gotoScreenDirect(WalletScreenManager.SCREEN_PAYMENTOPTIONS);
							} else if (P._mode == 5 ) {
								getManager().removeScreenFromHistory(82);
								s.gotoScreenDirect(WalletScreenManager.SCREEN_CLEANSWIPE);
							} else {
								getManager().removeScreenFromHistory(82);
								s.gotoScreenDirect(WalletScreenManager.SCREEN_MAINMENU);
							}
                		} else {
                			Logger.debug(TAG, "Login callBack(): FAILED: " + _errorMsg );
                			// Every failure counts, whatever its message.
                			_invalidAttemptCount++;
                			Container cnt = new Container(new BoxLayout( BoxLayout.Y_AXIS));
                			Label lbl = new Label(_errorMsg);
                			cnt.addComponent(lbl);
                			if (_errorMsg.equals(Messages.getString("THREE_FAILED"))) {
                				int stat = ConfirmationDialog.showDialog(Messages.getString("INVALID_PIN"), _errorMsg, Messages.getString("OK"), "");
                				getManager().removeScreenFromHistory(82);
                				s.gotoScreen(WalletScreenManager.SCREEN_PINFORGOT1);
                			
                			} else if (_errorMsg.equalsIgnoreCase(Login.UNABLE_TO_PROCESS_REQUEST) || _errorMsg.equals(Login.UNKNOWN_HOST_EXCEPTION)
                					|| _errorMsg.equals(Login.CONNECTIVITY_TIMEOUT)	|| _errorMsg.equals(Login.CONNECTIVITY_MANAGER_EXCEPTION)) {
                				
                					int stat = ConfirmationDialog.showDialog(Messages.getString("LOGIN_ERROR"), Messages.getString("UNABLE_TO_PROCESS_THE_REQUEST"), Messages.getString("TRY_AGAIN"), Messages.getString("CANCEL"));
                					Logger.debug("Login", _errorMsg);
    							// The dialog's second button, Cancel, returns 1; that sends a
    							// cancelled wallet return, while any other result goes back to the
    							// login screen.
    							if (stat == 1) {
    								Logger.debug(TAG, "CANCEL Button Pressed");
    								P._walletReturn = new WalletReturn(_pin.getText(), null, true);
    								WalletFactory.sendReturn(P._walletReturn);
    							} else {
    								getManager().goBackToScreen(WalletScreenManager.SCREEN_LOGIN);
    								Login.this.repaint();
    							}
                			} else if (_invalidAttemptCount <= 3) {
    							int stat = ConfirmationDialog.showDialog(Messages.getString("LOGIN_ERROR"), Messages.getString("INCORRECT_PIN"), Messages.getString("TRY_AGAIN"), Messages.getString("CANCEL"));
    							if (stat == 1) {
    								Logger.debug(TAG, "CANCEL Button Pressed");
    								P._walletReturn = new WalletReturn(_pin.getText(), null, true);
    								WalletFactory.sendReturn(P._walletReturn);
    							} else {
    								getManager().goBackToScreen(WalletScreenManager.SCREEN_LOGIN);
    								Login.this.repaint();
    							}
                			} else {
                				getManager().removeScreenFromHistory(82);
                				s.gotoScreenDirect(WalletScreenManager.SCREEN_PINFORGOT1);
                			}
                		}
                }
            }));                
	}
	@Override
	public void onBackButtonClick() {
		// Outside mode 0 Back cancels the whole wallet flow by clearing history and sending a
		// return with null values and the flag set; in mode 0 the constructor has already disabled
		// this button.
		if (P._mode != 0) {
			P._walletReturn = new WalletReturn(null, null, true);
			getManager().clearHistory();
			WalletFactory.sendReturn(P._walletReturn);
		} else {
			super.onBackButtonClick();
		}
	}
}
