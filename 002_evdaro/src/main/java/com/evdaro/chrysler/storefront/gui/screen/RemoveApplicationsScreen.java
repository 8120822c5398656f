/*
 * Builds a removal screen from the user's vault with a word-wrapped header and one selectable row
 * for each purchase whose first price point is recurring. Those rows are kept in a list that the
 * selection methods read. Remove gathers the selected bundle and license ids. An empty selection
 * just pops the screen; otherwise a wallet removal flow is started, and its result arrives in
 * handleWalletReturn. That method sends the removal through DataManager, reports success or
 * failure, and opens My Stuff. getConfirmation separately asks the server for removal terms and
 * opens the removal-notice screen with them.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSRemoveLicenseConfirmationRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.evdaro.chrysler.storefront.data.JSONRemoveApp;
import com.evdaro.chrysler.storefront.data.JSONVault;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.RemoveApplicationsContainer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;

import java.util.ArrayList;
import java.util.StringTokenizer;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class RemoveApplicationsScreen extends ScrollableVehicleBaseForm implements WalletUser  {

	/**
	 * Holds only the rows for recurring purchases; both needConfirmationRequest and getAppList
	 * walk it.
	 */
	protected ArrayList RemovedApps = new ArrayList();
	protected static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("RemoveApplicationsScreen");
	}

	public RemoveApplicationsScreen() {
		super(Messages.getString("RemoveApplicationsScreen.TITLE"));

		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		// LWUIT order is top, bottom, left, right: 20 px on each side.
		innermost.getStyle().setPadding(0, 0, 20, 20);
	    
		String message = Messages.getString("RemoveApplicationsScreen.HEADER");		
		// Greedy word wrap at 55 characters, counting the trailing space. For example, with 50
		// characters buffered, a 6-letter word needs 50+6+1=57, so the 50-character line is saved
		// and the word starts a new line.
		StringTokenizer tokenizer = new StringTokenizer(message, SPACE);

		ArrayList tokenList = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			if (buffer.length() + token.length() + SPACE.length() <= 55) {
				buffer.append(token);
				buffer.append(SPACE);
			}
			else {
				tokenList.add(buffer.toString());
				buffer.replace(0, buffer.length(), "");
				buffer.append(token);
				buffer.append(SPACE);
			}
		}
		// Handle the remaining tokens at the end of the buffer
		tokenList.add(buffer.toString().trim());

		for (int i = 0; i < tokenList.size(); i++) {
			Label thisLine = new Label ((String)tokenList.get(i));
			thisLine.getStyle().setBgColor(0x888888);
			// Clearing the background image lets the grey background colour show.
			thisLine.getStyle().setBgImage(null);
			thisLine.setPreferredW(535);
			thisLine.setPreferredH(30);
			thisLine.getStyle().setMargin(10,10,0,0);
			thisLine.getStyle().setPadding(0, 0, 10, 0);
			thisLine.getStyle().setBorder(Border.createRoundBorder(10,10, 0x888888));
			innermost.addComponent(thisLine);
		}

		JSONVault v = DataManager.getVault();

		boolean vaultLoaded = false;

		try {
			// A JSONException from any purchase ends the loop; rows already added stay.
			for (int i = 0; i < v.getNumPurchases(); i++) {
				vaultLoaded = true;
				JSONPurchase purchase = v.getPurchase(i);
				JSONBundle b = DataManager.getBundle(purchase.getBundleId());
				JSONLicense l = b.getLicenseById(purchase.getLicenseId());
				// Only the first price point decides whether a purchase is listed.
				if (l.getPricePointByPosition(0).isRecurring()) {
					RemoveApplicationsContainer line = new RemoveApplicationsContainer(purchase);
					line.getStyle().setPadding(5, 5, 0, 0);
					innermost.addComponent(line);
					// Tracked here as well as added to the layout so selections can be read later.
					RemovedApps.add(line);
				    innermost.addComponent(constructSpacerBar(2,0));
				}
			}			
 		} catch (JSONException e) {
			_logger.fatal("JSONException processing vault.", e);		
		}
		
		setCenterContainer(innermost);

	}

	public ActionBarContainer constructActionBar() {
		ActionBarContainer c = new ActionBarContainer();
	    ActionBarButton b = new ActionBarButton (Messages.getString("RemoveApplicationsScreen.BTN_REMOVE"));
	    b.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent evt) {
		        	nextScreen();
		        }
		    });
	    c.addComponent(b);
	
	    b = new ActionBarButton (Messages.getString("RemoveApplicationsScreen.BTN_MYSTUFF"));
	    b.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent evt) {
		        	getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MYSTUFF);
		        }
		    });
	    c.addComponent(b);
	
	    b = new ActionBarButton (Messages.getString("RemoveApplicationsScreen.BTN_SHOP"));
	    b.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent evt) {
		        	getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
		        }
		    });
	    c.addComponent(b);
	    
	    return c;
	    
	    
	}

	/**
	 * True if any selected row is a subscription; the scan stops at the first one.
	 */
	public boolean needConfirmationRequest() {
		boolean needed = false;
		for (int i = 0; i < RemovedApps.size(); i++) {
			RemoveApplicationsContainer app = (RemoveApplicationsContainer)RemovedApps.get(i);
			if (app.isSelected() && app.isSubscription()) {
				needed = true;
				break;
			}
		}
		return needed;
	}
	
	/**
	 * With nothing selected the screen just closes; otherwise the wallet takes over and calls back
	 * handleWalletReturn.
	 */
	public void nextScreen() {
		JSONArray data = getAppList();
		if (data.length() == 0) {
			getManager().popScreen();
			return;
		}
		
		WalletFactory.startRemoveapp(this);	
	}

	/**
	 * Builds one JSONRemoveApp (bundle id, license id) for each selected row; an entry that fails
	 * to build is logged and left out.
	 */
	public JSONArray getAppList() {
		JSONArray data = new JSONArray();
		for (int i = 0; i < RemovedApps.size(); i++) {
			RemoveApplicationsContainer app = (RemoveApplicationsContainer)RemovedApps.get(i);
			if (app.isSelected()) {
				try {
					data.put(new JSONRemoveApp(app.getbundleId(), app.getLicenseId()));
				} catch (JSONException e) {
					_logger.fatal("JSONException generating list.", e);		
				}
			}
		}
		
		return data;
	}

	/**
	 * The spinner dialog is given to the request, the request is queued, then the dialog is shown
	 * before the response code is read.
	 */
	public void getConfirmation(JSONArray data) {
        _logger.debug("getting Removal Terms.");
        WaitSpinnerDialog d = new WaitSpinnerDialog();
        d.setText(Messages.getString("RemoveApplicationsScreen.CHECKING"));
        MTSRemoveLicenseConfirmationRequest confReq = new    MTSRemoveLicenseConfirmationRequest(d);
        confReq.setRequestObj(data);
        MTSManager.addRequest(confReq);
        d.showCVPDialog();
        _logger.debug("Done gettings Terms");
        
        // Any code but 200 gives the generic alert and stays on this screen.
        if (confReq.getResponseCode() != 200) {
        	AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
        	pop.showCVPDialog();
        } else {
			getManager().gotoScreen(StorefrontScreenManager.SCREEN_APP_REMOVAL_NOTICE, confReq.getResponseObject());
        }
	}
	
	/**
	 * Separator used by the header word wrap, both for splitting and for the width count.
	 */
	private static final String SPACE = " ";

	public void handleWalletReturn(WalletFactory.WalletReturn wlr) {
		if (wlr.Canceled) {
			getManager().showCurrentScreen();
		} else {
			// The selection is read again here, so it reflects the rows as they are when the
			// wallet returns.
			JSONArray data = getAppList();
			int ret = DataManager.removeApps(data);
			// Only 202 counts as success; for example a 200 shows the failure dialog.
			if (ret == 202) {
				AlertDialog alert = new AlertDialog(Messages.getString("RemoveApplicationsScreen.REMOVE_COMPLETE_TITLE"), Messages.getString("RemoveApplicationsScreen.REMOVE_COMPLETE_TEXT"));
				alert.showCVPDialog();
			} else {
				AlertDialog alert = new AlertDialog(Messages.getString("RemoveApplicationsScreen.REMOVE_FAILED_TITLE"), Messages.getString("RemoveApplicationsScreen.REMOVE_FAILED_TEXT"));
				alert.showCVPDialog();	
			}
			// Every non-cancelled return ends on My Stuff, whatever the result.
			getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
		}
	}

}
