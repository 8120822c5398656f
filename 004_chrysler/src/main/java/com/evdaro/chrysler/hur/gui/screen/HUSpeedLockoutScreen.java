/*
 * Notice screen laid out once in its constructor: four branded edge images frame a centre panel
 * holding a single centred localized message over a nearly opaque black background. Its onShow and
 * onShowCompleted do nothing.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.gui.Messages;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.plaf.Style;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Speed lockout screen. This screen notifies user the application is not available while the vehicle is moving.
 * User is presented no options with this screen.
 */
public class HUSpeedLockoutScreen extends ScrollableVehicleBaseForm {

	private static final String TAG = "SpeedLockoutScreen";

	protected static Logger _logger = null;

	public HUSpeedLockoutScreen() {
		super();

		if (_logger == null) {
			_logger = Log.createLogger(TAG);
		}
		_logger.debug("In the SpeedLockout Screen");
		layoutForm();
	}
	
    public void layoutScreen() {
        super.layoutScreen(false);
    }

	public void onShowCompleted() {		
	}

	public void layoutForm() {
		_logger.debug("In the SpeedLockout Screen: layout Form");
		// The centre panel goes into the content pane's CENTER slot, with the four images around
		// it; every margin below is given as top, bottom, left, right.
		Container c_main = new Container(new BorderLayout());

		Label lbl_north = new Label(ResourceManager.getBrandedResourceImage("vkb_modal_north.png"));
		lbl_north.getStyle().setMargin(49,0,10,0);

		Label lbl_south = new Label(ResourceManager.getBrandedResourceImage("vkb_modal_south.png"));
		lbl_south.getStyle().setMargin(0,0,10,0);

		Label lbl_west = new Label(ResourceManager.getBrandedResourceImage("modal_west.png"));
		lbl_west.getStyle().setMargin(0,0,10,0);
		
		Label lbl_east = new Label(ResourceManager.getBrandedResourceImage("modal_east.png"));
		lbl_east.getStyle().setMargin(0,0,0,10);

		getContentPane().addComponent(BorderLayout.NORTH, lbl_north);
		getContentPane().addComponent(BorderLayout.SOUTH, lbl_south);
		getContentPane().addComponent(BorderLayout.WEST,  lbl_west);
		getContentPane().addComponent(BorderLayout.EAST,  lbl_east);
		getContentPane().addComponent(BorderLayout.CENTER, c_main);
		
		// The panel's preferred height of 67 is sized for the single Label it holds.
		c_main.setPreferredH(67);
		c_main.getStyle().setMargin(10,10,36,36);

		// Create the text to be displayed in the window.
		String displayMessage;
		// This text comes from the common package's Messages bundle, not the registration bundle
		// the other screens in this package use.
		displayMessage = Messages.getString("SpeedLockoutScreen.APPLICATION_NOT_AVAILABLE_TEXT");

		Label txtMessage = new Label(displayMessage);
		txtMessage.setAlignment(com.sun.lwuit.Label.CENTER);
		c_main.addComponent(BorderLayout.CENTER, txtMessage);
		Style s = this.getStyle();
		// Background transparency runs from 0 to 255, so 242 makes the black background about 95
		// percent opaque.
		s.setBgTransparency(242);
		s.setBgColor(0);       

	}

	@Override
	public void onShow() {
	}

}
