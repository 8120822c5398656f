/*
 * Builds the screen that lists pending updates with their cart charges and turns the user's
 * selections into cart changes. layoutForm fetches the updates, runs a checkout and reads the
 * cart. It then lays out one selectable bundle row per update, plus feature rows when a bundle has
 * several features, followed by whichever subtotal, surcharge, tax and total charges exist.
 * Selections live in the UpdateBundleContainer objects kept in _checkoutContainers, and syncCart
 * compares them with the cached _cart to add or remove items. Buy and RefreshList both call
 * syncCart before deciding where to navigate.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.CVPTitleHeaderContainer;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartCharge;
import com.evdaro.chrysler.storefront.data.JSONCartItem;
import com.evdaro.chrysler.storefront.data.JSONFeature;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.CheckoutFeatureContainer;
import com.evdaro.chrysler.storefront.gui.component.UpdateBundleContainer;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/**
 * GUI screen that displays the update list and any price surcharges
 */
public class UpdateScreen extends ScrollableVehicleBaseForm {
	/**
	 * Snapshot of the cart after the last successful checkout; syncCart looks items up here, so it
	 * must be replaced whenever the cart changes.
	 */
	protected	JSONCart						_cart;
	/**
	 * Holds only UpdateBundleContainer rows in update-list order, one per update; syncCart casts
	 * every entry to that type.
	 */
	protected	ArrayList						_checkoutContainers = new ArrayList();
	/**
	 * Stays the localized unknown text unless the cart has a TOTAL charge, and then holds the raw,
	 * unformatted amount string.
	 */
	protected	String							_totalAmount = Messages.getString("UpdateScreen.UNKNOWN");
    protected static Logger _logger = null;

    static {
        Log.getInstance();
        _logger = Log.createLogger("UpdateScreen");
    }
    
    //update list
	private Vector _updateList;
	
	/**
	 * Lays out at construction, so creating the screen already fetches updates and runs a
	 * checkout.
	 */
	public UpdateScreen() {
		super(Messages.getString("UpdateScreen.TITLE"));
		layoutForm();
	}

