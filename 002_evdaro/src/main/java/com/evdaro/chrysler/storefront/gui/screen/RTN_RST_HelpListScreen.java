/*
 * Lists two help topics and opens a help-topic screen for the row the user picks, with a zoom
 * button that switches the list font. Titles and detail texts come from two parallel static arrays
 * indexed by list position. The constructor builds one help-topic object from the row selected at
 * that moment, and every branch of the selection handler passes that object along. The action bar
 * holds a back button and the zoom toggle, and the constructor sets the toggle's icon.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPTitleHeader;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONHelpTopic;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.chrysler.storefront.gui.component.HelpListCellRenderer;
import com.sun.lwuit.Image;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class RTN_RST_HelpListScreen extends ScrollableVehicleBaseForm {

    protected List _helpList;
    /**
     * Every row is drawn by one shared renderer, so changing its font restyles the whole list.
     */
    HelpListCellRenderer _helpRender = new HelpListCellRenderer();
    protected ActionBarButton _btnZoom;
    protected Image _zoomIn;
    protected Image _zoomOut;
    /**
     * false means the main font; toggleFont flips it.
     */
    protected boolean _zoomed = false;
    
    /**
     * Both arrays are indexed by list position and must have the same length, or a lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] _helpTopics = { Messages.getString("RTN_RST_HelpListScreen.REMOVE_UCONNECT"),
                                        Messages.getString("RTN_RST_HelpListScreen.REMOVE_ACCOUNT_INFO")};
    public static String[] _helpTopicDetails = {"e plurisbus enum.",
                                         "e plurisbus enum."};

    private static Logger _logger = null;
    
    static { 
        // Runs once when the class loads, so all instances share the one logger.
        Log.getInstance();
        _logger = Log.createLogger("RTN_RST_HelpListScreen");
    }
    
    public RTN_RST_HelpListScreen() {
        super(Messages.getString("RTN_RST_HelpListScreen.HELP"));
        
        _helpRender.setFont(ResourceManager.getMainFont());
        _helpList = new List(_helpTopics);
        
        _helpList.setListCellRenderer(_helpRender);
        
		// Built once from the row selected at construction; this object is what each navigation
		// call below passes.
		final JSONHelpTopic topic = new JSONHelpTopic();

		try {		
		topic.setTitle(_helpTopics[_helpList.getSelectedIndex()]);
		topic.setTopic(_helpTopicDetails[_helpList.getSelectedIndex()]);
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}
		
        
        _helpList.addActionListener(new ActionListener(){
        	
        	public void actionPerformed(ActionEvent arg0) {

        		// Picks the target screen from the row index: 0 and 1 have their own screens, and
        		// any index not listed falls to the generic topic screen.
        		int screenid = _helpList.getSelectedIndex();
            	
        		switch ( screenid ) {
        		
        			case 0:

        				final JSONHelpTopic topicRefundPurchase = new JSONHelpTopic();

        				try {
        					topicRefundPurchase.setTitle(_helpTopics[_helpList.getSelectedIndex()]);
        					topicRefundPurchase.setTopic(_helpTopicDetails[_helpList.getSelectedIndex()]);
        				} catch (JSONException e) {
        					_logger.error("JSONException", e);
        				}

        				StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_HELP_TOPIC_WHEN_REMOVE_UCONNECT, topic);
        				break;

        			case 1:
        				final JSONHelpTopic topicPurchasedApp = new JSONHelpTopic();

        				try {
        					topicPurchasedApp.setTitle(_helpTopics[_helpList.getSelectedIndex()]);
        					topicPurchasedApp.setTopic(_helpTopicDetails[_helpList.getSelectedIndex()]);
        				} catch (JSONException e) {
        					_logger.error("JSONException", e);
        				}

        				StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_HELP_TOPIC_REMOVE_UCONNECT, topic);
        				break;

        			// Index 25 leads to the same screen as index 0.
        			case 25:

        				final JSONHelpTopic topicRefundPurchases = new JSONHelpTopic();

        				try {
        					topicRefundPurchases.setTitle(_helpTopics[_helpList.getSelectedIndex()]);
        					topicRefundPurchases.setTopic(_helpTopicDetails[_helpList.getSelectedIndex()]);
        				} catch (JSONException e) {
        					_logger.error("JSONException", e);
        				}

        				StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_HELP_TOPIC_WHEN_REMOVE_UCONNECT, topic);
        				break;

        			default:
        				StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_HELP_TOPIC, topic);

        		}
        	}
        
        });
       
		try {
			// If loading fails, the error is logged and both images stay null.
			_zoomIn = Image.createImage("/res/icon_hu_zoom2.png");
			_zoomOut = Image.createImage("/res/icon_hu_zoom2dwn.png");
		} catch (IOException e) {
			_logger.error("Exception loading images", e);
		}
		
		// _btnZoom is created in constructActionBar, so that method must have run before this
		// line.
		_btnZoom.setIcon(_zoomOut);
		
		ScrollableContainer center = new ScrollableContainer(new BoxLayout(
				BoxLayout.Y_AXIS));
		
		// The header line is the version label followed by the version string from DataManager.
		String info = Messages.getString("RTN_RST_HelpListScreen.SOFTWARE_VERSION") + DataManager.getSoftwareVersion(); 
		center.addComponent(new CVPTitleHeader(info));
		center.addComponent(_helpList);
		setCenterContainer(center);
    }
    
    public ActionBarContainer constructActionBar() {
        ActionBarContainer ab = new ActionBarContainer();
        ActionBarButton b = new ActionBarButton(Messages.getString("RTN_RST_HelpListScreen.BACK"));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	getManager().popScreen();
            }
        });
        ab.addComponent(b);
        
		// A text-less button whose icon is set by the constructor and toggleFont.
		_btnZoom = new ActionBarButton();
		_btnZoom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				toggleFont();
			}
		});
		ab.addComponent(_btnZoom);
		
        return ab;
    }
    

	/**
	 * Zoomed selects the virtual-keyboard font and the zoom-out icon; unzoomed selects the main
	 * font and the zoom-in icon.
	 */
	public void toggleFont() {
		_zoomed = !_zoomed;

		if (_zoomed) {
			_helpRender.setFont(ResourceManager.getVKBFont());
			_btnZoom.setIcon(_zoomOut);
		}
		else {
			_helpRender.setFont(ResourceManager.getMainFont());
			_btnZoom.setIcon(_zoomIn);
		}

		// Redraws the rows so the renderer's new font shows.
		_helpList.repaint();
	}
	
}
