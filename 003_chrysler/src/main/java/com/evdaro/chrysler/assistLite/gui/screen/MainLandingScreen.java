/*
 * Builds the Assist Lite main screen, a centered column of three service buttons: roadside,
 * Uconnect care and Chrysler care. Creating the singleton registers it as a lockout listener and
 * records the current lockout state in lockStateFlag. layoutScreen calls layout, which reloads the
 * default numbers and then builds the buttons. When a button is pressed and the vehicle is locked,
 * a not-subscribed popup is shown and the xlet is destroyed. Otherwise the default number for that
 * service is looked up, formatted and shown in a dialog whose OK button destroys the xlet.
 * lockStateFlag is written by the lockout callback and read by the button handlers.
 */
package com.evdaro.chrysler.assistLite.gui.screen;

import com.evdaro.chrysler.assistLite.data.AssistLiteDefaultNumberManager;
import com.evdaro.chrysler.assistLite.data.SharedConstants;
import com.evdaro.chrysler.assistLite.gui.Messages;
import com.evdaro.chrysler.assistLite.xlet.AssistLiteXlet;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.CenteredBoxLayout;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.plaf.Border;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import kona.lockout.LockoutException;
import kona.lockout.LockoutListener;
import kona.lockout.LockoutManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * This class deals with Layout of the Main Landing Screen screen of Assist
 * Lite application
 * 
 */

