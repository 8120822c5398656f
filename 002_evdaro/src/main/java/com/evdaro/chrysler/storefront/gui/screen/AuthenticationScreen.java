/*
 * Builds the PIN entry screen that gates either the clean operation (AUTH_TYPE_RTN) or the reload
 * (any other type) and then runs that operation. The constructor sets the title and header from
 * the type, shows the user id from DataManager, and adds a PIN field whose listener enables
 * Continue only at exactly four characters. Continue calls validatePIN, which queues an
 * MTSValidatePINRequest behind a wait dialog. On response code 202 it calls DataManager.doRTN or
 * drives an UninstallReloadScreen; otherwise it offers a retry. The Continue button is created in
 * constructActionBar and wired in the constructor, so that method has to run first.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSValidatePINRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/**
 * Is called to authenticate a user with a PIN before restoring or cleaning.
 */
public class AuthenticationScreen extends ScrollableVehicleBaseForm {
	
	private Label							_uConnectId;
	private CVPTextField					_pin;
	/**
	 * Assigned only in constructActionBar. It has no initializer, so a value set while the
	 * superclass constructor runs is not reset when this class's field initializers run.
	 */
	private ActionBarButton					_btnContinue;
	/**
	 * The constructor's switches test only AUTH_TYPE_RTN; AUTH_TYPE_RST and every other value take
	 * the reload branches.
	 */
	public final static int AUTH_TYPE_RTN = 0;
	public final static int AUTH_TYPE_RST = 1;

	protected static Logger		            _logger = null; 	
	 
	private int _authType;

	/**
	 * Runs once when the class loads, so every instance shares one logger.
	 */
	static
	{
		Log.getInstance();
		_logger = Log.createLogger( "AuthenticationScreen" ); //$NON-NLS-1$
	}

