/*
 * Builds a vertical scroll indicator from an up button, a painted track with a slider, a down
 * button and an optional "n of m" count label, all driven by one ScrollManager. The constructor
 * registers this container with the manager. Each arrow button requests a beep and then calls the
 * manager's UpAction or DownAction. On every repaint the track reads the manager's step count and
 * current step to place the slider. The enable and disable methods swap the arrow images between
 * their active and locked versions.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.beep.BeepException;
import kona.beep.BeepManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

    public class Scrollbar extends Container
    {
        protected static Logger  _logger       = null;
        protected static Image[]        _imgBars      = new Image[2];

        protected Button                 _lblTop       = null;
        protected Label                 _lblBar       = null;
        protected Button                 _lblBottom    = null;
        /**
         * Null whenever the count label is hidden; setShowCount and updateCount treat that null as
         * the hidden flag.
         */
        protected Label                 _lblCount     = null;
        /**
         * The button listeners and the track painter read this field each time they run, so
         * setScrollManager redirects later clicks and repaints to the new manager.
         */
        protected ScrollManager         _mgr          = null;

        /**
         * Values for the barSize constructor argument, which picks the short or the long track
         * image.
         */
        public static final int         SBAR_SIZE_SHORT = 0;
        public static final int         SBAR_SIZE_LONG  = 1;

        // ====================================================================
        // C O N S T R U C T O R   M E T H O D S
        // ====================================================================
        static 
        {
            // Created once when the class loads, so every instance shares this logger.
            _logger = Log.getInstance().createLogger("ScrollbarContainer");
        }

        /**
         * Defaults to the short track with no count label.
         */
        public Scrollbar(ScrollManager mgr) {
            this(mgr, SBAR_SIZE_SHORT, false);
        }

        public Scrollbar(ScrollManager mgr, boolean showCount) {
            this(mgr, SBAR_SIZE_SHORT, showCount);
        }

        public Scrollbar(ScrollManager manager, int barSize) {
            this(manager, barSize, false);
        }

        /**
         * mgr must be non-null, because it is dereferenced at once to register this container with
         * it.
         */
        public Scrollbar(ScrollManager mgr, int barSize, boolean showCount) {
           
            super(new BoxLayout(BoxLayout.Y_AXIS));
            _mgr = mgr;
            _mgr.setScrollbarContainer(this);
            
            getStyle().setMargin(10, 0, 21, 25);
            
            // The label for the scrollbar arrow at the top.
            _lblTop = new Button();
            _lblTop.getStyle().setPadding(0, 0, 0, 0);
            _lblTop.getSelectedStyle().setPadding(0, 0, 0, 0);
            _lblTop.getPressedStyle().setPadding(0, 0, 0, 0);
            _lblTop.getPressedStyle().setBgImage(ResourceManager.getBrandedResourceImage("btn_top_pressed.png"));
            _lblTop.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_active.png"));
            _lblTop.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_active.png"));
            _lblTop.setPreferredH(ResourceManager.getCommonResourceImage("btn_top_active.png").getHeight());
            _lblTop.setPreferredW(ResourceManager.getCommonResourceImage("btn_top_active.png").getWidth());
            // The manager is fetched when the button is clicked rather than captured here, so the
            // listener follows any later setScrollManager call.
            _lblTop.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                    	_logger.debug("Scrollbar button up pressed.");
                    	scrollPressed();
                    	   ScrollManager mgr = getScrollManager();
                    	  mgr.UpAction();
                    }
                });
            
                       
            // The scrollbar track, short or long.
            Image bar=null;
            // Any barSize other than SBAR_SIZE_SHORT or SBAR_SIZE_LONG leaves bar null.
            if(barSize == SBAR_SIZE_SHORT){
            bar = ResourceManager.getCommonResourceImage("scrollbar_track_short.png");
            }else if (barSize == SBAR_SIZE_LONG){
            bar = ResourceManager.getCommonResourceImage("scrollbar_track_long.png");
            }
            _lblBar = new Label(bar) {
                public void paint(Graphics g) {
                    super.paint(g);

                    // Calculate a step size.
                    int stepSize = 0;
                    // The step count is read from the manager on every paint, so the slider
                    // follows scroll changes after a repaint without keeping any state here.
                    int steps = _mgr.getSteps();
                    
                    // With zero or negative steps the division is skipped and stepSize stays 0, so
                    // the slider stays at its top position.
                    if(steps > 0) {
                    	// A track no taller than the short track image adds 5 to its free length,
                    	// and a taller one adds 15. For example, a 200-pixel track, a 30-pixel
                    	// slider and 5 steps in the taller branch give (200 - 30 + 15) / 5 = 37
                    	// pixels per step, with integer division truncating.
                    	if (_lblBar.getHeight() <= ResourceManager.getCommonResourceImage("scrollbar_track_short.png").getHeight()) {
                            stepSize = (_lblBar.getHeight() - 
                                        ResourceManager.getCommonResourceImage("slider_scrollbar.png").getHeight() +5) / steps;
                        }else{
                        	stepSize = (_lblBar.getHeight() - 
                                    ResourceManager.getCommonResourceImage("slider_scrollbar.png").getHeight() +15) / steps;
                        }
                    }
                    
                    int start = 0;
                    
                    //get the current step
                    int currentStep = _mgr.getCurrentStep();
                    // The slider's y starts below the top arrow's height and moves one stepSize
                    // per step; with stepSize 37, current step 2 and a 40-pixel arrow it is 0 + 74
                    // + 40 = 114.
                    int offset = start + (stepSize * currentStep) + _lblTop.getHeight();
                   
                    // The slider is drawn at a fixed x of 15 pixels, not centred from the image
                    // widths.
                    int x = 15;

                    // Draw the slider part over the bar.
                    g.drawImage(ResourceManager.getCommonResourceImage("slider_scrollbar.png"), x, offset);
                }
            };

            _lblBar.getStyle().setMargin(2, 6, 0, 0); // moves the track down a bit.
            _lblBar.getStyle().setPadding(0, 0, 20, 20);

            // The label for the scrollbar arrow at the bottom.
            _lblBottom = new Button();
            _lblBottom.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                    	_logger.debug("Scrollbar button down pressed.");
                    	scrollPressed();
                      	   ScrollManager mgr = getScrollManager();
                      	  mgr.DownAction();
                    }
                });
            _lblBottom.getStyle().setPadding(0, 0, 0, 0); 
            _lblBottom.getSelectedStyle().setPadding(0, 0, 0, 0); 
            _lblBottom.getPressedStyle().setPadding(0, 0, 0, 0); 
            _lblBottom.getPressedStyle().setBgImage(ResourceManager.getBrandedResourceImage("btn_down_pressed.png"));
            _lblBottom.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_active.png"));
            _lblBottom.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_active.png"));
            _lblBottom.setPreferredH(ResourceManager.getCommonResourceImage("btn_down_active.png").getHeight());
            _lblBottom.setPreferredW(ResourceManager.getCommonResourceImage("btn_down_active.png").getWidth());

            // The order of adds sets the vertical stacking: up arrow, track, down arrow. When the
            // count label is shown it is added after them, so it sits at the bottom.
            addComponent(_lblTop);
            addComponent(_lblBar);
            addComponent(_lblBottom);
            setShowCount(showCount);

        }

        /**
         * Requests a confirmation beep for an arrow press and skips it in the emulator. CONF_1 is
         * used when this scrollbar container is enabled and CONF_2 when it is not. A BeepException
         * is swallowed, so the scroll action that follows still runs.
         */
        protected void scrollPressed()
        {
        	if (PlatformInfo.isRunningInEmulator())
    			return;
        	
        	try
        	{
        		if (isEnabled())
        			BeepManager.getBeep().requestBeep ("CONF_1");
        		else
            		BeepManager.getBeep().requestBeep ("CONF_2");
        	}
        	catch (BeepException e) {};
        	
        	
        	
        }
        
        public ScrollManager getScrollManager() {
        	return _mgr;
        }
        
        public void setScrollManager(ScrollManager mgr) {
        	_mgr = mgr;
        }
        
        /**
         * Show or hide the count label.  Use this if you want the "3 of 5" type label near the scrollbar.
         * @param showCount
         */
        public void setShowCount(boolean showCount) {
            // Repeated calls are harmless: a label is created only when none exists and removed
            // only when one does.
            if (showCount) {
                if (_lblCount == null) {
                    _lblCount = new Label();
                    _lblCount.getStyle().setPadding(0, 0, 5, 5);
                    addComponent(_lblCount);
                }
            } else {
                if (_lblCount != null) {
                    removeComponent(_lblCount);
                    _lblCount = null;
                }
            }
        }

        /**
         * Adjusts the count label text to show where you are at in the scrollable list. Does nothing if you haven't
         * called Scrollbar.setShowCount(true).
         */
        public void updateCount() {
            if (_lblCount != null) {
                // Both numbers are shown one-based; with current step 2 and 4 steps the text reads
                // "3 of 5".
                _lblCount.setText((_mgr.getCurrentStep() + 1) + " of " + (_mgr.getSteps() + 1));
            }
        }
        
        /**
         * Adds the active arrows to the down button.
         */
        public void enableDownButton() {
        	// Only the normal and selected styles are changed, so the pressed style keeps the
        	// branded pressed image set in the constructor.
        	_lblBottom.setEnabled(true);
        	_lblBottom.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_active.png"));
        	_lblBottom.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_active.png"));
        	_logger.debug("enabling down");
        }
        
        /**
         * Adds greyed out arrows to indicate we're not scrollable in this direction.
         */
        public void disableDownButton() {
        	// The locked image goes on the normal and selected styles only; the pressed style
        	// keeps its branded image.
        	_lblBottom.setEnabled(false);
        	_lblBottom.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_locked.png"));
        	_lblBottom.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_down_locked.png"));
        	_logger.debug("disabling down");
        }
        
        /**
         * Enables the upper arrow.
         */
        public void enableUpButton() {
        	_lblTop.setEnabled(true);
        	_lblTop.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_active.png"));
        	_lblTop.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_active.png"));
        	_logger.debug("enabling up");
        }
        
        /**
         * Disables the up buttons
         */
        public void disableUpButton() {
        	_lblTop.setEnabled(false);
        	_lblTop.getStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_locked.png"));
        	_lblTop.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("btn_top_locked.png"));
        	_logger.debug("disabling up");
        }
        
        /**
         * Returns the live button, so a caller's changes affect the arrow that is shown.
         */
        public Button getTopButton() {
        	return _lblTop;
        }
        
        public Button getBottomButton() {
        	return _lblBottom;
        }
    }
