/*
 * Builds the checkout page from the cart held by DataManager and drives the purchase that follows.
 * setParams stores the bundle id and calls layoutForm, which lists one CheckoutBundleContainer per
 * cart item, then the charge rows, and keeps the item rows in _checkoutContainers. The Buy button
 * runs Buy: RemoveDeselectedItems removes unticked items and re-runs checkout, then checkTerms
 * fetches the terms text for the cart and bundle. If terms come back, the terms-acceptance screen
 * opens. handleWalletReturn either completes the purchase with the returned PIN and payment option
 * or shows the current screen again.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.CVPTitleHeaderContainer;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSRemoveCartItemRequest;
import com.evdaro.chrysler.storefront.communications.MTSTermsRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartCharge;
import com.evdaro.chrysler.storefront.data.JSONCartItem;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.chrysler.storefront.gui.component.CheckoutBundleContainer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class CheckoutScreen extends ScrollableVehicleBaseForm implements WalletUser
{

	/**
	 * Reloaded from DataManager on each layoutForm and again after unticked items are removed, so
	 * it can be null when no cart is held.
	 */
	protected JSONCart _cart;
	/**
	 * Holds the item rows in the same order as the cart items, so RemoveDeselectedItems can read
	 * each row's tick state and its cart ids.
	 */
	protected ArrayList _checkoutContainers = new ArrayList();
	/**
	 * Keeps the "unknown" message text unless layoutForm finds a TOTAL charge.
	 */
	protected String _totalAmount = Messages.getString("CheckoutScreen.UNKNOWN");
	protected static Logger _logger = null;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("CheckoutScreen");
	}

	public CheckoutScreen()
	{
		// use the retrieved title string
		super(Messages.getString("CheckoutScreen.TITLE"));
	}

	/**
	 * Set by setParams and sent with the terms request in checkTerms.
	 */
	protected String _bundleId = null;

	/**
	 * Set by RemoveDeselectedItems when a removal or the checkout that follows it fails; Buy reads
	 * it to stop before asking for terms.
	 */
	private boolean _removeFailed = false;

	/**
	 * params must be non-null, since toString() is called on it; the page is built straight away.
	 */
	public void setParams(Object params)
	{
		_bundleId = params.toString();

		layoutForm();
	}

	public void onShowCompleted()
	{
		// Even when this branch navigates away, the method still goes on to the history removal
		// and the superclass call.
		if (null == _cart)
		{
			StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
		}

		// Drops the history entry with id 82, the same id checkTerms navigates to and Buy also
		// removes before leaving.
		StorefrontScreenManager.getInstance().removeScreenFromHistory(82);
		super.onShowCompleted();
	}

	public void layoutForm()
	{

		_cart = DataManager.getCart();
		// Cleared so that a rebuild does not keep rows from an earlier layout.
		_checkoutContainers.clear();

		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		ScrollableContainer inner = innermost;
		Container c;

		// add a header
		Container header = new CVPTitleHeaderContainer(new BoxLayout(BoxLayout.X_AXIS));
		// The header widths of 175, 210 and 80 give column titles for description, an empty type
		// column and amount.
		Label desc = new Label(Messages.getString("CheckoutScreen.LBL_DESCRIPTION"));
		desc.getStyle().setPadding(11, 0, 10, 0);
		desc.getStyle().setFont(ResourceManager.getTitleFont());
		desc.setPreferredW(175);
		header.addComponent(desc);

		Label type = new Label("");
		type.getStyle().setPadding(11, 0, 0, 0);
		type.getStyle().setFont(ResourceManager.getTitleFont());
		type.setPreferredW(210);
		header.addComponent(type);

		Label amount = new Label(Messages.getString("CheckoutScreen.LBL_AMOUNT"));
		amount.getStyle().setPadding(11, 0, 0, 0);
		amount.getStyle().setFont(ResourceManager.getTitleFont());
		amount.setPreferredW(80);
		header.addComponent(amount);



		c = new Container(new BoxLayout(BoxLayout.X_AXIS));
		c.addComponent(header);

		inner.addComponent(c);

		try
		{
			if (null != _cart)
			{
				// Each item gets a row followed by a one-pixel spacer bar in colour 0x666666.
				for (int i = 0; i < _cart.getNumItems(); i++)
				{
					JSONCartItem item = _cart.getCartItem(i);

					CheckoutBundleContainer l = new CheckoutBundleContainer(item);
					inner.addComponent(l);
					_checkoutContainers.add(l);
					inner.addComponent(constructSpacerBar(1, 0x666666));
				}
				//add the details for taxes/fees
				JSONCartCharge charge;
				charge = _cart.FindChargeByType("SUBTOTAL_ITEM_PRICE");
				if (charge != null)
				{
					c = constructAmount(charge);
					inner.addComponent(c);
				}
				charge = _cart.FindChargeByType("GOVERNMENT_FEES");
				if (charge != null)
				{
					c = constructTaxAmount(charge, "GOVERNMENT_FEES");
					inner.addComponent(c);
				}
				charge = _cart.FindChargeByType("SUBTOTAL_SURCHARGE");
				if (charge != null)
				{
					c = constructTaxAmount(charge, "SURCHARGE");
					inner.addComponent(c);
				}
				charge = _cart.FindChargeByType("SUBTOTAL_SALES_TAX");
				if (charge != null)
				{
					c = constructTaxAmount(charge, "SALES_TAX");
					inner.addComponent(c);
				}
				charge = _cart.FindChargeByType("SUBTOTAL_TELECOM_TAX");
				if (charge != null)
				{
					c = constructTaxAmount(charge, "TELECOM_TAX");
					inner.addComponent(c);
				}
				charge = _cart.FindChargeByType("TOTAL");
				if (charge != null)
				{
					// The formatted total is kept for later use as well as drawn as the last row.
					_totalAmount = DataManager.formatAmount(charge.getAmount());
					c = constructAmount(charge);
					inner.addComponent(c);
				}
			}
		}
		catch (JSONException e)
		{
			// A JSONException stops adding rows at that point, but the rows already added are
			// still shown.
			_logger.error("JSONException", e);
		}

		setCenterContainer(innermost);

		// The popup comes after the centre container is set, so with no cart the page shows only
		// the header.
		if (null == _cart)
		{
			AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
			pop.showCVPDialog();
		}

	}

	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();
		ActionBarButton b = new ActionBarButton(Messages.getString("CheckoutScreen.BTN_BUY"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				Buy();
			}
		});
		ab.addComponent(b);

		b = new ActionBarButton(Messages.getString("CheckoutScreen.BTN_SHOP"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Leaving to shop discards the cart and clears the future-renew flag before the
				// main screen opens.
				DataManager.setCart(null);
				DataManager.checkoutFutureRenew = false;
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);

			}
		});
		ab.addComponent(b);

		return ab;
	}

	/**
	 * Builds a subtotal or total row. A 150 spacer, a 205 label and a 150 amount add up to 505,
	 * the same width as a tax row, so the amounts line up in one right-hand column.
	 */
	private Container constructAmount(JSONCartCharge charge)
	{
		Container c = new Container(new BoxLayout(BoxLayout.X_AXIS));

		c.addComponent(constructHorizontalSpacer(150));

		Label lbl;
		try
		{

			lbl = new Label(charge.getLabel());
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(205);
			c.addComponent(lbl);

			String amount = DataManager.formatAmount(charge.getAmount());
			lbl = new Label(amount);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(150);
			c.addComponent(lbl);

			c.setPreferredH(30);
		}
		catch (JSONException e)
		{
			_logger.error("JSON exception with constructAmount", e);
		}

		return c;
	}

	/**
	 * Builds an indented fee or tax row: a 45 spacer, a 310 label and a 150 amount make 505,
	 * matching constructAmount. The text comes from the charge's own label.
	 */
	private Container constructTaxAmount(JSONCartCharge charge, String chargeType)
	{
		Container c = new Container(new BoxLayout(BoxLayout.X_AXIS));

		c.addComponent(constructHorizontalSpacer(45));
		c.setPreferredH(30);
		Label lbl;
		try
		{

			String name = charge.getLabel();
			String amount = DataManager.formatAmount(charge.getAmount());

			String totalName = name;

			lbl = new Label(totalName);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(310);
			c.addComponent(lbl);

			lbl = new Label(amount);
			lbl.setAlignment(Label.RIGHT);
			lbl.setPreferredW(150);
			c.addComponent(lbl);

			c.setPreferredH(30);
		}
		catch (JSONException e)
		{
			_logger.error("JSONException building tax detail line", e);
		}

		return c;
	}


	/**
	 * Sends one remove request for each unticked row and shows a wait spinner while each one runs.
	 * The first removal whose response code is not 200 shows an error, sets _removeFailed and
	 * returns, so later rows are not tried and checkout is not re-run. For example, if rows B and
	 * C are unticked and B returns 200 but C returns 500, B stays removed, C stays in the cart and
	 * Buy stops.
	 */
	protected void RemoveDeselectedItems()
	{
		_removeFailed = false;
		boolean didWork = false;
		for (int i = 0; i < _checkoutContainers.size(); i++)
		{
			CheckoutBundleContainer c = (CheckoutBundleContainer) _checkoutContainers.get(i);
			if (!c.isSelected())
			{
				didWork = true;
				_logger.debug("Removing cart item");

				try
				{
					WaitSpinnerDialog d = new WaitSpinnerDialog();
					d.setText(Messages.getString("CheckoutScreen.REMOVING_ITEMS"));

					MTSRemoveCartItemRequest request = new MTSRemoveCartItemRequest(d, c.getCartId(), c.getCartItemId());
					MTSManager.addRequest(request);
					d.showCVPDialog();

					// The response code is read once the spinner dialog has returned from
					// showCVPDialog.
					if (request.getResponseCode() == 200)
					{
						_logger.debug("Cart item removed.");
					}
					else
					{
						AlertDialog alert = new AlertDialog(Messages.getString("CheckoutScreen.REMOVE_ERROR_TITLE"), Messages.getString("CheckoutScreen.REMOVE_ERROR_TEXT"));
						alert.showCVPDialog();
						_removeFailed = true;
						return;
					}
				}
				catch (JSONException e)
				{
					_logger.error("JSONException", e);
				}
			}
		}

		// Checkout is only re-run when at least one item was removed, so the cart reflects the
		// removals.
		if (didWork)
		{
			if (DataManager.checkout() == true)
			{
				_cart = DataManager.getCart();
				// _removeFailed stays false in this case, so Buy goes on, finds no cart and
				// navigates to the main screen as well.
				if (null == _cart)
				{
					AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
					pop.showCVPDialog();
					getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
				}
			}
			else
			{
				AlertDialog alert = new AlertDialog(Messages.getString("CheckoutScreen.CHECKOUT_ERROR_TITLE"), Messages.getString("CheckoutScreen.CHECKOUT_ERROR_TEXT"));
				alert.showCVPDialog();
				_removeFailed = true;
			}
		}
	}

	/**
	 * Goes to the main screen when the cart is gone or empty, for example after every item was
	 * unticked and removed. Otherwise it asks for terms: on success the terms text is passed to
	 * the acceptance screen, and on null an error is shown and the main screen opens.
	 */
	protected void Buy()
	{
		RemoveDeselectedItems();
		if (_removeFailed)
		{
			return;
		}
		try
		{
			if (DataManager.getCart() == null || DataManager.getCart().getNumItems() == 0)
			{
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			}
			else
			{
				String terms = checkTerms();
				if (null != terms)
				{
					getManager().removeScreenFromHistory(82);
					getManager().gotoScreen(StorefrontScreenManager.SCREEN_PURCHASE_ACCEPT_TC, terms);
				}
				else
				{
					ConfirmationDialog.showDialog(Messages.getString("CheckoutScreen.CHECKOUT_ERROR_TITLE"), Messages.getString("NullJsonObj.TEXT"), Messages.getString("CheckoutScreen.OK"), "");
					getManager().removeScreenFromHistory(82);
					getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
				}
			}
		}
		catch (JSONException e)
		{
			_logger.error("JSONException", e);
		}

	}

	/**
	 * Navigates to the screen with id 82, then sends a terms request for the current cart id and
	 * _bundleId while a spinner shows. When terms are returned, their id is stored in DataManager
	 * and their text is returned. It returns null when no terms come back or the JSON cannot be
	 * read; in the JSON case it is logged at info level.
	 */
	public String checkTerms()
	{
		_logger.debug("Confirming Terms.");
		getManager().gotoScreen(82);

		WaitSpinnerDialog d = new WaitSpinnerDialog();
		d.setText(Messages.getString("CheckoutScreen.COMPLETE_PURCHASE"));

		try
		{
			// Uses _cart directly, so a cart must have been loaded by layoutForm or
			// RemoveDeselectedItems.
			long cartId = _cart.getId();
			MTSTermsRequest termsReq = new MTSTermsRequest(d, cartId, _bundleId);

			MTSManager.addRequest(termsReq);

			d.showCVPDialog();

			JSONTerms terms = termsReq.getJSONTerms();

			if (null == terms)
			{
				return null;
			}
			else
			{
				DataManager.setTermID(terms.getTermsID());
				return terms.getTermsText();
			}
		}
		catch (JSONException e)
		{
			_logger.info("JSONException", e);
		}

		_logger.debug("Done Confirming Terms");
		return null;
	}

	public void handleWalletReturn(WalletFactory.WalletReturn walletReturn)
	{
		if (walletReturn.Canceled)
		{
			// On cancel nothing is bought and the current screen is shown again.
			getManager().showCurrentScreen();
		}
		else
		{
			DataManager.doCompletePurchase(walletReturn.PIN, walletReturn.PaymentOption);
		}
	}

	public void onBackButtonClick()
	{
		// The cart is kept when the screen registered as SCREEN_UPDATE is still in the history,
		// which findScreen reports with a value other than -1. Otherwise it is cleared when going
		// back.
		if (getManager().findScreen(StorefrontScreenManager.SCREEN_UPDATE) == -1)
		{
			DataManager.setCart(null);
		}
		DataManager.checkoutFutureRenew = false;
		super.onBackButtonClick();
		_logger.debug("Set the cart to null while using go back button.");
	}
}
