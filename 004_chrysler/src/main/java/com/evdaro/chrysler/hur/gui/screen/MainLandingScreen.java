/*
 * Main menu of the registration application. Each time the screen is shown, onShow builds a new
 * three-row List and sets it as the centre container. Picking a row asks the
 * HuRegistrationScreenManager singleton for the email status, send email or more info screen.
 * loadSubscriberInfo stores a default not-registered subscriber state in HuRecordStoreManager when
 * none is loaded. processSubscriberStateCallback replaces and saves that state when a request
 * succeeds with a body.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.hur.communications.MTSSubscriberStateRequestCallback;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.JSONRegistrationItem;
import com.evdaro.chrysler.hur.data.JSONSubscriberState;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.evdaro.chrysler.hur.gui.component.RegItemListCellRenderer;
import com.sun.lwuit.Container;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MainLandingScreen extends VehicleBaseForm implements MTSSubscriberStateRequestCallback {

	public static final String TAG = "MainLandingScreen";
	
	public static final String TITLE_DESC = Messages.getString("MainLandingScreen.HUR");
	
	public static final String EMAIL_STATUS_DESC = Messages.getString("MainLandingScreen.EmailStatus");
	public static final String SEND_EMAIL_DESC = Messages.getString("MainLandingScreen.SendEmail");
	public static final String MORE_INFO_DESC = Messages.getString("MainLandingScreen.MoreInfo");
    public static final String EXIT_DESC = Messages.getString("MainLandingScreen.Exit");
    public static final String CANCEL_DESC = Messages.getString("MainLandingScreen.Cancel");
    
    /**
     * These row indices must match the order of regItemNames in constructRegistrationItems,
     * because the listener switches on the selected index.
     */
    public static final int EMAIL_STATUS = 0;
    public static final int SEND_EMAIL = 1;
    public static final int MORE_INFO = 2;
    
    protected Container _titleContainer;
    
    protected static Logger _logger = Log.createLogger(TAG);
    
    /**
     * Initializes Main Landing Screen.
     *
     */
    public MainLandingScreen() {
		// Set the screen title
        setNavBarTitle(TITLE_DESC);
    }
    
    public void onShow() {
    	super.onShow();
    	// Runs on every show, so each showing replaces the centre container with a new List and
    	// listener.
    	layoutForm();
    }
    
	/**
	 * Constructs the layout for the form.
	 */
	private void layoutForm() {		
		Container c_center = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		
		// If viewing the Main Landing Screen, these items will always be the same.
		List regItems = constructRegistrationItems();
		c_center.addComponent(regItems);
		
		// Set the screen's center container
		setCenterContainer(c_center);
		_logger.debug("MainLandingScreen - layoutForm - HeadUnitRegistration screen constructed.");
    }

	public List constructRegistrationItems() {
		// item labels to be displayed on the List
		String regItemNames[] = { "  " + EMAIL_STATUS_DESC, "  " + SEND_EMAIL_DESC, "  " + MORE_INFO_DESC};
		
		final List list = new List(regItemNames);
		list.setListCellRenderer(new RegItemListCellRenderer());
		list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selIdx = list.getSelectedIndex();
				
				switch (selIdx) {
					case EMAIL_STATUS:
						HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_EMAIL_STATUS);
						break;
						
					case SEND_EMAIL:
						HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_EMAIL);
						break;
						
					case MORE_INFO:
						HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_MORE_INFO);
						break;
						
					// Any index other than 0, 1 or 2 falls through to here and does nothing.
					default:
						break;
				}
			}
			
		});
		return list;
	}
    
    public void loadSubscriberInfo() {
		// A default is filled in only when no state is loaded, so a state already stored, for
		// example by processSubscriberStateCallback, is kept.
		if (!HuRecordStoreManager.isSubscriberStateLoaded()) {	
    		JSONSubscriberState stage;
    		JSONRegistrationItem item;
    		
    		try {
    			stage = new JSONSubscriberState();
    			item = new JSONRegistrationItem("NOT_REGISTERED", 24);
    			// The item is turned into text with toString, parsed back into a JSONObject,
    			// wrapped by addTopKey and then passed to JSONSubscriberState, as a response body
    			// is in processSubscriberStateCallback. On a JSONException nothing is stored and
    			// the error is only logged.
    			stage = new JSONSubscriberState(JSONSubscriberState.addTopKey(new JSONObject(item.toString())));
    			HuRecordStoreManager.setSubscriberState(stage);
    		}
    		catch(JSONException jse) {
		    	_logger.error("MainLandingScreen" +
	    				"JSON exception while setting subscriber info object to defaults");
    		}  		
    	}
    }

    /**
     * Stores and persists the response when it succeeded and carries a body. vin is not consulted here.
     */
    public void processSubscriberStateCallback(String vin, JSONObject jsonObject, int responseCode){
    	// Unlike HURLoadingScreen, there is no validateResults check and no navigation here; a
    	// failed code or an empty body leaves the stored state as it was.
    	if (!BaseRequest.isHttpResponseCodeSuccessful(responseCode) || jsonObject == null) {
    		_logger.error("MainLandingScreen - subscriber state request failed, response code " + responseCode);
    		return;
    	}
    	JSONSubscriberState state = new JSONSubscriberState(jsonObject);

    	HuRecordStoreManager.setSubscriberState(state);
    	// Called after setSubscriberState, so the state just stored is the one that gets
    	// persisted.
    	HuRecordStoreManager.saveRegistrationInfo();
    }
}