    public AuthenticationScreen(int AuthType) 
	{
		_authType = AuthType;
		String title_part;
		switch( _authType )
		{
			case AUTH_TYPE_RTN:
				title_part = Messages.getString("AuthenticationScreen.TITLE_CLEAN");
				break;
				
			default:
				title_part = Messages.getString("AuthenticationScreen.TITLE_RELOAD");
				break;
		}
        // The title is START, the type word and END joined by single spaces.
        setNavBarTitle( Messages.getString("AuthenticationScreen.TITLE_START") + " " + title_part + " " + Messages.getString("AuthenticationScreen.TITLE_END")); 

		// Throws a NullPointerException if constructActionBar has not yet set _btnContinue.
		_btnContinue.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                validatePIN();
            }
        });
		
		// Starts disabled because the PIN field is empty; only the data-change listener below
		// enables it.
		_btnContinue.setEnabled(false);

        String header;
		ScrollableContainer inner = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		inner.getStyle().setPadding( 0, 0, 20, 0 );
		switch( _authType )
		{
			case AUTH_TYPE_RTN:
				header = Messages.getString("AuthenticationScreen.HEADER_RTN");
				break;
			default:
				header = Messages.getString("AuthenticationScreen.HEADER_RST");
				break;
		}
		
		Label l = new Label( header );
		l.getStyle().setFont( ResourceManager.getTitleFont() );
		l.getStyle().setPadding( 15, 12, 0, 0 );
		inner.addComponent( l );

		_uConnectId = new Label( DataManager.getUconnectUserId() );
		Container tmp = new Container( new BoxLayout( BoxLayout.X_AXIS ) );
		tmp.addComponent( _uConnectId );
		inner.addComponent( tmp );

		l = new Label( Messages.getString("AuthenticationScreen.PIN_LABEL") );
		l.getStyle().setPadding( 24, 7, 0, 0 );
		inner.addComponent( l );

		_pin = TextFieldFactory.createPINTextField( 1 );
		// Caps input at four characters, matching the length the listener requires.
		_pin.setMaxSize( 4 );
		_pin.setDisplayText( Messages.getString("AuthenticationScreen.PIN_LABEL") );
		_pin.setConstraint( 2 );

		tmp = new Container( new BoxLayout( BoxLayout.X_AXIS ) );
		tmp.addComponent( _pin );
		inner.addComponent( tmp );

		// Set this new inner most component into the outer scrollable container
        setCenterContainer( inner );	

		_pin.addDataChangeListener( new DataChangedListener(){
			public void dataChanged( int type, int index ) {
				
				// Enabled only when the text is exactly four characters long: "123" or "" keeps
				// Continue disabled, and "1234" enables it.
				if(_pin.getText().equals("") || _pin.getText().length() != 4) {
					_btnContinue.setEnabled(false);
					_logger.debug("Continue button is disabled because user has to enter a 4 digit PIN!");
				} else {
					_btnContinue.setEnabled(true);
				}
			}});		
		
    }

	 /**
	  * Construct the action bar, this screen has 3 buttons for continue, cancel 
	  * and help
	  */
	public ActionBarContainer constructActionBar() 
	{
		ActionBarButton b;
		ActionBarContainer c = new ActionBarContainer();

		b = new ActionBarButton( Messages.getString("AuthenticationScreen.BTN_CONTINUE") );
		
		_btnContinue = b;
		c.addComponent(b);

		b = new ActionBarButton( Messages.getString("AuthenticationScreen.BTN_CANCEL") );
		b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
   		         // The cancel text is shown in a popup with an empty title, and then the manager
   		         // goes back to the settings screen rather than just popping this one.
   		         AlertPopup pop = new AlertPopup( "", Messages.getString("AuthenticationScreen.CANCEL_TEXT") );
		         pop.showCVPDialog();	
    			 getManager().goBackToScreen(StorefrontScreenManager.SCREEN_SETTINGS );
            }
        });
		c.addComponent(b);

		b = new ActionBarButton( Messages.getString("AuthenticationScreen.BTN_HELP") );
		b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_HELP );
            }
        });
		c.addComponent(b);

		return c;
   }

	public void validatePIN()
	{
		// Validate the PIN with the MTS system; if good perform the RTN or the reload
		
        _logger.debug("Validating PIN");
		
		// Show a wait dialog while the MTS request runs so the user cannot
		// do anything until the result is known.
		WaitSpinnerDialog d = new WaitSpinnerDialog();
		d.setText( Messages.getString("AuthenticationScreen.VALIDATE_PIN") );
		
		// The request is given the dialog and queued before the dialog is shown; the response code
		// below is read straight after showCVPDialog returns.
		MTSValidatePINRequest request = new MTSValidatePINRequest(d, _pin.getText());
		MTSManager.addRequest( request );

		d.showCVPDialog();
        _logger.debug("Done validating");
		
		// Only 202 counts as a valid PIN; every other code, including 200, goes to the failure
		// dialog.
		if( request.getResponseCode() == 202)
		{
			// PIN was good - go right into the data manager calls from here.
			if( _authType == AUTH_TYPE_RTN )
				DataManager.doRTN( _pin.getText() );
			else
			{
				// The reload runs as from its own screen, which then goes back to the settings.
				UninstallReloadScreen reload = new UninstallReloadScreen();
				// Gives the reload screen this screen's manager and the SCREEN_RST id before
				// doReset runs on it.
				reload.setManager( getManager(), StorefrontScreenManager.SCREEN_RST );
				reload.doReset();
			}
		}
		else
		{
			// PIN was bad - offer to try again or cancel.
			ConfirmationDialog failedDlg = new ConfirmationDialog(Messages.getString("AuthenticationScreen.TRY_AGAIN"), Messages.getString("AuthenticationScreen.BTN_CANCEL"));
			failedDlg.setTitle(Messages.getString("AuthenticationScreen.AUTH_FAILED_TITLE"));				
			failedDlg.setText(Messages.getString("AuthenticationScreen.AUTH_FAILED"));			
			failedDlg.showCVPDialog();
			// Cancel returns to the SCREEN_RTN screen. Try again does nothing here, which leaves
			// this screen with the entered PIN so the user can edit it and press Continue again.
			if(!failedDlg.IsOK()) {
				getManager().goBackToScreen(StorefrontScreenManager.SCREEN_RTN );
			}
		}
   	}
}
