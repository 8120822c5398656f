/*
 * Shows the registration email status list. layoutForm first makes sure the shared status list is
 * loaded, then adds a fixed-width column header and a List whose rows come from the stored status
 * items and are drawn by StatusItemListCellRenderer. Before the rows are built, any item still
 * marked sent whose timestamp has passed is relabelled expired. The action bar opens the send
 * email or more info screen through the HuRegistrationScreenManager singleton. The static helpers
 * at the end pass straight through to HuRecordStoreManager.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPTitleHeaderContainer;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.JSONStatusItem;
import com.evdaro.chrysler.hur.data.JSONStatusList;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.evdaro.chrysler.hur.gui.component.StatusItemListCellRenderer;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class EmailStatusScreen extends ScrollableVehicleBaseForm {
	public static final String TAG = "EmailStatusScreen";
	
	/**
	 * Joined from two localized strings with " > " between them, and resolved once when the class
	 * loads.
	 */
	public static final String TITLE_DESC = Messages.getString("EmailStatusScreen.HUR") + " > " + 
	                                        Messages.getString("EmailStatusScreen.EmailStatus");
	
	public static final String STATUS_DESC = Messages.getString("EmailStatusScreen.Status");
	public static final String SENT_TO_DESC = Messages.getString("EmailStatusScreen.SentTo");
	public static final String EXPIRATION_DATE_DESC = Messages.getString("EmailStatusScreen.ExpirationDate");
	public static final String SENT_DESC = Messages.getString("EmailStatusScreen.Sent");
	public static final String EXPIRED_DESC = Messages.getString("EmailStatusScreen.Expired");
		
	public static final String SEND_EMAIL = Messages.getString("EmailStatusScreen.SendEmail");
    public static final String MORE_INFO = Messages.getString("EmailStatusScreen.MoreInfo");
    
    protected Container _titleContainer;
    
    /**
     * One logger is shared by all instances and is created by the first constructor call; the
     * static loadRegStatusList also logs through it.
     */
    protected static Logger _logger = null;
    
    /**
     * Initializes Email Status Screen.
     *
     */
    public EmailStatusScreen() {
		// Set the screen title
        setNavBarTitle(TITLE_DESC);
        if (_logger == null) {
        	_logger = Log.createLogger(TAG);
    	}
        
        // The layout is built once, here, so the expiry relabelling reflects the time the screen
        // was constructed, not each later showing; onShow does nothing.
        layoutForm();
    }
    
    public void layoutForm() {
    	// Called first for its side effect: it loads the shared list if it is not loaded yet, so
    	// constructStatusItems can read it through getRegStatusList. The returned list is not used
    	// here.
    	loadRegStatusList();
    	ScrollableContainer c_main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
    	
    	// Header for status list
    	Container header = constructHeader();
    	c_main.addComponent(header);
    	
    	List statusItems = constructStatusItems();
		c_main.addComponent(statusItems);
		
		// Set the screen's center container
		setCenterContainer(c_main);
		_logger.debug("EmailStatusScreen - init - HeadUnitRegistration status screen constructed.");

    }
  
    /**
     * Three title-font labels with preferred widths of 70, 210 and 200. That is 480 in all, or 540
     * with 10 of left and right margin on each label; setMargin takes top, bottom, left, right.
     */
    private Container constructHeader() {
    	Container headerContainer = new CVPTitleHeaderContainer(new BoxLayout(BoxLayout.X_AXIS));
    	
    	Label status = new Label(STATUS_DESC);
    	status.getStyle().setFont(ResourceManager.getTitleFont());
    	status.setPreferredW(70);
    	status.getStyle().setMargin(7, 5, 10, 10);
    	headerContainer.addComponent(status);
    	
    	Label email = new Label(SENT_TO_DESC);
    	email.getStyle().setFont(ResourceManager.getTitleFont());
    	email.setPreferredW(210);
    	email.getStyle().setMargin(7, 5, 10, 10);
    	headerContainer.addComponent(email);
    	
    	Label date = new Label(EXPIRATION_DATE_DESC);
    	date.getStyle().setFont(ResourceManager.getTitleFont());
    	date.setPreferredW(200);
    	date.getStyle().setMargin(7, 5, 10, 10);
    	headerContainer.addComponent(date);
    	
    	// The wrapper container has a preferred height of 35, so the header row keeps a fixed
    	// height above the list.
    	Container container = new Container();
    	container.setPreferredH(35);
    	container.addComponent(headerContainer);
    	
    	return container;
    }
    /**
	 * Constructs and organizes the List of Status Items for the client's registration(s).
	 * 
	 * @return List of Status Items
	 */
	public List constructStatusItems() {

		// Status changes below are made on items taken from this list, and this screen never calls
		// saveRegStatusList to store them.
		JSONStatusList regStatusList = HuRecordStoreManager.getRegStatusList();
		
		// If the item is sent, but the current time is past the item's expiration time, update status to "Expired"
		try {
			// A sent item's timestamp is treated as its expiry time. One stamped an hour ago
			// becomes expired. One due in 90 minutes stays sent and logs a difference of 1 hour,
			// because the integer division truncates.
			for (int i = 0; i < regStatusList.size(); i++) {
				JSONStatusItem item = regStatusList.get(i);
				if (item.getStatusDesc().equals(JSONStatusItem.STATUS_DESC_SENT)) {
					long expiryDate = item.getStatusTimestamp();
					long now = System.currentTimeMillis();
					_logger.debug("EmailStatusScreen - constructStatusItems - Time diff in hours = " + (expiryDate - now)/(60*60*1000));
					
					if (now > expiryDate) {
						item.setStatusDesc(JSONStatusItem.STATUS_DESC_EXPIRED);
					}
				}
			}
		}
		catch(JSONException e) {
			// One try covers the whole loop, so a JSONException on any item stops the check for
			// every item after it, and the list is still built.
			_logger.debug("EmailStatusScreen JSONException while getting status list");
		}
		
		// Creates a List from the stored registration statuses.
		final List list = new List(regStatusList.toArray());
		list.setListCellRenderer(new StatusItemListCellRenderer());
		list.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent evt) {
				int selIdx = list.getSelectedIndex();

				switch (selIdx) {					
					default:
						break;
				}
			}
			
		});
		return list;	
	}
	
	/**
	 * Empty, so showing the screen again rebuilds nothing, unlike MainLandingScreen, which lays
	 * itself out again in onShow.
	 */
	public void onShow() {
	}
	
	/**
	 * Loads recent registration items from the record store
	 * @return the registration status list
	 */
	public static JSONStatusList loadRegStatusList() {
		// Reads the record store only while the list is not loaded; after that it returns the list
		// already held in memory.
		if (!HuRecordStoreManager.isRegListLoaded()) {
			_logger.debug("EmailStatusScreenloadRegStatusList - before calling HuRecordStoreManager.loadRegStatusList()");
			return HuRecordStoreManager.loadRegStatusList();
		}
		else {
			return HuRecordStoreManager.getRegStatusList();
		}
	}
	
	// Delegates to HuRecordStoreManager.
	public static void saveRegStatusList() {
		HuRecordStoreManager.saveRegStatusList();
	}
	// Delegates to HuRecordStoreManager.
	public static void addStatusItem(JSONStatusItem statusItem) throws JSONException{
		HuRecordStoreManager.addStatusItem(statusItem);
	}
	// Delegates to HuRecordStoreManager.
	public static JSONStatusItem getStatusItem(int index) throws JSONException{
		return HuRecordStoreManager.getStatusItem(index);
	}
	// Delegates to HuRecordStoreManager.
	public static void clear() {
		HuRecordStoreManager.clear();
	}
	// Delegates to HuRecordStoreManager.
	public static boolean isRegListLoaded() {
		return HuRecordStoreManager.isRegListLoaded();
	}
	// Delegates to HuRecordStoreManager.
	public static int getRegSize() {
		return HuRecordStoreManager.getRegListSize();
	}
	
    /**
	 * Returns an ActionBarContainer populated with button instances 
	 * 
	 * @return populated ActionBar
	 */
    public ActionBarContainer constructActionBar() {    
        // Each listener only asks the screen manager singleton for another screen. The order of
        // the addComponent calls sets the order of the buttons on the bar.
        ActionBarContainer actionList = new ActionBarContainer();
        
        Button b;
        
        b = new ActionBarButton(SEND_EMAIL);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Navigate to the send email screen.
            	HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_EMAIL);
            }
        });
        actionList.addComponent(b);

        b = new ActionBarButton(MORE_INFO);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Navigate to the more info screen.
            	HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_MORE_INFO);
            }
        });
        actionList.addComponent(b);
        
        
        return actionList;
    }
}
