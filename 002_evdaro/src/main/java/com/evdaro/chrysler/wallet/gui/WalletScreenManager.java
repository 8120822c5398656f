/*
 * Maps wallet screen ids to the forms that implement them, and builds the action bar buttons that
 * move between those screens. A single, lazily created instance is the navigation target: each
 * button listener calls getInstance() and then gotoScreen, popScreen or gotoScreenDirect.
 * createForm lets the base ScreenManager build a form first and falls back to its own switch only
 * when the base returns null, passing along an optional params object that some forms need. Forms
 * built by the switch are bound to this manager and their id before being returned.
 */
package com.evdaro.chrysler.wallet.gui;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.smps.forms.CleanSwipe;
import com.evdaro.smps.forms.DebugCreateUser;
import com.evdaro.smps.forms.DebugDeleteUser;
import com.evdaro.smps.forms.DebugMenu;
import com.evdaro.smps.forms.EmailReset;
import com.evdaro.smps.forms.HelpDetail;
import com.evdaro.smps.forms.HelpMenu;
import com.evdaro.smps.forms.Login;
import com.evdaro.smps.forms.Logout;
import com.evdaro.smps.forms.MainMenu;
import com.evdaro.smps.forms.PINEdit;
import com.evdaro.smps.forms.PINForgot1;
import com.evdaro.smps.forms.PINForgot2;
import com.evdaro.smps.forms.PaymentAccountAdd;
import com.evdaro.smps.forms.PaymentAccountDelete;
import com.evdaro.smps.forms.PaymentAccountDetails;
import com.evdaro.smps.forms.PaymentAccountEdit;
import com.evdaro.smps.forms.PaymentOptions;
import com.evdaro.smps.forms.PaymentOptionsSF;
import com.evdaro.smps.forms.ProfileEdit;
import com.evdaro.smps.forms.RemoveAcceptance;
import com.evdaro.smps.forms.SecurityEdit;
import com.evdaro.smps.forms.SecurityList;
import com.evdaro.smps.forms.SettingsMenu;
import com.evdaro.smps.forms.Signup0;
import com.evdaro.smps.forms.Signup1;
import com.evdaro.smps.forms.Signup2;
import com.evdaro.smps.forms.Signup3;
import com.evdaro.smps.forms.SubscriptionChange;
import com.evdaro.smps.forms.SubscriptionList;
import com.evdaro.smps.forms.SubscriptionRemove;
import com.evdaro.smps.forms.TransactionHistory;
import com.evdaro.smps.forms.Welcome;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

public class WalletScreenManager extends ScreenManager {

	/**
	 * Package-visible and set on the first getInstance call. Every button listener in this class
	 * reaches the manager through getInstance, which creates it on demand.
	 */
	static WalletScreenManager _instance = null;

	/**
	 * Ids here run from 11 to 41 and from 90 to 93. If the base ScreenManager returns a form for
	 * an id, the switch entry for that id is never reached, so new ids must not overlap the
	 * base's.
	 */
	public static final int SCREEN_LOGIN = 11;
	public static final int SCREEN_MAINMENU = 12;
	public static final int SCREEN_PAYMENTOPTIONS = 13;
	public static final int SCREEN_PAYMENTACCOUNTDETAILS = 14;
	
	public static final int SCREEN_WELCOME = 16;
	public static final int SCREEN_PAYMENTACCOUNTEDIT = 17;
	public static final int SCREEN_PAYMENTACCOUNTADD = 18;
	public static final int SCREEN_PAYMENTACCOUNTDELETE = 19;
	public static final int SCREEN_PROFILEEDIT = 20;
	public static final int SCREEN_PINEDIT = 21;
	public static final int SCREEN_HELPMENU = 22;
	public static final int SCREEN_HELPDETAIL = 23;
	public static final int SCREEN_SIGNUP0 = 24;	
	public static final int SCREEN_SIGNUP1 = 25;
	public static final int SCREEN_SIGNUP2 = 26;
	public static final int SCREEN_SIGNUP3 = 27;
	public static final int SCREEN_PINFORGOT1 = 28;
	public static final int SCREEN_PINFORGOT2 = 29;
	public static final int SCREEN_TRANSACTIONHISTORY = 30;
	public static final int SCREEN_SETTINGS = 31;

	public static final int SCREEN_SECURITYEDIT = 32;
	public static final int SCREEN_SUBSCRIPTIONEDIT = 33;
	public static final int SCREEN_SUBSCRIPTIONCHANGE = 34;
	public static final int SCREEN_SUBSCRIPTIONREMOVE = 35;

