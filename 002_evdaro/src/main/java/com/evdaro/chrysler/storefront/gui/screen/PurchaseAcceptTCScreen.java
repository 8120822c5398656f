/*
 * Shows license terms text the caller passes in and lets the user accept or decline them before a
 * purchase. Accepting sends an accept-terms request for the current cart, reading the cart from
 * DataManager. The purchase then completes at once for a zero total with no future renewal.
 * Otherwise it moves to the payment-acceptance screen when any returned license term has text, or
 * shows an error and returns to the main screen. Declining pops the screen. getPIN starts a wallet
 * PIN prompt for the cart total, and handleWalletReturn receives its result.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSAcceptTermsRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartCharge;
import com.evdaro.chrysler.storefront.data.JSONLicenseTerm;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class PurchaseAcceptTCScreen extends ScrollableVehicleBaseForm implements WalletUser {

    /**
     * Also used as the name of this screen's logger.
     */
    public static final String TAG = "PurchaseAcceptScreen";

    private static final String TITLE_DESC = Messages.getString("PurchaseAccept.AppName");
    private static final String ACCEPT_DESC = Messages.getString("PurchaseAccpet.Accept");
    private static final String DONOTACCEPT_DESC = Messages.getString("PurchaseAccept.DoNotAccept");

    /**
     * Loaded in layoutForm and then read by the Accept handler, acceptTerms and getPIN.
     */
    protected JSONCart      _cart;
    /**
     * Keeps the "unknown" message text until getPIN finds a TOTAL charge to format.
     */
    protected String        _totalAmount = Messages.getString("PaymentAcceptanceScreen.UNKNOWN");
    protected static Logger _logger = null;
    private String terms = null;
    /**
     * Overwritten from DataManager on each acceptTerms call.
     */
    private int termID = 0;

    public PurchaseAcceptTCScreen() { 
        // The logger is static, so only the first instance creates it and later ones share it.
        if (_logger == null) {
            _logger = Log.createLogger(TAG);
        }
    }    
    
	public void setParams(Object params)
	{
		// The parameter must be a String, or the cast throws ClassCastException; the form is
		// rebuilt so the label shows this text.
		terms = (String) params;
		layoutForm();
	}

    public void layoutForm() {
        _cart = DataManager.getCart();

        // With no cart, an alert is shown and control jumps straight to the checkout screen.
        if (null == _cart) {
        	AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
        	pop.showCVPDialog();
        	StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_CHECKOUT);
        }
        
        setNavBarTitle(TITLE_DESC);
        // The user has to pick Accept or Do Not Accept; onBackButtonClick only logs.
        disableBackButton();

        ScrollableContainer c_scroll = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
        c_scroll.addComponent(constructVerticalSpacer(24));
        MultiLineLabel txtArea = new MultiLineLabel();
        // LWUIT order is top, bottom, left, right, so this gives 20 px on each side only.
        txtArea.getStyle().setPadding(0, 0, 20, 20);
        txtArea.getStyle().setFont(ResourceManager.getMainFont());
        txtArea.setText(terms);
        c_scroll.addComponent(txtArea);
        
        setCenterContainer(c_scroll);
    }

    public ActionBarContainer constructActionBar() {
        
        ActionBarContainer actionList = new ActionBarContainer();
        ActionBarButton b = new ActionBarButton(ACCEPT_DESC);
        b.getStyle().setFgColor(0x00FF00);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
        		try {
	            	// Screen 82 is entered before the terms request and is dropped from history
	            	// again on the payment path below.
	            	getManager().gotoScreen(82);
                	JSONTerms terms = acceptTerms(true);
                	// For example, a total of "0.00" parses to 0.0; with no pending future renewal
                	// the purchase completes with no PIN and no payment option.
                	if (Double.parseDouble(_cart.getTotal()) == 0 && !DataManager.checkoutFutureRenew) {
                		_logger.debug("$0 or trial purchase");
                		DataManager.doCompletePurchase(null, null);
                	} else {
                		// A null from acceptTerms makes this false, so a failed request ends on
                		// the error dialog and the main screen.
                		if (needDisplayTerms(terms)) {
                			StorefrontScreenManager.getInstance().removeScreenFromHistory(82);
                			getManager().gotoScreen(StorefrontScreenManager.SCREEN_PAYMENT_ACCEPT, terms);
                		} else {
                            ConfirmationDialog.showDialog(Messages.getString("PurchaseAccept.CHECKOUT_ERROR_TITLE"), 
                            									Messages.getString("NullJsonObj.TEXT"),
                                                        	Messages.getString("PurchaseAccept.OK"), "");
                            getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
                		}
                	}


        		} catch (JSONException e) {
					_logger.error("JSONException", e);
        		}	
            }
        });
        actionList.addComponent(b);

        b = new ActionBarButton(DONOTACCEPT_DESC);
        // 0xFF << 16 is 0xFF0000, red, against the green Accept button.
        b.getStyle().setFgColor((0xFF << 16));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Declining a future-renewal checkout also clears the flag and drops the cart; an
            	// ordinary decline keeps the cart.
            	if (DataManager.checkoutFutureRenew) {
            		DataManager.checkoutFutureRenew = false;
            		DataManager.setCart(null);
            	}
            	getManager().popScreen();
             }
        });
        actionList.addComponent(b);

        return actionList;
    }
    
    /**
     * Hands the spinner dialog to the request, queues the request with MTSManager, shows the
     * dialog and then reads the parsed terms from the request. A JSONException is logged and gives
     * null.
     */
    public JSONTerms acceptTerms(boolean accept) {
        _logger.debug("Confirming Terms.");
        WaitSpinnerDialog d = new WaitSpinnerDialog();
        d.setText(Messages.getString("CheckoutScreen.COMPLETE_PURCHASE"));
        
        try {
        	long cartId = _cart.getId();
        	termID = DataManager.getTermID();
    		MTSAcceptTermsRequest termsReq = new MTSAcceptTermsRequest(d, cartId, accept, termID);
    		
    		MTSManager.addRequest(termsReq);
    		d.showCVPDialog();
    		
    		return termsReq.getJSONTerms();
        } catch (JSONException e) {    	
            _logger.info("JSONException", e);
        }
            
        _logger.debug("Done Confirming Terms");
        return null;
    }

	/**
	 * True as soon as any license term has text; null terms or zero terms give false.
	 */
	public boolean needDisplayTerms(JSONTerms terms)
			throws JSONException {
		if (terms == null) {
			return false;
		}
		for (int i = 0; i < terms.getNumLicenseTerms(); i++) {
		    JSONLicenseTerm t = terms.getLicenseTerm(i);
        	if (t.hasText()) {
        		return true;
        	}
		};
		
		return false;
	}
    
	/**
	 * Wallet callback: on cancel this screen is shown again, otherwise the purchase completes with
	 * the PIN and payment option the wallet returned.
	 */
	public void handleWalletReturn(WalletFactory.WalletReturn wlr) {
		if (wlr.Canceled) {
			getManager().showCurrentScreen();
		} else {
			DataManager.doCompletePurchase(wlr.PIN, wlr.PaymentOption);
		}
	}
	

	/**
	 * Passes this screen as the wallet callback, so the result arrives in handleWalletReturn; a
	 * JSONException is logged and no prompt starts.
	 */
	public void getPIN() {
		try {
			JSONCartCharge charge = _cart.FindChargeByType("TOTAL");
			if (charge != null) {
				_totalAmount = DataManager.formatAmount(charge.getAmount());
			}

			WalletFactory.startGetPIN(this, _totalAmount);
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}		
	}
	
    public void onBackButtonClick() {
		_logger.debug("onBackButtonClick:::PurchaseAcceptTCScreen");
	}
}