public class MainLandingScreen extends VehicleBaseForm implements
LockoutListener {

	public static final String TAG = "MainLandingScreen";

	public AlertDialog alertDialog;

	public static final Level LOGLVL = SharedConstants.LOGLVL;

	protected static Logger _logger = Log
	.createLogger(TAG);

	protected Container _titleContainer;

	/**
	 * Filled only by setServiceLabels, one slot per service.
	 */
	public static final Label labelsList[] = new Label[3];
	
	private static Properties properties;
	/**
	 * Keyed by assist type as a string, for example "5" for roadside. Reloaded on every layout; if
	 * loading throws JSONException, the previous table stays in place.
	 */
	private static Hashtable defaultNumbers;

	private static MainLandingScreen instance = null;

	/**
	 * Static and refilled with new buttons each time constructCustomerService runs.
	 */
	public static final ActionBarButton customerServices[] = new ActionBarButton[3];

	/**
	 * Rebuilt on each build, mapping each button's text to its index 0 to 2.
	 */
	private HashMap map = null;
	
	private AlertDialog assistLiteDialog = null;

	/**
	 * Lazily creates the single screen; AssistLiteScreenManager uses it for SCREEN_MAIN.
	 */
	public static MainLandingScreen getInstance() {
		if (instance == null) {
			instance = new MainLandingScreen();
		}
		return instance;
	}

	/**
	 * constructor
	 */
	public MainLandingScreen() {
		// Lockout registration happens in the constructor, so the flag is set before any button
		// can be pressed.
		_logger.log(LOGLVL, " In constructor of main landing screen ");
		// Checking the lockout state and Registering for the LockOutListener
		lockoutListener();
	}

	@Override
	public void layoutScreen() {
		// The base layout runs first, and then this screen's content is built on top of it.
		super.layoutScreen();

		// directly calling layout method
		_logger.log(LOGLVL, "onShow - bluetooth unpaired");
		layout();
		_logger.log(LOGLVL, "onShow - at end");
		
	}

	/**
	 * Loads the Default Numbers and stores them in the defaultNumbers hashtable.
	 */
	public void loadProperties(){
		_logger.log(LOGLVL, "Load Properties : Loading Default numbers.");
		try {
			// The table comes back from AssistLiteDefaultNumberManager; a parse failure is only
			// printed.
			defaultNumbers = AssistLiteDefaultNumberManager.loadDefaultNumbers();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
	}
	
	/*
	 * Builds the centered column of customer service buttons.
	 */
	private void layout() {
		// Numbers are loaded before the buttons are built, so the handlers read the latest table.
		loadProperties();
		_logger.log(LOGLVL, " In layoutForm of  new main landing screen ");
		setNavBarTitle(SharedConstants.APP_NAME);
		this.disableBackButton();
		// Main container where everything is placed.
		Container con = new Container(new CenteredBoxLayout(2));

		Container innerContainer = new Container(new CenteredBoxLayout(
				1));
		// Width of the side spacers, for example an 800 px display gives (800 - 272) / 2 = 264 px
		// on each side.
		int wide = (Display.getInstance().getDisplayWidth() - 272) / 2;
		innerContainer.addComponent(constructHorizontalSpacer(wide));

		Container passiveContainer = new Container(new CenteredBoxLayout(
				2));

		Button customerServicesList[] = constructCustomerService();

		for (int i = 0; i < customerServicesList.length; i++) {
			passiveContainer.addComponent(customerServicesList[i]);
		}
		innerContainer.addComponent(passiveContainer);
		// Added after passiveContainer is already placed, and it goes below the buttons.
		passiveContainer.addComponent(constructVerticalSpacer(75));
		innerContainer.addComponent(constructHorizontalSpacer(wide));
		con.addComponent(innerContainer);
		setCenterContainer(con);
		_logger.log(LOGLVL, " layoutForm - constructed CustomerServiceScreen");

	}

	/**
	 * method to construct Customer Services (normal/onTouch/locked)
	 * 
	 * @return the customer service buttons
	 */
	public Button[] constructCustomerService() {

		/*
		 * Select icons that represent the customer will utilize.
		 */

		customerServices[0] = new ActionBarButton(SharedConstants.ROADSIDE_DESC);
		// Array order sets the top-to-bottom order: roadside, Sprint (Uconnect care), Chrysler
		// care.
		customerServices[1] = new ActionBarButton(SharedConstants.SPRINT_CALLCENTER_DESC);
		customerServices[2] = new ActionBarButton(SharedConstants.CHRYSLER_CALLCENTER_DESC);
		
		map = new HashMap();

		map.put(SharedConstants.ROADSIDE_DESC, new Integer(0));
		map.put(SharedConstants.SPRINT_CALLCENTER_DESC, new Integer(1));
		map.put(SharedConstants.CHRYSLER_CALLCENTER_DESC, new Integer(2));

		int k;

		for (k = 0; k < customerServices.length; k++) {

			// Each button gets separate background images for its normal, pressed and selected
			// styles; the pressed image comes from the branded resources, the others from the
			// common ones.
			customerServices[k].getStyle().setBgImage(
					ResourceManager.getCommonResourceImage("btn_assist_active_emb.png"));
			
			customerServices[k].getPressedStyle().setBgImage(
					ResourceManager.getBrandedResourceImage("btn_assist_pressed_emb.png"));
			customerServices[k].getSelectedStyle().setBgImage(
					ResourceManager.getCommonResourceImage("btn_assist_locked_emb.png"));
			customerServices[k].setPreferredH(45);
			customerServices[k].setPreferredW(264);

			/*
			 * Sets the spacing between the buttons.
			 */
			if (k != (customerServices.length - 1)) {
				// In LWUIT the margin order is top, bottom, left, right, so each button except the
				// last gets 5 px below it.
				customerServices[k].getStyle().setMargin(0, 5, 0, 0);
			}

			final String title1 = Messages.getString("MainLandingScreen.VEHICLECURRENTLYNOTSUBSRIBED");
			final String title2 = Messages.getString("MainLandingScreen.UCONNECTACCESS");
   
			customerServices[k].addActionListener( new ActionListener(){

				public void actionPerformed(ActionEvent evt) {
					
					// The flag is read when the button is pressed, not when it is built, so
					// lockout changes after layout still apply.
					if(lockStateFlag){
						AlertPopup pop = new AlertPopup();
						pop.setText(title1+"\n" + title2);
						pop.showCVPDialog();
						
						//Destroying the Assist Lite when lockstate is locked
						AssistLiteXlet.getContext().notifyDestroyed();
						
					}else{
						_logger.log(LOGLVL, "button pressed :::::= " + ((ActionBarButton)evt.getSource()).getText());
						String defaultNumber = null;
						// The service is chosen by comparing the button text. For example, the
						// roadside text uses key "5", and that number is formatted by parseString.
						if(((ActionBarButton)evt.getSource()).getText().equals(SharedConstants.ROADSIDE_DESC)){
							defaultNumber = parseString(defaultNumbers.get(new Integer(SharedConstants.ASSIST_TYPE_ROADSIDE).toString()).toString()); 
						}else if(((ActionBarButton)evt.getSource()).getText().equals(SharedConstants.SPRINT_CALLCENTER_DESC)){
							defaultNumber = parseString(defaultNumbers.get(new Integer(SharedConstants.ASSIST_TYPE_SPRINT_CALLCENTER).toString()).toString()); 
					   }else if(((ActionBarButton)evt.getSource()).getText().equals(SharedConstants.CHRYSLER_CALLCENTER_DESC)){
						   defaultNumber = parseString(defaultNumbers.get(new Integer(SharedConstants.ASSIST_TYPE_CHRYSLER_CALLCENTER).toString()).toString()); 
					    
					   }
						_logger.log(LOGLVL, "defaultNumber ::::" + defaultNumber);
						// The message reads "to contact <service>", then a newline, then "please
						// dial <number>"; it is shown after the two not-subscribed lines.
						String contactNo = Messages.getString("MainLandingScreen.TOCONTACT") + " " + ((ActionBarButton)evt.getSource()).getText()+ "\n" +
						Messages.getString("MainLandingScreen.PLEASEDIAL") + " " +defaultNumber;
						assistLiteDialog = new AlertDialog("", title1 + "\n" + title2 + "\n" + contactNo,
					    		Messages.getString("SharedConstants.OKButtonText"));
						// Pressing OK ends the whole application, not just this dialog.
						assistLiteDialog.addButtonActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent evt) {
								
							//Destroying the AssistLite when Ok BUtton is pressed
							AssistLiteXlet.getContext().notifyDestroyed();
							}
					    	});
						assistLiteDialog.showCVPDialog();
						}
				}


			});

			_logger.log(LOGLVL, "command="+customerServices[k].getSelectCommandText());
		}
		return customerServices;
	}

	/**
	 * Replaces only the label at the given index; an index outside 0 to 2 changes nothing.
	 */
	private void setServiceLabels(int index, String desc2) {
		for (int i = 0; i < labelsList.length; i++) {
			if (i == index) {
				labelsList[i] = new Label(desc2);
			}
		}
	}

	/*
	 * Formats an 11-digit number as XXX-XXX-XXXX, dropping the leading digit.
	 */
	private String parseString(String str) {
		// Drops the first of 11 digits and inserts dashes, for example "18005551234" becomes
		// "800-555-1234". Input of any other length returns an empty string.
		String stringToReturn = new String();
		if (str.length() == 11) {
			stringToReturn += str.charAt(1);
			stringToReturn += str.charAt(2);
			stringToReturn += str.charAt(3);
			stringToReturn += "-";
			stringToReturn += str.charAt(4);
			stringToReturn += str.charAt(5);
			stringToReturn += str.charAt(6);
			stringToReturn += "-";
			stringToReturn += str.charAt(7);
			stringToReturn += str.charAt(8);
			stringToReturn += str.charAt(9);
			stringToReturn += str.charAt(10);
		}
		return stringToReturn;
	}

	public void setAttribute(Label label) {
		// Widens the label by 40 px past its preferred width, draws a 2 px line border and centers
		// its text.
		label.setPreferredW(label.getPreferredW()+ 40);
		label.getStyle().setBorder(Border.createLineBorder(2));
		label.setAlignment(CENTER);
	}


	/**
	 * Defaults to false. In the emulator it stays false unless onLockoutStateChange is called,
	 * because lockoutListener skips registration there.
	 */
	private boolean lockStateFlag = false;

	/**
	 * Lockout callback; it only records the new state, and the change takes effect at the next
	 * button press.
	 */
	public void onLockoutStateChange(boolean lockout){
		lockStateFlag = lockout;
		_logger.log(LOGLVL, "****in lockout state is  " + lockout);
	}
	
	/**
	 * Listener for LockOutMessage
	 */
	private void lockoutListener() {
		// Skipped in the emulator, so there is no registration and no initial state read.
		if (!PlatformInfo.isRunningInEmulator()) {
			try {
				_logger.log(LOGLVL, "AssistLite in lockoutListener - Registering with LockOutListener");
				LockoutManager.getLockout().registerLockoutListener(this);
				// The state is read right after registering, so the flag starts correct without
				// waiting for the first callback.
				lockStateFlag = LockoutManager.getLockout().getLockoutState();
				_logger.log(LOGLVL, "AssistLite in lockoutListener - The lock state is : " + lockStateFlag);
			} catch (LockoutException le) {
				_logger.log(LOGLVL,"Exception occured while registering Lockout Listener " + le);
			} catch (Exception e) {
				_logger.log(LOGLVL,"Exception while fetching lockout state " + e);
			}
		}
	}
}