	public static final int SCREEN_SECURITYLIST = 36;	
	public static final int SCREEN_LOGOUT = 37;
	public static final int SCREEN_REMOVEACCEPTANCE = 38;
	public static final int SCREEN_AUTHEMAIL = 39;
	public static final int SCREEN_CLEANSWIPE = 40;
	public static final int SCREEN_PAYMENTOPTIONS_SF = 41;
		
	/**
	 * The 90-range ids are debug screens; 93 shows a dialog rather than a form.
	 */
	public static final int SCREEN_DEBUGMENU = 90;	
	public static final int SCREEN_DEBUGDELETEUSER = 91;	
	public static final int SCREEN_DEBUGCREATEUSER = 92;	
	public static final int SCREEN_DEBUGBUILDINFO = 93;	

	
	/**
	 * Starts each new manager with an empty history; through getInstance this happens once.
	 */
	public WalletScreenManager() {
		super();
		clearHistory();
	}

	/**
	 * The screen id is captured as final so the listener can read it. Pressing the button asks the
	 * shared instance to show that screen; for example, getActionButton(label, SCREEN_SETTINGS)
	 * opens id 31.
	 */
	public static ActionBarButton getActionButton(String label, final int screen) {
		ActionBarButton button = new ActionBarButton(label);

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				WalletScreenManager.getInstance().gotoScreen(screen);
			}
		});

		return button;
	}

	public static ActionBarButton getHomeButton() {
		return getHomeButtonCore(Messages.getString("HOME"));
	}

	public static ActionBarButton getMenuButton() {
		return getHomeButtonCore(Messages.getString("MENU"));
	}

	public static ActionBarButton getPaymentHomeButton() {
		return getHomeButtonCore(Messages.getString("PAYMENT_HOME"));
	}

	/**
	 * The home, menu and payment home buttons differ only in label; all three open
	 * SCREEN_MAINMENU.
	 */
	public static ActionBarButton getHomeButtonCore(String label) {
		ActionBarButton button = new ActionBarButton(label);
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				WalletScreenManager.getInstance().gotoScreen(SCREEN_MAINMENU);
			}
		});

		return button;
	}

	public static ActionBarButton getEmailReset() {
		ActionBarButton button = new ActionBarButton(Messages.getString("EMAIL_RESEST"));
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				WalletScreenManager.getInstance().gotoScreen(SCREEN_AUTHEMAIL);
			}
		});

		return button;
	}

	public static ActionBarButton getHelpButton() {
		ActionBarButton button = new ActionBarButton(Messages.getString("HELP"));
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				WalletScreenManager.getInstance().gotoScreen(SCREEN_HELPMENU);
			}
		});

		return button;
	}

	/**
	 * Cancel returns to the previous screen by popping history instead of naming a target, so it
	 * works the same from any screen.
	 */
	public static ActionBarButton getCancelButton() {
		ActionBarButton button = new ActionBarButton(Messages.getString("CANCEL"));
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getInstance().popScreen();
			}
		});

		return button;
	}

	/**
	 * The logged-in flag in P is cleared before the logout screen is requested, so it is already
	 * false while that screen is built.
	 */
	public static ActionBarButton getLogoutButton() {
		ActionBarButton button = new ActionBarButton(Messages.getString("LOGOUT"));
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				P._isLoggedIn = false;
				getInstance().gotoScreenDirect(SCREEN_LOGOUT);			
			}
		});

		return button;
	}

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static WalletScreenManager getInstance() {
		if (_instance == null)
			_instance = new WalletScreenManager();
		
		return _instance;
	}

	/**
	 * Delegates with null params, so forms whose constructors take params get null; for example,
	 * Login receives a null string.
	 */
	protected VehicleBaseForm createForm(int screenId) throws Exception {
		return createForm(screenId, null);
	}

	/**
	 * The base ScreenManager is asked first, and a form it returns is returned as is. Otherwise
	 * the switch builds the form, casting params to the type that form needs, so a wrong type
	 * raises a ClassCastException to the caller. An id the switch does not know leaves ret null
	 * and raises "Unknown Screen Id".
	 */
	protected VehicleBaseForm createForm(int screenId, Object params) throws Exception {
		/*
		 * params carries the context argument for forms that need
		 * parameterized construction; each form below interprets it itself.
		 */

		
		VehicleBaseForm ret = null;
        ret = super.createForm(screenId);

        // Id 81 is built by the base manager. Its form alone receives params here, because the
        // base createForm is called without them.
        if (screenId == 81) {
        	//pass the parameters through to the form built by the base manager
	        ret.setParams(params);        		
        }

		// Forms from the base return here and skip the setManager call below.
		if (ret != null)
			return ret; //don't look below if already handled above
		
		switch (screenId) {
		case SCREEN_LOGIN:
			// Each cast below assumes the caller passed the matching type. A null params value
			// passes the cast and reaches the constructor.
			ret = new Login((String) params);
			break;

		case SCREEN_MAINMENU:
			ret = new MainMenu();
			break;
			
		case SCREEN_PAYMENTOPTIONS:
			ret = new PaymentOptions();
			break;
			
		case SCREEN_PAYMENTOPTIONS_SF:
			
			ret = new PaymentOptionsSF((List) params);			
			break;
		
		case SCREEN_PAYMENTACCOUNTDETAILS:
			ret = new PaymentAccountDetails((PaymentAccount) params);
			break;

		case SCREEN_WELCOME: {
			ret = new Welcome();
		}
			break;

		case SCREEN_PAYMENTACCOUNTEDIT:
			ret = new PaymentAccountEdit((PaymentAccount) params);
			break;
			
		case SCREEN_PAYMENTACCOUNTADD:
			ret = new PaymentAccountAdd();
			break;

		case SCREEN_PAYMENTACCOUNTDELETE:
			ret = new PaymentAccountDelete((PaymentAccount) params);
			break;

		case SCREEN_PROFILEEDIT:
			ret = new ProfileEdit();
			break;

		case SCREEN_PINEDIT:
			ret = new PINEdit();
			break;

		case SCREEN_HELPMENU:
			ret = new HelpMenu();
			break;

		case SCREEN_HELPDETAIL:
			ret = new HelpDetail((String[]) params);
			break;

		case SCREEN_SIGNUP0:
			ret = new Signup0();
			break;
			
		case SCREEN_SIGNUP1:
			ret = new Signup1();
			break;
			
		case SCREEN_SIGNUP2:
			ret = new Signup2();
			break;
			
		case SCREEN_SIGNUP3:
			ret = new Signup3();
			break;
			
		case SCREEN_PINFORGOT1:
			ret = new PINForgot1();
			break;
			
		case SCREEN_PINFORGOT2:
			ret = new PINForgot2((QuestionAnswer) params);
			break;
			
		case SCREEN_TRANSACTIONHISTORY:
			ret = new TransactionHistory();
			break;
			
		case SCREEN_SETTINGS:
			ret = new SettingsMenu();
			break;
			
		case SCREEN_SECURITYEDIT:
			// This form takes Integer params. Other screens take a PaymentAccount, List, String[]
			// or QuestionAnswer, and the subscription forms take params uncast.
			ret = new SecurityEdit((Integer) params);
			break;
								
		case SCREEN_SUBSCRIPTIONEDIT:
			ret = new SubscriptionList();
			break;
								
		case SCREEN_SUBSCRIPTIONCHANGE:
			ret = new SubscriptionChange(params);
			break;
		
		case SCREEN_SUBSCRIPTIONREMOVE:
			ret = new SubscriptionRemove(params);
			break;
		
		case SCREEN_SECURITYLIST:
			ret = new  SecurityList();			
			break;

		case SCREEN_LOGOUT:
			ret = new Logout(); 			
			// Popping while the logout form is being built drops the screen the user logged out
			// from out of the history before Logout is shown.
			getInstance().popScreen(); //just kills the previous screen
			break;

		case SCREEN_REMOVEACCEPTANCE:
			ret = new RemoveAcceptance(); 			
			break;
			
		case SCREEN_AUTHEMAIL:
			ret = new EmailReset(); 			
			break;						
			
		case SCREEN_CLEANSWIPE:
			ret = new CleanSwipe(); 			
			break;															
	
		case SCREEN_DEBUGMENU:
			ret = new DebugMenu();
			break;
			
		case SCREEN_DEBUGDELETEUSER:
			ret = new DebugDeleteUser();
			break;
			
		case SCREEN_DEBUGCREATEUSER:
			ret = new DebugCreateUser();
			break;
			
		// Shows build info in a dialog instead of returning a form. ret stays null, so after the
		// dialog is shown the check below throws "Unknown Screen Id" for this id too.
		case SCREEN_DEBUGBUILDINFO: {

				ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("CONTINUE"), Messages.getString("CANCEL"));

				alert.setTitle("Build info");

				alert.setText("Build number: 646\r\nBuild date: Thu, 22-December-2011 10:39:33 CST");

				alert.showCVPDialog();
				ret = null;
			}
			
			break;
			
		}

		// Reached only for forms built by the switch; setManager links each one to this manager
		// and its screen id.
		if (ret == null)
			throw new Exception("Unknown Screen Id");
		ret.setManager(this, screenId);
		return ret;
	}

	/**
	 * The body is empty, so calling exit on this manager has no effect.
	 */
	public void exit() {

	}
	

	




}
