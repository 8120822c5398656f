package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.evdaro.chrysler.storefront.data.JSONRemoveApp;
import com.evdaro.chrysler.storefront.data.JSONVault;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.ApplicationRemovalNoticeContainer;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.evdaro.chrysler.storefront.gui.component.RemoveApplicationsContainer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/**
 * This is the Remove Application Notice agreement screen. It provides
 * containers listing each of the apps that can be removed. The user selects
 * which apps they want removed and then accepts to continue.
 */
public class ApplicationRemovalNoticeScreen extends ScrollableVehicleBaseForm implements WalletUser {

	/**
	 * Tied to this form and shared by every purchase row, so each container's images load through
	 * one loader.
	 */
	protected ImageLoader			_imgLoader = new ImageLoader( this );
	protected ArrayList				_appsList = new ArrayList();
	/**
	 * Static and created on first construction, so all instances of this screen share one logger.
	 */
	protected static Logger			_logger = null;

	/**
	 * Initialize the form and populate the containers that display and select
	 * the apps to be removed.
	 */
    public ApplicationRemovalNoticeScreen() 
	{
        super(Messages.getString("ApplicationRemovalNoticeScreen.TITLE")); //$NON-NLS-1$
			
		if( _logger == null )
		{
			Log.getInstance();
			_logger = Log.createLogger( "ApplicationRemovalNoticeScreen" ); 
		}
				
		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		innermost.getStyle().setPadding( 0, 0, 20, 20 );
	
		// Display the top informational frame
		innermost.addComponent( constructInformationBar( Messages.getString("ApplicationRemovalNoticeScreen.HEADER") ) );

		// Display the informational sub bar
		innermost.addComponent( constructInformationSubBar( Messages.getString("ApplicationRemovalNoticeScreen.SELECT_AGREE") ) );

		// Loop over the apps and display the containers
		JSONVault v = DataManager.getVault();

		// One try covers the whole loop, so a JSONException on any purchase stops it. Rows added
		// before the failure stay on screen; later purchases get no row.
		try
		{
			ApplicationRemovalNoticeContainer line;
			JSONPurchase purchase;

			// With no purchases only the two bars are shown, and Accept pops back because nothing
			// can be selected.
			for ( int i = 0; i < v.getNumPurchases(); i++ )
			{
				purchase = v.getPurchase( i );

				line = new ApplicationRemovalNoticeContainer( purchase, _imgLoader );
				innermost.addComponent( line );
				innermost.addComponent( constructSpacerBar( 2, 0 ) );
				// Rows are kept in purchase order, one per purchase, and getAppList walks this
				// list in that order.
				_appsList.add( line );
			}
		}
		catch( JSONException e )
		{
			_logger.error( "JSONException processing purchases", e ); //$NON-NLS-1$
		}

		// Set this new inner most component into the outer scrollable container
        setCenterContainer( innermost );

     }

	 /**
	  * Construct the action bar, this screen has 3 buttons for back, my stuff
	  * and accept
	  */
	public ActionBarContainer constructActionBar() 
	{
		ActionBarButton b;
		ActionBarContainer c = new ActionBarContainer();

		b = new ActionBarButton( Messages.getString("ApplicationRemovalNoticeScreen.BACK") );
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				getManager().popScreen();
            }
        });
		c.addComponent(b);

		b = new ActionBarButton( Messages.getString("ApplicationRemovalNoticeScreen.MYSTUFF") );
		b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF );
            }
        });
		c.addComponent(b);

		b = new ActionBarButton( Messages.getString("ApplicationRemovalNoticeScreen.ACCEPT") );
		b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                nextScreen();
            }
        });
		c.addComponent(b);

		return c;
   }

	/**
	 * Reads the selection state at call time, so it must be called again after any change to the
	 * check boxes.
	 */
	public JSONArray getAppList()
	{
		RemoveApplicationsContainer 	app;
		JSONArray						data = new JSONArray();

		// Build the request data. We added containers in the same order as the
		// purchases so we can just iterate over the saved list containers directly
		for ( int i = 0; i < _appsList.size(); i++ )
		{
			app = (RemoveApplicationsContainer)_appsList.get( i );

            if( app.isSelected() )
            {
                try
                {
                    // A JSONException here drops only this app. The other selected apps are still
                    // added.
                    data.put( new JSONRemoveApp( app.getbundleId(), app.getLicenseId() ) );
                }
                catch( JSONException e )
                {
                    _logger.error( "JSONException", e ); //$NON-NLS-1$
                }
            }
		}

		return data;
	}

	/**
	 * Returns before the wallet step when nothing is selected. Otherwise the outcome arrives later
	 * in handleWalletReturn.
	 */
	public void nextScreen()
	{
		JSONArray 						data = getAppList();

		// If we have 0 things to remove...pop back
		if( data.length() == 0 )
		{
			getManager().popScreen();
			return;
		}

		// We need to obtain a PIN to authenticate this change
		WalletFactory.startRemoveapp( this );
	}

	/**
	 * Wallet service has returned. If not canceled, the selected apps are
	 * removed and the result is shown to the user.
	 * 
	 * @param wlr Result of the wallet request
	 */
	public void handleWalletReturn( WalletFactory.WalletReturn wlr )
	{
		// On cancel nothing is removed and the user stays on this screen with the selection
		// unchanged.
		if( wlr.Canceled )
		{
			getManager().showCurrentScreen();
		}
		else
		{
			AlertDialog alert;
			// The list is rebuilt from the rows rather than reused from nextScreen, so it holds
			// whatever is selected when the wallet returns.
			JSONArray						data = getAppList();
			int								respCode = DataManager.removeApps( data );
			
			// Only 200 counts as success. Every other code shows the failure dialog, and both
			// paths then go to the same screen as the My Stuff button.
			if( respCode == 200 )
			{
				alert = new AlertDialog( Messages.getString("ApplicationRemovalNoticeScreen.REMOVE_COMPLETE_TITLE"), Messages.getString("ApplicationRemovalNoticeScreen.REMOVE_COMPLETE_TEXT") );
				alert.showCVPDialog();
			}
			else
			{
				alert = new AlertDialog( Messages.getString("ApplicationRemovalNoticeScreen.REMOVE_FAILED_TITLE"), Messages.getString("ApplicationRemovalNoticeScreen.REMOVE_FAILED_TEXT"));
				alert.showCVPDialog();
			}		
			
			// Transition to the My Stuff screen
			getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF );
		}
	}
}
