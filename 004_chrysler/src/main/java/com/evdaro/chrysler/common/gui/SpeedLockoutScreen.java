/*
 * Shows a dark, nearly opaque modal saying the application is unavailable, and reacts to lockout
 * state changes from the platform LockoutManager. The constructor registers this form as the
 * lockout listener and caches the current state before laying out the form. When the state turns
 * locked, the form asks its ScreenManager for screen 80. When the state clears and screen 80 is
 * found, it pops the top screen, and then also pops screen 82 if that is now on top.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Style;

import kona.lockout.LockoutException;
import kona.lockout.LockoutListener;
import kona.lockout.LockoutManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

public class SpeedLockoutScreen extends ScrollableVehicleBaseForm implements LockoutListener { 
	private static final String TAG = "SpeedLockoutScreen";
	protected static Logger _logger = null;
	/**
	 * Last lockout state seen. It stays false in the emulator, where no listener is registered,
	 * and also when registration fails.
	 */
	private boolean _lockStateFlag = false;
	public SpeedLockoutScreen()
            
    {
        super();
        if (_logger == null)
            _logger = Log.createLogger("SpeedLockoutScreen");
        
        registerLockoutListener();
        layoutForm();
    }
	
	private void registerLockoutListener()
    {
		
        // In the emulator nothing is registered, so lockout changes never reach this form there.
        if (!PlatformInfo.isRunningInEmulator())
        {	
        try
        {
        	_logger.debug("SpeedLockoutScreen::Registering Lockout Listener");
         	LockoutManager.getLockout().registerLockoutListener(this);
         	// The state is read right after registering, so getSpeedtLockState is correct even
         	// before the first callback arrives.
         	_lockStateFlag = LockoutManager.getLockout().getLockoutState();
        }
        catch (LockoutException le)
        {
        	// Failures are only logged; the form still lays out and the flag keeps its previous
        	// value.
        	_logger.debug("SpeedLockoutScreen::Exception while Registering Lockout Listener."+le);
        }
        catch (Exception e)
        {
        	_logger.debug("SpeedLockoutScreen::Exception while Registering Lockout Listener."+e);
        }
        }	
    }
	
	public void layoutScreen(){
		// Delegates to the parent's layout overload with false instead of using the default
		// layout.
		super.layoutScreen(false);
	}
	
	public void onShowCompleted() {}
	
	public void layoutForm(){
		Container c_main = new Container(new BorderLayout());
		
		Label lbl_north = new Label(ResourceManager.getBrandedResourceImage("vkb_modal_north.png"));
		lbl_north.getStyle().setMargin(49, 0, 10, 0);
		Label lbl_south = new Label(ResourceManager.getBrandedResourceImage("vkb_modal_south.png"));
		lbl_south.getStyle().setMargin(0, 0, 10, 0);
		Label lbl_west = new Label(ResourceManager.getBrandedResourceImage("modal_west.png"));
		lbl_west.getStyle().setMargin(0, 0, 10, 0);
		Label lbl_east = new Label(ResourceManager.getBrandedResourceImage("modal_east.png"));
		lbl_east.getStyle().setMargin(0, 0, 0, 10);
		
		
		
		// Four branded edge images frame the border positions, and the message container fills the
		// centre.
		getContentPane().addComponent(BorderLayout.NORTH, lbl_north);
		getContentPane().addComponent(BorderLayout.SOUTH, lbl_south);
		getContentPane().addComponent(BorderLayout.WEST, lbl_west);
		getContentPane().addComponent(BorderLayout.EAST, lbl_east);
		getContentPane().addComponent(BorderLayout.CENTER, c_main);
		
		c_main.setPreferredH(67);
		c_main.getStyle().setMargin(10, 10, 36, 36);
		
		String displayMessage = Messages.getString("SpeedLockoutScreen.APPLICATION_NOT_AVAILABLE_TEXT");
		Container space = new Container();
		// An empty container 100 pixels high pushes the message down inside the centre area.
		space.setPreferredH(100);
		MultiLineLabel txtMessage = new MultiLineLabel();
		txtMessage.setAlignment(Label.CENTER);
		txtMessage.setText(displayMessage);
		Container text = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		text.addComponent(space);
		text.addComponent(txtMessage);
		
		c_main.addComponent(BorderLayout.CENTER, text);
		
		// The modal screen turns everything else VERY dark.
        Style s = getStyle();
        // Transparency 242 on the 0–255 scale makes the black background almost fully opaque over
        // whatever lies behind it.
        s.setBgTransparency(242);	
        s.setBgColor(0x000000);
        
	}

	 public void onShow() {}
		
	 public boolean getSpeedtLockState() {
			return _lockStateFlag;
		 }
		 
		 public void onLockoutStateChange(boolean val)
		    {
		        try {
		        // The flag is updated before the manager check, so the cached state stays current
		        // even while the form has no manager.
		        _lockStateFlag = val;
			    if (null == getManager()) {
			        // not attached to a screen manager yet.
			    	_logger.debug("SpeedLockoutScreen::onLockoutStateChange..getManager() is null.....");
			        return;
			    }
			    _logger.debug("SpeedLockoutScreen::onLockoutStateChange..");
			    if (val)
			    { //get into the locked state
			    	//Show the alert screen
			    	_logger.debug("SpeedLockoutScreen::onLockoutStateChange..goto AlertScreen");  
			    	// Screen 80 is requested on every locked notification, with no check that it
			    	// is already showing.
			    	getManager().gotoScreen(80);
			    } else {
			        //get out of the locked state
			    	int x = getManager().findScreen(80);
			    	
			    	// When screen 80 is not in the manager, the unlock is ignored and nothing is
			    	// popped.
			    	if (x == -1) {
				    	_logger.debug("SpeedLockoutScreen::onLockoutStateChange. AlertScreen not found index ="+x); 
				    	return;
				    }
				    else {   
			    	//Pop the alert screen, then the waypoint lockout screen if it is on top
				     _logger.debug("SpeedLockoutScreen::onLockoutStateChange..popScreen() AlertScreen");    
				     // This pops whatever screen is on top and then checks the newly exposed
				     // screen for id 82.
				     getManager().popScreen();
				     VehicleBaseForm form = getManager().getCurrentScreen();
				     if (form != null && form.getScreenId() == 82) {
				    	getManager().popScreen();
				     }
				    }
			    }
        } catch (Exception e) {
        	// Any failure here, such as a manager call throwing, is logged and swallowed, so the
        	// callback never throws back to the lockout manager.
        	_logger.debug("Exception in onLockoutStateChange Exception Class:: "+e.getClass() +  "Message: "+e.getMessage());
        }
		    }
}
