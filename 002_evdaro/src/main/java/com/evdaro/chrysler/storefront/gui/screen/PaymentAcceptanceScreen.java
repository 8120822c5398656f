/*
 * Lists each cart item whose license terms need acceptance and starts the PIN step of checkout
 * once every term is accepted. setParams reads the cart from DataManager, takes the TOTAL charge
 * as the amount to show, and for each term with text builds a PaymentAcceptanceContainer row from
 * the matching cart item, bundle and license. Rows are kept in _listOfTerms for AcceptButtonClick.
 * Accepting passes this screen as the WalletUser to WalletFactory.startGetPIN. The wallet then
 * reports back through handleWalletReturn, which either abandons the cart or hands the PIN and
 * payment option to DataManager.doCompletePurchase. setParams must run before Accept is pressed,
 * because it creates _rdoDefault.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartCharge;
import com.evdaro.chrysler.storefront.data.JSONCartItem;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONLicenseTerm;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.evdaro.chrysler.storefront.gui.component.PaymentAcceptanceContainer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.RadioButton;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class PaymentAcceptanceScreen extends ScrollableVehicleBaseForm implements WalletUser {
	/**
	 * Holds PaymentAcceptanceContainer rows; setParams appends to it and never clears it, so a
	 * second call keeps the earlier rows for the acceptance check.
	 */
	protected ArrayList _listOfTerms = new ArrayList();
	/**
	 * _rdoDefault is created and pre-selected in setParams; AcceptButtonClick starts the PIN step
	 * only while it is selected.
	 */
	protected RadioButton _rdoDefault, _rdoOther;
	protected ImageLoader _imgLoader = new ImageLoader(this);
	/**
	 * Stays as the unknown text unless the cart has a TOTAL charge or the checkout is a future
	 * renewal.
	 */
	protected String _totalAmount = Messages.getString("PaymentAcceptanceScreen.UNKNOWN");
	/**
	 * Stays empty unless the checkout is a future renewal, where AcceptButtonClick sets the
	 * monthly recurring text.
	 */
	private String txtMsg = "";

	// Logging related variables
	protected static Logger _logger = null;

	public PaymentAcceptanceScreen() {
		super(Messages.getString("PaymentAcceptanceScreen.TITLE"));

		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger("PaymentAcceptanceScreen");
		}
	}

	/**
	 * params must be a JSONTerms.
	 */
	public void setParams(Object params) {
		JSONTerms terms = (JSONTerms) params;

		// dynamically generate the inner component
		ScrollableContainer inner = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		Container hdr = new CVPInformationBar(Messages.getString("PaymentAcceptanceScreen.LBL_PAYMENT_ACCEPTANCE"));
		inner.addComponent(hdr);

		JSONCart cart = DataManager.getCart();
		// Without a cart there is nothing to list: the user is alerted and sent to the main
		// screen, and no centre container is installed.
		if (null == cart) {
			AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
			pop.showCVPDialog();
			getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			return;
		}
		try {
			JSONCartCharge charge = cart.FindChargeByType("TOTAL");
			if (charge != null)
				_totalAmount = DataManager.formatAmount(charge.getAmount());

			// The first bar has margin only below it (top 0, bottom 14); the bars between rows use
			// 14 on both sides.
			Label spacer = constructSpacerBar(1, 0x666666);
			spacer.getStyle().setMargin(0, 14, 0, 0);
			inner.addComponent(spacer);

			// Terms with null text are skipped, so they get no row and need no acceptance.
			for (int i = 0; i < terms.getNumLicenseTerms(); i++) {
				JSONLicenseTerm t;
				t = terms.getLicenseTerm(i);
				if (t.getText() != null) {
					JSONCartItem item;

					// The item is matched by the term's license id, its bundle is looked up by id,
					// and the license is found within that bundle.
					item = cart.findItemByLicenseId(t.getLicenseId());

					// The bundle is final so the listener below can capture it.
					final JSONBundle bundle = DataManager.getBundle(item.getBundleId());
					JSONLicense license = bundle.getLicenseById(item.getLicenseId());

					String purchaseType = getPurchaseTypeName(bundle, license);

					// Builds a 40 by 40 button from the bundle's images.
					TransparentButton lbl = _imgLoader.getButtonImage(bundle.getImages(), 40, 40);

					lbl.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							StorefrontScreenManager.getInstance().gotoNewScreen(7,
									bundle);
						}
					});

					String strTerms = "";
					if (t.getText() != null) {
						strTerms = t.getText();
					}

					Container line = new PaymentAcceptanceContainer(lbl, bundle, bundle.getName(), purchaseType,
							strTerms);

					inner.addComponent(line);
					_listOfTerms.add(line);

					spacer = constructSpacerBar(1, 0x666666);
					spacer.getStyle().setMargin(14, 14, 0, 0);

					inner.addComponent(spacer);
				}
			}
		} catch (JSONException e) {
			_logger.fatal("JSONException processing cart", e);
			AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
			pop.showCVPDialog();
			getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			return;
		}
		hdr = new CVPInformationBar(Messages.getString("PaymentAcceptanceScreen.PAYMENT_OPTION"));
		inner.addComponent(hdr);

		Container options = new Container(new BoxLayout(BoxLayout.X_AXIS));
		_rdoDefault = new RadioButton();
		_rdoDefault.getStyle().setPadding(5, 5, 10, 10);
		_rdoDefault.getPressedStyle().setPadding(5, 5, 10, 10);
		_rdoDefault.getSelectedStyle().setPadding(5, 5, 10, 10);
		_rdoDefault.setSelected(true);
		options.addComponent(_rdoDefault);

		Label lbl = new Label(Messages.getString("PaymentAcceptanceScreen.DEFAULT"));
		// A fixed preferred width stops the label from taking the whole row next to the radio
		// button.
		lbl.setPreferredW(210);

		options.addComponent(lbl);

		inner.addComponent(options);

		setCenterContainer(inner);
	}

	/**
	 * This method constructs the action bar
	 * 
	 */
	public ActionBarContainer constructActionBar() {
		ActionBarContainer actionList = new ActionBarContainer();

		ActionBarButton b = null;

		b = new ActionBarButton(Messages.getString("PaymentAcceptanceScreen.BTN_ACCEPT"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AcceptButtonClick();
			}
		});
		actionList.addComponent(b);

		b = new ActionBarButton(Messages.getString("PaymentAcceptanceScreen.BTN_MYSTUFF"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// set the cart to null so the bundle detail page
				// will pick up that the shopping cart is now empty
				DataManager.setCart(null);
				// The cart and the renewal flag are reset before leaving, just as in Shop and in
				// the wallet cancel path.
				DataManager.checkoutFutureRenew = false;
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
			}
		});
		actionList.addComponent(b);

		b = new ActionBarButton(Messages.getString("PaymentAcceptanceScreen.BTN_SHOP"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// set the cart to null so the bundle detail page
				// will pick up that the shopping cart is now empty
				DataManager.setCart(null);
				DataManager.checkoutFutureRenew = false;
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			}
		});
		actionList.addComponent(b);

		return actionList;
	}

	/**
	 * The first row not yet accepted raises a dialog and stops; with no rows, the check passes at
	 * once.
	 */
	public void AcceptButtonClick() {
		for (int i = 0; i < _listOfTerms.size(); i++) {
			PaymentAcceptanceContainer line = (PaymentAcceptanceContainer) _listOfTerms.get(i);
			if (!line.isAccepted()) {
				AlertDialog dlg = new AlertDialog(Messages.getString("PaymentAcceptanceScreen.TERMS_FAIL_TITLE"),
						Messages.getString("PaymentAcceptanceScreen.TERM_FAIL_TEXT"));

				dlg.showCVPDialog();
				return;
			}
		}
		if (_rdoDefault.isSelected()) {
			// this is the renewal/upgrade
			if (DataManager.checkoutFutureRenew) {
				String str = DataManager.getRecurringPrice();
				_totalAmount = str + " " + Messages.getString("PaymentAcceptanceScreen.TAXANDSURCHARGES");
				txtMsg = Messages.getString("PaymentAcceptanceScreen.MONTHLY_REC_TOTAL");
			}
			WalletFactory.startGetPIN(this, _totalAmount, txtMsg);
		}
	}

	/**
	 * Builds the label from price point 0 in fixed order. First comes "free " if the price is 0.0,
	 * then exactly one of update, upgrade, trial or new, checked in that priority. Then come
	 * purchase and/or subscription. For example, a 0.0 trial one-time license gives FREE + " " +
	 * TRIAL + " " + PURCHASE. Any JSONException replaces the whole label with the unknown text.
	 */
	public String getPurchaseTypeName(JSONBundle bundle, JSONLicense license) {
		String ret = "";
		try {
			JSONPricePoint pp = license.getPricePoint(0);
			if (pp.getPrice() == 0.0f)
				ret += Messages.getString("PaymentAcceptanceScreen.FREE") + " ";
			// -1 means the bundle has no update or upgrade target.
			if (bundle.getUpdateToBundleId() != -1)
				ret += Messages.getString("PaymentAcceptanceScreen.UPDATE");
			else if (bundle.getUpgradeToBundleId() != -1)
				ret += Messages.getString("PaymentAcceptanceScreen.UPGRAE");
			else if (license.isTrialLicense())
				ret += Messages.getString("PaymentAcceptanceScreen.TRIAL");
			else
				ret += Messages.getString("PaymentAcceptanceScreen.NEW");

			if (pp.isOneTime())
				ret += " " + Messages.getString("PaymentAcceptanceScreen.PURCHASE");
			if (pp.isRecurring())
				ret += " " + Messages.getString("PaymentAcceptanceScreen.SUBSCRIPTION");
		} catch (JSONException e) {
			_logger.error("JSONException", e);
			ret = Messages.getString("PaymentAcceptanceScreen.UNKNOWN");
		}
		return ret;
	}

	public void handleWalletReturn(WalletFactory.WalletReturn wlr) {
		if (wlr.Canceled) {
			DataManager.setCart(null);
			DataManager.checkoutFutureRenew = false;
			// Pops this screen first, then jumps directly to main.
			getManager().popScreen();
			StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
		} else {
			// On success the cart is not cleared here; only the renewal flag is reset.
			DataManager.doCompletePurchase(wlr.PIN, wlr.PaymentOption);
			DataManager.checkoutFutureRenew = false;
		}
	}

	/**
	 * Back navigation is left to the base class; unlike the My Stuff and Shop buttons, this path
	 * does not change DataManager's cart or checkoutFutureRenew.
	 */
	public void onBackButtonClick() {
		super.onBackButtonClick();
		_logger.debug("Set the cart to null while using go back button.");
	}

}
