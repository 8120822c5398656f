/*
 * Provides the abstract base form for the vehicle screens: a border layout with a navigation bar
 * (back button and title) at the top, a subclass-supplied action bar or a plain burst image at the
 * bottom, and content in the centre. A ScreenManager and a screen id are attached through
 * setManager. Both the on-screen back button and device key code 11 go through onBackButtonClick,
 * which drops screen 82 from the history and pops the current screen. Static helpers build
 * spacers, separator lines and grey information bars, and the device key listener is registered on
 * the first onShow outside the emulator.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;

import kona.beep.BeepException;
import kona.beep.BeepManager;
import kona.deviceinput.DeviceInput;
import kona.deviceinput.KeyListener;
import kona.platform.PlatformInfo;

public abstract class VehicleBaseForm extends Form implements KeyListener
{	
	public static final String GT_SPACER = " > ";
	private Button __navBarBack = null;
	private Label __navBarTitle = null;
	private ActionBarContainer __actionBar = null;
	private OverlayPainter __painter = null;
	/**
	 * Null until setManager is called; back navigation dereferences it without a check.
	 */
	private ScreenManager _manager;
	private int _screenId;
	// an object for passing parameters from a screen to the next.
	private Object _params = null;
	/**
	 * Set only after registration succeeds, so a failed attempt is retried on the next onShow.
	 */
	private boolean _keyListenerRegistered = false;
	
	/* Default constructor - 
	 * Place any basic form components and styling in the layoutScreen() method.
	 */
	public VehicleBaseForm(String title) {
		// this() builds the nav bar first, so the title label exists when the title is set.
		this();
		setNavBarTitle(title);
	}
	
	/**
	 * layoutScreen runs from this constructor, so subclass overrides of constructActionBar execute
	 * before the subclass's own field initialisers have run.
	 */
	public VehicleBaseForm() {
		layoutScreen();
	}
	
	// Skips the default layout.
	public VehicleBaseForm(boolean flag) {
	}
	
	protected void layoutScreen() {	
	    // Set Form layout to BorderLayout

	    BorderLayout mainLayout = new BorderLayout();
	    setLayout(mainLayout); 

	    // LWUIT's setPadding takes top, bottom, left, right, so this reserves 44 pixels above the
	    // form's content and 107 below it.
	    getStyle().setPadding(44, 107, 0, 0);
	
	    
	    Container nav = constructNavBar();
	        
	    addComponent(BorderLayout.NORTH, nav);
	    
	    // Check for an action bar.   Set it as the SOUTH component.
	    __actionBar = this.constructActionBar();
	    // barComplete is called before the bar is added. Without an action bar, a burst image
	    // fills the south slot instead.
	    if (__actionBar != null) {	        
	        __actionBar.barComplete();
	        
	        addComponent(BorderLayout.SOUTH, __actionBar);
	    }
	    else {
	    	Label bottomBurst = new Label(ResourceManager.getBurstTop());
	    	bottomBurst.getStyle().setPadding(0, 0, 5, 5);
	    	addComponent(BorderLayout.SOUTH, bottomBurst);
	    }
	     
	   
	    
	    setScrollable(false);
        getSoftButton(0).setEnabled(false); 
	}
	
	/**
	 * Empty containers that only reserve vertical or horizontal space of the given size.
	 */
	public static Container constructVerticalSpacer(int height) {
	    Container c = new Container();
	    c.setPreferredH(height);
	    
	    return c;
	}
	
	public static Container constructHorizontalSpacer(int width) {
	    Container c = new Container();
	    c.setPreferredW(width);
	    
	    return c;
	}
	
	/**
	 * A 1-pixel-high bar in the near-black colour 0x0f0f0f.
	 */
	public static Component constructSeparatorLine() {
	    return constructSpacerBar(1, 0x0f0f0f);
	}
	
	public static Label constructSpacerBar(int height, final int color) {
	    // The bar is drawn from a 1-pixel-wide image of the given height filled with color;
	    // padding is zeroed so nothing surrounds it.
	    Label s = new Label(Image.createImage(1, height, color));
	    s.getStyle().setPadding(0, 0, 0, 0);
	    
	    // Show the image instead of the background image from the style.
	    s.getStyle().setBgImage(null);
	    
	    return s;
	}
	
	protected Component space() {
		return new Label(" ");
	}
	
	 public Label constructInformationBar(String text) {
		 // Defaults the width to 535 pixels, the same width setCenterContainer gives the centre
		 // content.
		 return constructInformationBar(text, 535);
	 }
	 
	 /**
	  * Builds a grey rounded box with text on the left (390 pixels) and text2 on the right (150
	  * pixels). Each layer clears its background image so the grey 0x888888 colour shows.
	  */
	 public Container constructInformationBar(String text, String text2) {
		 Container c = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		 c.getStyle().setBgColor(0x888888);
		 c.getStyle().setBgImage(null);
		 int width = 535;
		 
		 Container info = new Container(new BorderLayout());
		 
		 Label l1 = new Label(text);
		 Label l2 = new Label(text2);
		 
		 info.getStyle().setBgColor(0x888888);
		 info.getStyle().setBgImage(null);
		 l1.getStyle().setBgColor(0x888888);
		 l1.getStyle().setBgImage(null);
		 l2.getStyle().setBgColor(0x888888);
		 l2.getStyle().setBgImage(null);
		 l2.getStyle().setPadding(0, 0, 0, 10);
		 
		 	l1.setPreferredW(390);
		 	l2.setPreferredW(150);
		 	info.addComponent(BorderLayout.WEST, l1);
		    info.addComponent(BorderLayout.EAST, l2);
		    info.setPreferredW(width);
		    info.setPreferredH(30);
		    info.getStyle().setMargin(10, 10, 0, 0);
		    info.getStyle().setPadding(0, 0, 10, 0);
		    info.getStyle().setBorder(Border.createRoundBorder(10, 10, 0x888888));	
		 

	    c.addComponent(info);
		return c;
	}
	 
	 public Label constructInformationBar(String text, int width) {
		    // Built by the same code as the CVPInformationBar component.
		    return CVPInformationBar.buildInformationBar(text, width);
		 }
	 
	 /**
	  * Wraps the single-text bar in a horizontal box; the two-text overload below does the same.
	  */
	 public Container constructInformationBar2(String text) {
		 Container cnt = new Container(new BoxLayout(BoxLayout.X_AXIS));
		    cnt.addComponent(constructInformationBar(text));
		    return cnt;
	}
	 
	 public Container constructInformationBar2(String text, String text2) {
		 Container cnt = new Container(new BoxLayout(BoxLayout.X_AXIS));
		    cnt.addComponent(constructInformationBar(text, text2));
		    return cnt;
	}
		 
	 
	 public Container constructInformationSubBar(String text1, String text2) {
		    // Built by the same code as the CVPInformationSubBar component.
		    return CVPInformationSubBar.buildInformationSubBar(new Container(new BoxLayout(BoxLayout.Y_AXIS)), text1, text2);
	}
	 
	 public Container constructInformationSubBar(String text) {
		 // An empty second text gives the one-text sub bar.
		 return constructInformationSubBar(text, "");
	 }
	 
	 // Creates a rule AND adds it to the specified container.
    protected void createRule(Container offerings) {
         // Adds a 5-pixel gap and then a 1-pixel separator, in that order, to the given container.
         offerings.addComponent(constructVerticalSpacer(5));
         offerings.addComponent(constructSpacerBar(1, 0x0f0f0f));
	}
	
	/**
	 * Must be called before any back navigation, since the back handling uses the manager without
	 * a null check.
	 */
	public void setManager(ScreenManager mgr, int screenId) {
		_manager = mgr;
		_screenId = screenId;
	}
	
	public void setParams(Object params) {
		_params = params;
	}
	
	public ScreenManager getManager() {
		return _manager;
	}
	
	public int getScreenId()
	{
		return _screenId;
	}
	
	public void setNavBarTitle(String title) {
		// Fails if the nav bar was never built, as with the boolean constructor that skips
		// layoutScreen.
		__navBarTitle.setText(title);
	}
	
	public void disableBackButton() {
		// The locked image goes on the normal and selected styles only; the pressed style keeps
		// the back-arrow pressed image.
		__navBarBack.getStyle().setBgImage(ResourceManager.getCommonResourceImage("left_breadcrumb_locked.png"));
		__navBarBack.getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("left_breadcrumb_locked.png"));
		__navBarBack.setEnabled(false);
	}
	
	public void enableBackButton() {
        __navBarBack.getStyle().setBgImage(ResourceManager.getCommonResourceImage("left_breadcrumb_active.png"));
        __navBarBack.getSelectedStyle().setBgImage( ResourceManager.getCommonResourceImage("left_breadcrumb_active.png") );
		__navBarBack.setEnabled(true);
	}
	
	public void onBackButtonClick() {
		// The lookup runs before the beep. A non-negative index means screen 82 is somewhere in
		// the history, and it is removed before the pop.
		int x = getManager().findScreen(82);
    	click();

    	if(x >=0){
    		// The waypoint lockout screen is in the history; remove it.
    		getManager().removeScreenFromHistory(82);
    	}
	    // Go back to the last point.
	    getManager().popScreen();
	}
	
	/**
	 * Beeps CONF_1 when this form is enabled and CONF_2 when it is not, and never in the emulator.
	 * The console prints trace which branch ran, and a BeepException is ignored.
	 */
	protected void click()
    {
		System.out.println("In onclick");
    	if (PlatformInfo.isRunningInEmulator())
			return;
    	
    	try
    	{
    		if (isEnabled())
    		{
    			System.out.println("In onclick--showing beep");
    			BeepManager.getBeep().requestBeep ("CONF_1");
    		}
    		else{
    			System.out.println("In onclick--not showing beep");
        		BeepManager.getBeep().requestBeep ("CONF_2");
    		}
    	}
    	catch (BeepException e) {};
    	
    }
	
	
	public Container constructNavBar() {
	    
	    Container navbar = new Container(new BoxLayout(BoxLayout.Y_AXIS));
	    
	    // top burst
	    Label topBurst = new Label(ResourceManager.getBurstTop());
	    topBurst.getStyle().setPadding(0, 0, 5, 5);
	    
	    navbar.addComponent(topBurst);
	    
	    
	    Container bar = new Container(new BoxLayout(BoxLayout.X_AXIS));
	    
	    //Back Button
	    __navBarBack = new Button();
	    __navBarBack.getPressedStyle().setBgImage(ResourceManager.getBackArrowPressed());
	    __navBarBack.setPreferredW(87);
	    __navBarBack.getStyle().setMargin(0, 0, 10, 0);
	    __navBarBack.getPressedStyle().setMargin(0, 0, 10, 0);
	    __navBarBack.getSelectedStyle().setMargin(0, 0, 10, 0);
	    // Puts the active back images on the normal and selected styles, so every nav bar starts
	    // with back enabled.
	    enableBackButton();
	    __navBarBack.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent evt) {
	    	    onBackButtonClick();
		    	
    	    } 
		});
	    
	    bar.addComponent(__navBarBack);
        
	    //Separator
	    bar.addComponent(new Label(ResourceManager.getNavDivider()));
	    
	    
	    //Title area : main point of flexibility.
	    __navBarTitle = new Label();
	    __navBarTitle.getStyle().setBgImage(ResourceManager.getCommonResourceImage("center_breadcrumb_active.png"));
	    __navBarTitle.getStyle().setPadding(0, 0, 19, 0);
	    __navBarTitle.getStyle().setFont(ResourceManager.getTitleFont());
	    __navBarTitle.setPreferredW(442);
	    bar.addComponent(__navBarTitle);
	    
	    //Adds the bar to the nav bar.
	    navbar.addComponent(bar);
	    
	    //bottom burst
	    Label bottomBurst = new Label(ResourceManager.getBurstBottom());
	    bottomBurst.getStyle().setPadding(0, 0, 5, 5);
	    
	    navbar.addComponent(bottomBurst);
	    
	    return navbar;
	}
	
	public ActionBarContainer constructActionBar() {
		return null;
	}
	
	public ActionBarContainer getActionBar() {
		return __actionBar;
	}
	
	public OverlayPainter getOverlayPainter() {
		// Created on the first request and reused afterwards, so each form has at most one
		// painter.
		if (__painter == null) {
			__painter = new OverlayPainter(this);
		}
		
		return __painter;
	}
	
	/**
	 * Convenience method to set up margins and size.
	 * @param cmp
	 */
	public void setCenterContainer(Container cmp) {		
	    // Width 535 matches the default information bar width.
	    cmp.getStyle().setMargin(0, 0, 10, 0);
	    cmp.setPreferredW(535);
	    
		addComponent(BorderLayout.CENTER, cmp);
	}
	
	 /**
     * Implement to get notified when a key is down
     *
     * @param keyCode the key code
     */
    public void onKeyDown(int keyCode)
    {
    }

    /**
     * Implementation to get notified when a key is up
     *
     * @param keyCode the key code
     */
    public void onKeyUp(int keyCode)
    {
    	System.out.println("keylistener received:"+keyCode);
    	switch (keyCode)
    	{
    	case 11: // vehicle back key
    		{
    			// The current-form check means only the form Display is showing acts on key code
    			// 11; any other form with a registered listener ignores it.
    			if (Display.getInstance().getCurrent() != this)
    				break;
    			System.out.println("Back button in the car pressed");
    			onBackButtonClick();
    			
    		}
    		break;
    	default:
    		break;
    	}
    }
    
    public void onSteps(int keycode, int steps)
    {
    	
    }

	/* (non-Javadoc)
	 * @see com.sun.lwuit.Form#onShow()
	 */
	public void onShow() {
		try
    	{
			// The key listener is registered once per form, but never in the emulator.
			if (!PlatformInfo.isRunningInEmulator() && !_keyListenerRegistered)
			{
				System.out.println("Registring the deviceInput listener");
    			DeviceInput.getInstance().registerKeyListener(this);
    			_keyListenerRegistered = true;
			}
    	}
    	
    	catch (Throwable e)
    	{}
	}
}
