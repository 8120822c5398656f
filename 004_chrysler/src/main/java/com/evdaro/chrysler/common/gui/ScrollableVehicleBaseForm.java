/*
 * A VehicleBaseForm whose center is a vertically scrolling container with a scrollbar on its east
 * edge. On hardware it also listens for device keys. Key 11 runs the back action when Kona is at
 * least 1.1.64 and this form is current. Step events with keycode 7 click and scroll. After each
 * show, a speed-lockout screen found in the history is moved to the top.
 */
package com.evdaro.chrysler.common.gui;

import com.evdaro.chrysler.common.data.VersionManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import kona.deviceinput.DeviceInput;
import kona.deviceinput.KeyListener;
import kona.platform.PlatformInfo;

public class ScrollableVehicleBaseForm extends VehicleBaseForm implements KeyListener {

	protected Scrollbar _scroller = null;
	protected ScrollableContainerScrollManager _scrollMgr = null;
	protected ScrollableContainer _scrollArea = null;
	protected boolean _lockStateFlag = false;

	public ScrollableVehicleBaseForm(String title) {
		super(title);
	}

	public ScrollableVehicleBaseForm() {
	}
	
	public void layoutScreen() {
		super.layoutScreen();
		setCenterContainer(new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS)));
	}
	
        public void layoutScreen(boolean scrollState) {
            super.layoutScreen();
            // Passing false keeps the base layout without creating the scrollable center.
            if (scrollState == true)
                setCenterContainer(new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS)));
        }

	public void onShowCompleted() {
		// If the speed-lockout screen is anywhere in the history, it is removed and entered again
		// through gotoScreen, so it ends up on top of this form.
		int x = getManager().findScreen(ScreenManager.SCREEN_SPEEDLOCKOUT);
		if (x >= 0) {
			getManager().removeScreenFromHistory(ScreenManager.SCREEN_SPEEDLOCKOUT);
			getManager().gotoScreen(ScreenManager.SCREEN_SPEEDLOCKOUT);
		}
	}
	
	public Container getContentArea() {
		return _scrollArea;
	}
	
	public void setCenterContainer(ScrollableContainer cmp) {
		_scrollArea = cmp;
		_scrollMgr = new ScrollableContainerScrollManager(_scrollArea, 0);
		// The scrollbar gets 1 when there is no action bar and 0 otherwise.
		_scroller = new Scrollbar(_scrollMgr, getActionBar() == null ? 1 : 0);
                // The area and its manager are linked both ways, so scrolling the content and
                // moving the scrollbar stay in step.
                _scrollArea.setScrollbar(_scrollMgr);
		addComponent(BorderLayout.EAST, _scroller);
		super.setCenterContainer(_scrollArea);
	}
	
	public void onShow() {
		try {
			// Keys are registered only on real hardware, and any failure during registration is
			// ignored.
			if (!PlatformInfo.isRunningInEmulator()) {
				DeviceInput.getInstance().registerKeyListener(this);
			}
		} catch (Throwable t) {
		}
	}

	public void laidOut() {
		// After layout, the content and the scroll step both reset to the top.
		if (_scrollArea != null) {
			_scrollArea.resetScrolling();
		}
		if (_scrollMgr != null) {
                        System.out.println("####ScrollableVehicleBaseForm - LaidOut");
                        _scrollMgr.setCurrentStep(0);
		}
	}
    
        public void onKeyDown(int arg0) {
    
    	}

    	public void onKeyUp(int arg0) {
    		System.out.println("keylistener received:"+arg0);
    		VersionManager mgr = VersionManager.getInstance();
    		// The version is checked on each key-up and reads the cached value after the first
    		// lookup.
    		boolean val = mgr.isKonaAtLeastVersion(VersionManager.konaVersion_1_1_64);
    		if(val == true){
    			// Acting only when this form is current keeps forms in the history from reacting.
    			if (arg0 == 11 && Display.getInstance().getCurrent() == this)
    				onBackButtonClick();
    		}
    		
    	}

    	public void onSteps(int keycode, int steps) {
    		System.out.println("keylistener received:"+keycode);
    		switch (keycode){
    		case 7:
    			// The click happens for every keycode-7 event; positive steps scroll up, negative
    			// steps scroll down, and zero only clicks.
    			super.click();
    		if(steps > 0){
    			if (_scrollMgr!= null){
                                _scrollMgr.UpAction();
    			}
    		}
    		if(steps < 0){
    			if (_scrollMgr!=null){
                                _scrollMgr.DownAction();
    			}
	    	}
    		break;
        	}
   	}
}