	public void layoutForm() {
        ScrollableContainer innermost = null;
        Container headerPanel = null;

        _updateList = DataManager.getUpdates();
		// Checkout runs before getCart, so the cart read next carries the charges shown at the
		// bottom.
		DataManager.checkout();
		
		_cart = DataManager.getCart();
		// Cleared on every layout so syncCart never acts on rows from a previous build.
		_checkoutContainers.clear();

		// Set up the container that will hold the column headers, the updates
		// and the charges.
		innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		headerPanel = new CVPTitleHeaderContainer(
				new BoxLayout(BoxLayout.X_AXIS));

		Label descLabel = new Label(Messages.getString("UpdateScreen.LBL_DESCRIPTION"));
		descLabel.getStyle().setPadding(6, 0, 10, 0);
		descLabel.getStyle().setFont(ResourceManager.getTitleFont());
		// Header column widths are 175, 210 and 80, giving 465 across the three titles.
		descLabel.setPreferredW(175);
		headerPanel.addComponent(descLabel);

		Label typeLabel = new Label(Messages.getString("UpdateScreen.LBL_TYPE"));
		typeLabel.getStyle().setPadding(6, 0, 0, 0);
		typeLabel.getStyle().setFont(ResourceManager.getTitleFont());
		typeLabel.setPreferredW(210);
		headerPanel.addComponent(typeLabel);

		Label amtLabel = new Label(Messages.getString("UpdateScreen.LBL_AMOUNT"));
		amtLabel.getStyle().setPadding(6, 0, 0, 0);
		amtLabel.getStyle().setFont(ResourceManager.getTitleFont());
		amtLabel.setPreferredW(80);
		headerPanel.addComponent(amtLabel);

		Container wrapper = new Container(new BoxLayout(BoxLayout.X_AXIS));
		wrapper.addComponent(headerPanel);
		innermost.addComponent(wrapper);

		try {
            //loop through the updates; creating update container for each and in cases
            //where an update has features associated, create a container of those to support 
            //removing and adding to the cart. 
			for (int x = 0; x < _updateList.size(); x ++) {
				JSONBundle b = (JSONBundle) _updateList.get(x);
				// Only the first license is used; syncCart also uses index 0, so both look up the
				// same cart item.
				JSONLicense l = b.getLicense(0);
				
				//get any cart items matching this item, null if not in cart
				JSONCartItem item = _cart.findItemByIds(b.getId(), l.getId());
				// A bundle starts selected exactly when a matching cart item exists.
				UpdateBundleContainer bundle = new UpdateBundleContainer(b, (item != null));

				innermost.addComponent(bundle);				
				_checkoutContainers.add(bundle);

				// Don't forget th spacer.
				innermost.addComponent(constructSpacerBar(
						1, 0x666666));	

				// Show the features.
				if (b.getFeatures().length() > 1) {
					for (int y = 0; y < b.getFeatures().length(); y ++) {
						JSONFeature f = b.getFeature(y);
						CheckoutFeatureContainer feat =
								new CheckoutFeatureContainer(f, (item != null));

						innermost.addComponent(feat);
						
						//another spacer
						innermost.addComponent(constructSpacerBar(1, 0x666666));
						
						//add container to bundle
						bundle.addFeature(feat);
					}
				}
			}

			// Add the amount container, if there is one.
            JSONCartCharge charge = _cart.FindChargeByType("SUBTOTAL_ITEM_PRICE");
			if (charge != null) {
				Container c = constructAmount(charge);
				innermost.addComponent(c);
			}
			
			charge = _cart.FindChargeByType("SUBTOTAL_SURCHARGE");			
			if (charge != null) {
				Container c = constructTaxAmount(charge, "SURCHARGE");
				innermost.addComponent(c);
			}

			charge = _cart.FindChargeByType("SUBTOTAL_SALES_TAX");			
			if (charge != null) {
				Container c = constructTaxAmount(charge, "SALES_TAX");
				innermost.addComponent(c);
			}

			charge = _cart.FindChargeByType("SUBTOTAL_TELECOM_TAX");
			if (charge != null) {
				Container c = constructTaxAmount(charge, "TELECOM_TAX");
				innermost.addComponent(c);
			}

			charge = _cart.FindChargeByType("TOTAL");
			if (charge != null) {
				_totalAmount = charge.getAmount();
				Container c = constructAmount(charge);
				innermost.addComponent(c);
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
        }

		// Set this as the center toolbar container.
		setCenterContainer(innermost);
	}

	//construct action bar for update screen's buttons
	public ActionBarContainer constructActionBar() {
		ActionBarContainer ab = new ActionBarContainer();

		ActionBarButton b = new ActionBarButton(
				Messages.getString("UpdateScreen.BTN_BUY"));

		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Buy();
			}
			
		});
		ab.addComponent(b);
		
		b = new ActionBarButton(
				Messages.getString("UpdateScreen.BTN_SHOP"));

	    class Listener implements ActionListener {
	        public void actionPerformed(ActionEvent evt) {
	        	// The cart is cleared before leaving, so the next screen does not reuse this cart.
	        	DataManager.setCart(null);
	        	getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
	        }
	    }
	    b.addActionListener(new Listener());
		ab.addComponent(b);
		
		return(ab);
	}

	private Container constructAmount(JSONCartCharge charge) {
		Container c = new Container(new BoxLayout(BoxLayout.X_AXIS));

		// The 310-pixel spacer pushes the label and the 75-pixel amount toward the right edge.
		c.addComponent(constructHorizontalSpacer(310));

		try {
			Label lbl = new Label(charge.getLabel());
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(12);;
			c.addComponent(lbl);

			// The raw amount is passed through DataManager.formatAmount for display.
			String amount = DataManager.formatAmount(charge.getAmount());

			lbl = new Label(amount);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(75);
			c.addComponent(lbl);

			c.setPreferredH(30);
		} catch (JSONException e) {
			_logger.error("JSON exception with constructAmount", e);
		}

		// If a JSON read fails, the row is returned with only the parts added before the failure.
		return(c);
	}

	/**
	 * Builds a 30-pixel row of a 45-pixel spacer, a 255-pixel details button, a 135-pixel name and
	 * a 75-pixel amount, 510 pixels in total.
	 */
	private Container constructTaxAmount(JSONCartCharge charge,
			final String chargeType) {
		Container c = new Container(new BoxLayout(BoxLayout.X_AXIS));
		c.addComponent(constructHorizontalSpacer(45));
		c.setPreferredH(30);
	
		try {
			String name = charge.getLabel();
			String amount = DataManager.formatAmount(charge.getAmount());
			
			TransparentButton btn = new TransparentButton(
					Messages.getString("UpdateScreen.BTN_VIEW") + " "
			+ name + " " + Messages.getString("UpdateScreen.BTN_DETAILS"));
			btn.setAlignment(Label.RIGHT);
			btn.setPreferredW(255);

			class Listener implements ActionListener {
				public void actionPerformed(ActionEvent evt) {
					// chargeType is final so the listener can pass it to the tax details screen,
					// for example SALES_TAX for the sales-tax row.
					getManager().gotoScreen(StorefrontScreenManager.SCREEN_TAX_DETAILS,
							chargeType);
					
				}				
			}
			btn.addActionListener(new Listener());
			c.addComponent(btn);
	
			Label lbl = new Label(name);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(135);
			c.addComponent(lbl);

			lbl = new Label(amount);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(75);
			c.addComponent(lbl);

			c.setPreferredH(30);
		} catch (JSONException e) {
			_logger.error("JSONException in constructTaxAmount", e);
		}
		
		return(c);
	}	
	
	
	protected void RefreshList() {
		// Selections are pushed to the cart first, so the emptiness check below sees the result.
		syncCart();
		try {
			//if no items in the cart, navigate back to the catalog
            if(DataManager.getCart() == null || DataManager.getCart().getNumItems() == 0) {
            	DataManager.setCart(null);
            	getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);       
            }
            else {
    			// Rebuilding the form re-fetches the updates, runs checkout again and replaces
    			// every row.
    			layoutForm();
    			repaint();
            }
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}	
	}
	
	protected void syncCart() {
		//loop thru checkout containers, checking to see if they are selected
		boolean didWork = false;
		// For each row, a selected bundle not yet in the cart is added and an unselected one in
		// the cart is removed. For example, with A selected and in the cart and B unselected but
		// in the cart, only B is removed.
		for (int x = 0; x < _checkoutContainers.size(); x ++) {
			UpdateBundleContainer c =
					(UpdateBundleContainer)_checkoutContainers.get(x);

			JSONBundle b = c.getItem();

			try {
				long bundleId = b.getId();
				long licenseId = b.getLicense(0).getId();
				// The lookup uses the cached _cart, which is not refreshed inside the loop.
				JSONCartItem item = _cart.findItemByIds(bundleId, licenseId);
				// A failed remove shows an error dialog and leaves didWork unchanged.
				if (c.isSelected() == false && item != null) {
					//check to see if the remove call worked before updating the GUI
					if (DataManager.removeCartItem(item) == true) {
						didWork = true;
					}
					else {
						AlertDialog alert = new AlertDialog(
								Messages.getString("CheckoutScreen.REMOVE_ERROR_TITLE"),
								Messages.getString("CheckoutScreen.REMOVE_ERROR_TEXT"));
						alert.showCVPDialog();
					}
				}
				// A failed add also shows a dialog and does not count as a change.
				if (c.isSelected() && item == null) {
					//check to see if the add call worked before updating the GUI
					if (DataManager.addCartItem(bundleId, licenseId) == true) {
						didWork = true;
					}
					else {
						AlertDialog alert = new AlertDialog(
								Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TITLE"),
								Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TEXT"));
						alert.showCVPDialog();
					}
				}
			} catch (JSONException e) {
				_logger.error("JSONException synchronizing cart", e);
			}
		}
		
		//if the cart changed, update the check out data
		if (didWork == true) {
			if (DataManager.checkout() != false) { 
				_cart = DataManager.getCart();
			}
			else {
				_logger.error("JSONException checkout failed");
			}
		}
	}

	protected void Buy() {
        // Syncing first means the user's last selection changes are in the cart before deciding.
        syncCart();
		try {
			//check to see if there are items in the cart to buy
			if(_cart == null || DataManager.getCart().getNumItems() == 0) {
				//navigate back to catalog
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			} else {
				//navigate to checkout screen to purchase items
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_CHECKOUT, Long.valueOf(DataManager.getCart().getCartItem(0).getBundleId()));
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}	
	}

	public void onBackButtonClick() {
		// Leaving by the back button also discards the cart before the base class handles
		// navigation.
		DataManager.setCart(null);
		super.onBackButtonClick();
	}
}
