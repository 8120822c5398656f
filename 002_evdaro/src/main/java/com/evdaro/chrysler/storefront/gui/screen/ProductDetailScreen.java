/*
 * Builds the storefront detail view for one product bundle. The left column holds its icon and
 * purchase buttons for the licenses that may be shown; the center column holds the title, purchase
 * date labels and the description. setParams stores the bundle and calls constructProduct, which
 * assembles the pieces. A button press goes through purchaseButtonAction to a background
 * registration check in isRegistered, whose response reaches callBack on the UI thread. callBack
 * then checks registration, the cart, adding the item, checkout, and either the terms or the
 * checkout screen. Flag fields record which spinner or dialog is open so onShowCompleted can show
 * it again.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSTermsRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONFeature;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.evdaro.chrysler.storefront.data.JSONTerms;
import com.evdaro.chrysler.storefront.data.JSONVault;
import com.evdaro.chrysler.storefront.data.SalesState;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.evdaro.chrysler.storefront.gui.component.PurchaseButton;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/**
 * This class extends {@link ScrollableVehicleBaseForm} class .
 */
public class ProductDetailScreen extends
		com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm {

	/**
	 * Bound to this screen; it supplies the 125x125 bundle icon in constructLeft and the 40x40
	 * feature icons in constructFeature.
	 */
	protected ImageLoader _imgLoader = new ImageLoader(this);
	/**
	 * Set only by setParams; every construct method and callBack reads it, so none of them may run
	 * before setParams.
	 */
	protected JSONBundle _bundle = null;
	/**
	 * Static, so every instance shares one logger, created by whichever constructor runs first.
	 */
	protected static Logger _logger = null;
	/**
	 * Compared against Long.toString of a bundle id to pick the special button and date-label
	 * rules used for this bundle.
	 */
	private static String WIFI_ID = "11";
	/**
	 * Compared the same way as WIFI_ID; only constructPkgDateLbl uses it, to collect this bundle's
	 * purchases and choose their date texts.
	 */
	private static String ADV_PKG = "29";
	/**
	 * Set true after a purchase button press and false by the background thread once the server
	 * answers; onShowCompleted uses it to reopen the wait spinner.
	 */
	private boolean waitFlag = false;
	/**
	 * Each dialog flag below is set true just before its dialog is shown and cleared by that
	 * dialog's button listener, so a true flag means the dialog is still open.
	 */
	private boolean regreqdDialogFlag = false;
	private boolean commerrorDialogFlag1 = false;
	private boolean commerrorDialogFlag2 = false;
	private boolean commerrorDialogFlag3 = false;
	private boolean regnotcompFlag = false;
	private boolean createcartflag = false;
	private boolean checkoutDialogflag = false;
	/**
	 * Dialogs are kept in fields rather than locals so onShowCompleted can show the same instance
	 * again while its flag is set.
	 */
	private AlertDialog commerrorDialog1 = null;
	private AlertDialog commerrorDialog2 = null;
	private AlertDialog commerrorDialog3 = null;
	private AlertDialog regreqdDialog = null;
	private AlertDialog regnotcompDialog = null;
	private AlertDialog createcartDialog = null;
	private AlertDialog checkoutDialog = null;
	/**
	 * Filled in callBack after a successful checkout; checkTerms reads its id, so it must be set
	 * before checkTerms runs.
	 */
	private JSONCart _cart = null;
	/**
	 * Set by constructLeft when a license with no vault purchase is in NO_SALE_ALLOWED state;
	 * while true, callBack takes the normal checkout path even if the cart asks for future
	 * renewal.
	 */
	private boolean trialExpired = false;

	/**
	 * Default Constructor. Creates the shared {@link Logger} if not yet created.
	 */
	public ProductDetailScreen() {
		if (_logger == null) {
			_logger = Log.createLogger("ProductDetailScreen"); //$NON-NLS-1$
		}
	}

	/**
	 * This is used to pass the data of the selected product in store.
	 * 
	 * @param params
	 *            The data of the product selected by user in the store.
	 */
	public void setParams(Object params) {
		// Superclass handling comes first; the cast below then requires params to be a JSONBundle,
		// or a ClassCastException is thrown.
		super.setParams(params);
		_bundle = (JSONBundle) params;
		try {
			// Title reads Store > bundle name > Details; if the name can't be read, the localized
			// Error text takes the name's place.
			setNavBarTitle(Messages.getString("ProductDetailScreen.Store") //$NON-NLS-1$
					+ " > " + _bundle.getName() + " > " //$NON-NLS-1$//$NON-NLS-2$
					+ Messages.getString("ProductDetailScreen.Details")); //$NON-NLS-1$
		} catch (JSONException e) {
			setNavBarTitle(Messages.getString("ProductDetailScreen.Store") //$NON-NLS-1$
					+ " > " //$NON-NLS-1$
					+ Messages.getString("ProductDetailScreen.Error") + " > " //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("ProductDetailScreen.Details")); //$NON-NLS-1$
		}

		// The whole layout is rebuilt on each call and replaces the previous center container.
		ScrollableContainer main = new ScrollableContainer(new BoxLayout(
				BoxLayout.Y_AXIS));
		main.addComponent(constructProduct());
		setCenterContainer(main);

	}

	/**
	 * Builds the left panel of the product detail screen with the product
	 * icon and a purchase button for each license.
	 * 
	 * @return Returns object of LHS panel in {@link Container} class.
	 */
	public Container constructLeft() {
		Container left = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		// LWUIT padding order is top, bottom, left, right, so 30 pixels on the right separate this
		// column from the center one.
		left.getStyle().setPadding(0, 0, 0, 30);

		try {
			Label icon = _imgLoader.getLabelImage(_bundle.getImages(), 125, 125);
			left.addComponent(icon);

			// Each license gets a fresh button tied to the bundle id; a license skipped by
			// continue gets no button, no listener and nothing added to the column.
			for (int i = 0; i < _bundle.getNumLicenses(); i++) {
				JSONLicense l = _bundle.getLicense(i);

				PurchaseButton btnPurchase = new PurchaseButton(_bundle.getId());
				// Only a BUY_AUTO_RENEW license with exactly one price point records its price; a
				// later matching license in the loop overwrites an earlier one's value.
				if ((l.getSaleStateType().compareToIgnoreCase(
						"BUY_AUTO_RENEW") == 0) && //$NON-NLS-1$
						(l.getPricePoints().length() == 1)) {
					JSONPricePoint pp = l.getPricePointByPosition(0);
					float price = pp.getPrice();
					DataManager.setRecurringPrice(String.valueOf(price));

				}

				// A stored purchase for this bundle and license decides the branch: its sales
				// state drives the button, otherwise the license's offered state does.
				JSONPurchase purchase = DataManager.getVault().getPurchase(
						_bundle.getId(), l.getId());
				long updateId = _bundle.getUpdateBundleId();
				if (updateId == -1) {
					updateId = _bundle.getUpgradeBundleId();
				}
				// Branches are tried in order and the first match wins; for example a WIFI_ID
				// bundle whose purchase is pending skips the next branch and falls to the
				// auto-renew, pending-bundle or plain state branches.
				if (purchase != null) {
					SalesState state = new SalesState(
							purchase.getSalesStateType());
					// A purchase in NO_SALE_ALLOWED state produces no button for this license.
					if (state.isStateNoSaleAllowed()) {
						continue;
					} else if (Long.toString(_bundle.getId()).compareTo(WIFI_ID) == 0
							&& !state.isStatePending()) {
						// For the WIFI_ID bundle a non-pending purchase still gets setLicense with
						// the bundle and license, as a buy-able button would, rather than a state
						// text.
						getOverlayPainter().add(btnPurchase);
						btnPurchase.setLicense(_bundle, l);
					} else if (state.isStateBuyAutoRenew()) {
						getOverlayPainter().add(btnPurchase);
						btnPurchase.setLicense(_bundle, l);
					} else if (_bundle.isPendingPurchase()) {
						// While the bundle has a pending purchase the button shows a SYNC_PENDING
						// state with no license, regardless of the purchase's own state.
						getOverlayPainter().add(btnPurchase);
						btnPurchase
								.setStateToTextArea(new SalesState(
										"SYNC_PENDING"), null); //$NON-NLS-1$
					} else {
						getOverlayPainter().add(btnPurchase);
						btnPurchase.setStateToTextArea(state, l);
					}
				} else {
					// Recording the expiry happens before the skip below, so a NO_SALE_ALLOWED
					// license still sets trialExpired even though it gets no button.
					if (l.getSaleStateType().compareToIgnoreCase(
							"NO_SALE_ALLOWED") == 0) { //$NON-NLS-1$
						trialExpired = true;
					}
					if (l
							.getSaleStateType()
							.compareToIgnoreCase("BUY_TRIAL_REQUIRED") == 0 //$NON-NLS-1$
							|| l
									.getSaleStateType()
									.compareToIgnoreCase("NO_SALE_ALLOWED") == 0) { //$NON-NLS-1$
						continue;
					}

					// Reached only for licenses not skipped above, so their offered sale state
					// decides what the button shows.
					SalesState state = new SalesState(l.getSaleStateType());

					if (Long.toString(_bundle.getId()).compareTo(WIFI_ID) == 0
							&& !state.isStatePending()) {
						// A pending bundle purchase overrides a buy-able license here too, showing
						// SYNC_PENDING instead of the license.
						if (_bundle.isPendingPurchase()) {
							getOverlayPainter().add(btnPurchase);
							btnPurchase
									.setStateToTextArea(new SalesState(
											"SYNC_PENDING"), null); //$NON-NLS-1$
						} else {
							getOverlayPainter().add(btnPurchase);
							btnPurchase.setLicense(_bundle, l);
						}
					} else if (state.isStateBuyAutoRenew()
							|| state.isStateBuy()) {

						if (_bundle.isPendingPurchase()) {
							getOverlayPainter().add(btnPurchase);
							btnPurchase
									.setStateToTextArea(new SalesState(
											"SYNC_PENDING"), null); //$NON-NLS-1$
						} else {
							getOverlayPainter().add(btnPurchase);
							btnPurchase.setLicense(_bundle, l);
						}
					} else {
						getOverlayPainter().add(btnPurchase);
						btnPurchase.setStateToTextArea(state, l);
					}
				}
				// The listener reads the ids from the pressed button rather than the loop
				// variables, so one anonymous class works for every button.
				btnPurchase.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						PurchaseButton b = (PurchaseButton) evt.getSource();
						purchaseButtonAction(b.getBundleId(), b.getLicenseId());
					}
				});
				left.addComponent(btnPurchase);
				// The same padding in the normal, selected and pressed styles keeps the button
				// from shifting when it gains focus or is pressed.
				btnPurchase.getStyle().setPadding(5, 5, 0, 0);
				btnPurchase.getSelectedStyle().setPadding(5, 5, 0, 0);
				btnPurchase.getPressedStyle().setPadding(5, 5, 0, 0);
			}
		} catch (JSONException e) {
			// A JSON error ends the loop; buttons added before it stay in the column.
			e.printStackTrace();
		}
		return left;
	}

	/**
	 * Creates a container object with the title of the product for which the
	 * details are being displayed.
	 * 
	 * @return Returns an object of {@link Container} class.
	 */
	protected Container constructTitle() {
		Container title = new Container(new BoxLayout(BoxLayout.X_AXIS));
		try {
			Label l = new Label(_bundle.getName());
			// A fixed 200-pixel width keeps the title from stretching the center column.
			l.setPreferredW(200);
			l.getStyle().setFont(ResourceManager.getTitleFont());
			title.addComponent(l);
		} catch (JSONException e) {
			_logger.debug("Exception building title", e); //$NON-NLS-1$
		}
		return title;
	}

	/**
	 * Builds one row describing a purchase from the first price point of its license, and also
	 * stores that price as the recurring price. A recurring price point gives an expires or renews
	 * date plus the charge duration; any other gives only the purchase date.
	 */
	protected Container constructPurchaseInfo(JSONPurchase purchase) {
		Container purchased = new Container(new BoxLayout(BoxLayout.X_AXIS));

		try {
			JSONLicense license = _bundle.getLicenseById(purchase
					.getLicenseId());
			JSONPricePoint pp = license.getPricePoint(0);
			DataManager.setRecurringPrice(String.valueOf(pp.getPrice()));
			SalesState ss = new SalesState(purchase.getSalesStateType());
			if (pp.isRecurring()) {
				// The paid-up-to timestamp is taken as milliseconds since the epoch.
				Date dtPaidUpTo = new Date(purchase.getPaidUpToTs());

				String strPaidUpTo = formatDate(dtPaidUpTo);

				Label l;
				// A canceled state means the paid period ends at this date, so EXPIRES is shown;
				// any other state shows RENEWS with the same date.
				if (ss.isStateCanceled()) {
					l = new Label(
							Messages.getString("ProductDetailScreen.EXPIRES") + " " + strPaidUpTo); //$NON-NLS-1$//$NON-NLS-2$
				} else {
					l = new Label(
							Messages.getString("ProductDetailScreen.RENEWS") + " " + strPaidUpTo); //$NON-NLS-1$//$NON-NLS-2$
				}
				l.setPreferredW(200);

				purchased.addComponent(l);
				l = new Label(
						Messages.getString("ProductDetailScreen.CHARGED") + pp.getDurationString(true)); //$NON-NLS-1$
				l.setAlignment(Label.LEFT);
				l.setPreferredW(170);

				purchased.addComponent(l);
			} else {

				Date dtStart = new Date(purchase.getBeginDrm());
				String strStartDate = formatDate(dtStart);

				Label l = new Label(Messages
						.getString("ProductDetailScreen.PURCHASED") + " " + strStartDate); //$NON-NLS-1$ //$NON-NLS-2$
				purchased.addComponent(l);
			}

		} catch (JSONException e) {
			_logger.debug("exception building purchase info", e); //$NON-NLS-1$
		}
		return purchased;
	}

	/**
	 * Builds the date lines for the WIFI_ID and ADV_PKG bundles from every vault purchase, not
	 * only the one passed in; that one only supplies the recurring price. For any other bundle
	 * both labels stay empty and only the empty first label is added. The second label appears
	 * only when one of the cases below gave it text.
	 */
	private Container constructPkgDateLbl(JSONPurchase jsonPurchase) {
		Label lblVal = new Label();
		Label lblValExt = new Label();
		ArrayList<JSONPurchase> wifiPurchaseList = new ArrayList<JSONPurchase>();
		ArrayList<JSONPurchase> advPkgPurchaseList = new ArrayList<JSONPurchase>();
		Container purchasedDateCntr = new Container(new BoxLayout(
				BoxLayout.Y_AXIS));
		try {
			JSONLicense tmpLicense = this._bundle.getLicenseById(jsonPurchase
					.getLicenseId());
			JSONPricePoint ppoint = tmpLicense.getPricePoint(0);
			// constructProduct calls this before constructLeft, so a single-price BUY_AUTO_RENEW
			// license there overwrites the price stored here.
			DataManager.setRecurringPrice(String.valueOf(ppoint.getPrice()));
			JSONVault vault = DataManager.getVault();
			if(vault != null){
				for(int i =0; i <vault.getNumPurchases();i++){
					JSONPurchase purchase = vault.getPurchase(i);
					JSONBundle bundle = DataManager.getBundle(purchase.getBundleId());
					// Purchases are grouped by their own bundle's id; only WIFI_ID purchases with
					// a DRM time span count, while every ADV_PKG purchase counts.
					if(Long.toString(bundle.getId()).compareTo(WIFI_ID)== 0){
						if(purchase.getOptDrmTimeSpan()!= null){
							wifiPurchaseList.add(purchase);
						}
					}else if(Long.toString(bundle.getId()).compareTo(ADV_PKG)== 0){
						advPkgPurchaseList.add(purchase);
					}
				}
			}
			if(Long.toString(this._bundle.getId()).compareTo(WIFI_ID)== 0){
				// One WIFI_ID purchase shows its start and end dates; with several, only the
				// newest one's end date is shown.
				if(wifiPurchaseList.size() == 1){
					JSONPurchase purchase = wifiPurchaseList.get(0);
					lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
							" " + formatDate(new Date(purchase.optBeginDrm()))); //$NON-NLS-1$
					lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
							" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
				}else if(wifiPurchaseList.size() > 1){
					// Sorting ascending by last update time and then reversing puts the newest
					// first; for example updates at 100, 300 and 200 sort to 100, 200, 300 and
					// reverse to 300, 200, 100.
					Collections.sort(wifiPurchaseList, new PurchaseComparator());
					Collections.reverse(wifiPurchaseList);
					JSONPurchase purchase = wifiPurchaseList.get(0);
					lblVal.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
							" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
				}
			}else if(Long.toString(this._bundle.getId()).compareTo(ADV_PKG)== 0){
				// A single ADV_PKG purchase is read by license kind: a full license is judged
				// together with the bundle's trial license, and a trial license by its own state.
				if(advPkgPurchaseList.size() == 1){
					JSONPurchase purchase = advPkgPurchaseList.get(0);
					JSONLicense license = this._bundle.getLicenseById(purchase.getLicenseId());
					SalesState state = new SalesState(purchase.getSalesStateType());
					if(license.isFullLicense()){
						// The trial license comes from the bundle's license list, not from the
						// vault, so its state is the one currently offered.
						JSONLicense tmpTrailLicense = this.getTrailLicenseFromBundle();
						if(tmpTrailLicense != null){
							SalesState tmpSaleStateTrail = new SalesState(tmpTrailLicense.getSaleStateType());
							// The trial can no longer be bought and the full license is still only
							// offered for auto-renew, so the trial's end date is shown as expired
							// in the second label while the first stays empty.
							if(tmpSaleStateTrail.isStateNoSaleAllowed() && state.isStateBuyAutoRenew()){
								lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIREDON") + " " + //$NON-NLS-1$//$NON-NLS-2$
										formatDate(new Date(tmpTrailLicense.optEndDrm())));
							}else if(tmpSaleStateTrail.isStateNoSaleAllowed() &&
									(state.isStateAutoRenew() || state.isStateInstalled() || state.isStatePending())){
								// An active, installed or pending full license shows its start
								// date followed by the charge duration text.
								JSONPricePoint pp = license.getPricePoint(0);
								lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optBeginDrm())) + " " + //$NON-NLS-1$//$NON-NLS-2$
												Messages.getString("ProductDetailScreen.CHARGED") +//$NON-NLS-1$
												"" + pp.getDurationString(true)); //$NON-NLS-1$
							}else if(tmpSaleStateTrail.isStateNoSaleAllowed() && state.isStateAutoRenewCancelled()){
								// A cancelled auto-renewal compares its end with now: an end
								// tomorrow reads EXPIRESON, an end yesterday reads EXPIREDON.
								Date currentDate = new Date();
								if(new Date(purchase.optEndDrm()).compareTo(currentDate) > 0){
									lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
								}else{
									lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIREDON") + //$NON-NLS-1$
									" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
								}
							}							
						}else if(state.isStateAutoRenew()){
							// Reached when getTrailLicenseFromBundle returns null; the full
							// purchase's own start date and charge duration are shown.
							JSONPricePoint pp = license.getPricePoint(0);
							lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
									" " + formatDate(new Date(purchase.optBeginDrm())) + " " + //$NON-NLS-1$//$NON-NLS-2$
											Messages.getString("ProductDetailScreen.CHARGED") +//$NON-NLS-1$
											" " + pp.getDurationString(true)); //$NON-NLS-1$
						}else if(state.isStateAutoRenewCancelled()){
							Date currentDate = new Date();
							// Both outcomes show the start date; only the wording of the end date
							// changes, depending on whether it is still in the future.
							if(new Date(purchase.optEndDrm()).compareTo(currentDate) > 0){
								lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optBeginDrm()))); //$NON-NLS-1$
								lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optEndDrm())));  //$NON-NLS-1$
							}else{
								lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optBeginDrm()))); //$NON-NLS-1$
								lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIREDON") + //$NON-NLS-1$
										" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
							}
						}
					}else if(license.isTrialLicense() && state.isStateInstalled()){
						// A trial purchase shows only its end date: EXPIRESON while installed,
						// EXPIREDON once no sale is allowed.
						lblVal.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
								" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
					}else if(license.isTrialLicense() && state.isStateNoSaleAllowed()){
						lblVal.setText(Messages.getString("ProductDetailScreen.EXPIREDON") + //$NON-NLS-1$
								" " + formatDate(new Date(purchase.optEndDrm()))); //$NON-NLS-1$
					}
				}else if(advPkgPurchaseList.size() > 1){
					JSONPurchase purchaseTrial = null;
					JSONPurchase purchaseFull = null;
					SalesState saleStateTrial = null;
					SalesState saleStatePaid = null;
					JSONLicense licenseTrial = null;
					JSONLicense licenseFull = null;
					// Each purchase is sorted into full or trial by its license; if two have the
					// same kind, the later one in the list wins.
					for(int i =0; i< advPkgPurchaseList.size();i++){
						JSONLicense license = this._bundle.getLicenseById(advPkgPurchaseList.get(i).getLicenseId());
						if(license.isFullLicense()){
							purchaseFull = advPkgPurchaseList.get(i);
							saleStatePaid = new SalesState(purchaseFull.getSalesStateType());
							licenseFull = license;
						}else if(license.isTrialLicense()){
							purchaseTrial = advPkgPurchaseList.get(i);
							saleStateTrial = new SalesState(purchaseTrial.getSalesStateType());
							licenseTrial = license;
						}
					}
					// While the trial is installed or pending and the full license is only
					// offered, the trial's end date is shown as the expiry.
					if((saleStateTrial.isStateInstalled() || saleStateTrial.isStatePending()) && saleStatePaid.isStateBuyAutoRenew() ){
						lblVal.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
								" " + formatDate(new Date(purchaseTrial.optEndDrm()))); //$NON-NLS-1$
					}else if((saleStateTrial.isStateInstalled() || saleStateTrial.isStatePending()) && saleStatePaid.isStateAutoRenew()){
						// The paid subscription renews when the trial ends, so the trial's end
						// date serves as the renewal date beside the full license's charge
						// duration.
						JSONPricePoint pp = licenseFull.getPricePoint(0);
						lblVal.setText(new StringBuilder().append(Messages.getString("ProductDetailScreen.RENEWS")).append(":")
								.append(" ").append(formatDate(new Date(purchaseTrial.optEndDrm())))
								.append(" ").append(Messages.getString("ProductDetailScreen.CHARGED"))
							    .append(" ").append(pp.getDurationString(true)).toString()); //$NON-NLS-1$
					}else if(saleStateTrial.isStateNoSaleAllowed() && (saleStatePaid.isStateAutoRenew() || saleStatePaid.isStatePending())){
						JSONPricePoint pp = licenseFull.getPricePoint(0);
						// Once the trial is over, the paid period is shown as starting at the
						// trial's end date.
						lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
								" " + formatDate(new Date(purchaseTrial.optEndDrm())) + " " + //$NON-NLS-1$//$NON-NLS-2$
								Messages.getString("ProductDetailScreen.CHARGED") + " " + //$NON-NLS-1$
								pp.getDurationString(true));
					}else if(saleStateTrial.isStateNoSaleAllowed() && saleStatePaid.isStateAutoRenewCancelled()){
						// The paid period starts at the trial's end; its own end date then reads
						// as EXPIRESON or EXPIREDON depending on whether it is still in the
						// future.
						lblVal.setText(Messages.getString("ProductDetailScreen.STARTON") + //$NON-NLS-1$
							" " + formatDate(new Date(purchaseTrial.optEndDrm())));	 //$NON-NLS-1$
						Date currentDate = new Date();
						if(new Date(purchaseFull.optEndDrm()).compareTo(currentDate) > 0){
							lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIRESON") + //$NON-NLS-1$
									" " + formatDate(new Date(purchaseFull.optEndDrm())));	 //$NON-NLS-1$
						}else{
							lblValExt.setText(Messages.getString("ProductDetailScreen.EXPIREDON") + //$NON-NLS-1$
									" " + formatDate(new Date(purchaseFull.optEndDrm())));	 //$NON-NLS-1$
						}
					}
				}
			}
			
		}catch (Exception e) {
		}
		
		// This is also reached after any exception above, so each label keeps whatever text it was
		// given before the exception.
		purchasedDateCntr.addComponent(lblVal);
		if(lblValExt.getText().length() > 0){
			purchasedDateCntr.addComponent(lblValExt);
		}
		return purchasedDateCntr;
	}

	/**
	 * Orders purchases by last update timestamp, oldest first; it is a raw Comparator, so both
	 * arguments are cast to JSONPurchase.
	 */
	private class PurchaseComparator implements Comparator{

		public int compare(Object arg0, Object arg1) {
			JSONPurchase purhcase1 = (JSONPurchase) arg0;
			JSONPurchase purhcase2 = (JSONPurchase) arg1;
			Date date1 = null;
			Date date2 = null;
			try {
				// The timestamp becomes a Date in milliseconds since the epoch; a JSON error
				// leaves the date null, which the result line handles.
				date1 = new Date(purhcase1.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing JSONPurchase"); //$NON-NLS-1$
			}
			try {
				date2 = new Date(purhcase2.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing JSONPurchase"); //$NON-NLS-1$
			}
			// a purchase without a readable date sorts as oldest
			int result = date1 == null ? (date2 == null ? 0 : -1) : (date2 == null ? 1 : date1.compareTo(date2));
			return result;
		}
		
	}

	/**
	 * Walks the bundle's license array, wraps each entry in a new JSONLicense, and returns the
	 * first one whose isTrialLicense is true.
	 */
	private JSONLicense getTrailLicenseFromBundle() {
		JSONLicense license = null;
		try {
			JSONArray licenses = this._bundle.getLicenses();
			for(int i =0; i< this._bundle.getLicenses().length();i++){
				license = new JSONLicense(licenses.getJSONObject(i));
				if(license.isTrialLicense()){
					return license;
				}
			}
		} catch (JSONException e) {
			_logger.debug("exception while getting the licenses from bundle."+e);
		}
		return license;
	}

	private String formatDate(Date dt) {
		
		// A new SimpleDateFormat is built on each call from the localized pattern, so no formatter
		// instance is shared between threads.
		return new SimpleDateFormat(
				Messages.getString("ProductDetailScreen.DATE_FORMAT")).format(dt); //$NON-NLS-1$
	}

	/**
	 * Builds one feature row: a 40x40 icon column, then a column with the feature name at width
	 * 300 and its multi-line description at width 750.
	 */
	protected Container constructFeature(JSONFeature f) {
		Container app = new Container(new BoxLayout(BoxLayout.X_AXIS));
		app.getStyle().setPadding(24, 0, 0, 0);
		try {
			_logger.debug("Building feature for " + f.getName()); //$NON-NLS-1$
			Label l = new Label(f.getName());
			l.getStyle().setPadding(0, 0, 0, 0);
			l.setPreferredW(300);
			MultiLineLabel txt = new MultiLineLabel();
			txt.getStyle().setFont(ResourceManager.getButtonFont());
			txt.getSelectedStyle().setFont(ResourceManager.getButtonFont());
			txt.setPreferredW(750);
			txt.setText(f.getContentDescription());
			Container desc = new Container(new BoxLayout(BoxLayout.Y_AXIS));
			// The 10-pixel left padding separates the description from the icon.
			desc.getStyle().setPadding(0, 0, 10, 0);
			desc.addComponent(l);
			desc.addComponent(txt);
			Label appIcon = _imgLoader.getLabelImage(f.getImages(), 40, 40);
			Container icon = new Container(new BoxLayout(BoxLayout.Y_AXIS));
			icon.addComponent(appIcon);

			app.addComponent(icon);
			app.addComponent(desc);
		} catch (JSONException e) {
			_logger.debug("Exception building feature:", e); //$NON-NLS-1$
		}
		return app;
	}

	/**
	 * The center column is filled first (title, date labels when a purchase exists, description),
	 * so constructPkgDateLbl runs before constructLeft; the left column is still added first so it
	 * appears on the left.
	 */
	protected Container constructProduct() {

		Container info = new Container(new BoxLayout(BoxLayout.X_AXIS));
		info.getStyle().setPadding(10, 0, 0, 0);
		Container center = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		center.addComponent(constructTitle());
		try {
			// Only when the vault holds some purchase for this bundle are the date labels added;
			// constructPkgDateLbl then scans the whole vault itself.
			JSONPurchase purchase = DataManager.getVault().findPurchaseByBundle(
					_bundle.getId());
			if (purchase != null) {
				center.addComponent(constructPkgDateLbl(purchase));
			}
		} catch (JSONException e) {
			// A JSON failure here only drops the date labels; the description and left column are
			// still built.
			_logger.fatal("JSONException constructing product.", e);  //$NON-NLS-1$
		}
		center.addComponent(constructAppList());
		info.addComponent(constructLeft());
		info.addComponent(center);

		return info;
	}

	/**
	 * Shows the bundle description and, only when there are more than one feature, their names one
	 * per line after a 30-pixel spacer.
	 */
	private Container constructAppList() {
		Container AppList = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		AppList.getStyle().setPadding(24, 0, 0, 0);
		try {
			MultiLineLabel t = new MultiLineLabel();
			t.setPreferredW(750);
			t.setText(_bundle.getDescription());

			AppList.addComponent(t);
			String s = "";
			_logger
					.debug("_bundle.getFeatures().length()=" + _bundle.getFeatures().length()); //$NON-NLS-1$
			// With features A and B the text becomes "A\nB\n"; a single feature gives no list.
			if (_bundle.getFeatures().length() > 1) {

				for (int i = 0; i < _bundle.getFeatures().length(); i++) {

					s += _bundle.getFeature(i).getName();
					s += "\n"; //$NON-NLS-1$
				}
				MultiLineLabel t1 = new MultiLineLabel();
				t1.setPreferredW(750);
				t1.setText(s);
				AppList.addComponent(constructVerticalSpacer(30));
				AppList.addComponent(t1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AppList;
	}

	/**
	 * This method gets called when the purchase button is clicked by user.
	 * 
	 * @param bundleId
	 *            The bundle Id of the selected product.
	 * @param licenseId
	 *            The license Id of the selected product.
	 */
	public void purchaseButtonAction(final long bundleId, final long licenseId) {
		// The thread starts before the spinner opens, but callBack's work is queued with
		// callSerially on the UI thread, which is running this handler, so it can only close the
		// spinner after this method returns.
		isRegistered(bundleId, licenseId);
		getManager().gotoScreen(82);
		waitFlag = true;
		L.startWaitDialog(Messages.getString("CHECKING_FOR_USER_LOADING"), ""); //$NON-NLS-1$
	}

	/**
	 * This method implements the registration validation logic on SMPS server.
	 * 
	 * @param bundleId
	 * @param licenseId
	 */
	void isRegistered(final long bundleId, final long licenseId) {
		// The server query runs on its own thread so the UI thread stays free while the wait
		// spinner is shown.
		new Thread(new Runnable() {
			public void run() {
				try {
					ClientResponse response = null;
					P.initialize();
					P.setEmailId(DataManager.getEmailId());
					DefaultSMPSService dss = null;
					dss = P.smpsApi;
					// The check uses the uConnect id held in P after initialize and the email id
					// have been set.
					response = dss.isUserRegistered(P._uConnectId);
					waitFlag = false;
					// Only a non-null response with status "0" counts as registered; a null
					// response counts as not registered.
					if (response != null
							&& response.getStatus().equals("0")) //$NON-NLS-1$
					{
						P.registered = true;
					} else {
						P.registered = false;
					}
					// callBack is called even with a null response; it then skips the
					// response-based error checks.
					callBack(bundleId, licenseId, response);
				} catch (Exception e) {
					if (P.isDebug())
						e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * This method is callback method from
	 * {@linkplain ProductDetailScreen#isRegistered(long, long)} method.
	 * 
	 * @param bundleId
	 * @param licenseId
	 * @param response
	 */
	void callBack(final long bundleId, final long licenseId,
			ClientResponse response) {

		// callSerially runs the given Runnable on the LWUIT UI thread; the Thread object only
		// wraps the Runnable and is never started.
		Display.getInstance().callSerially(new Thread(new Runnable() {
			public void run() {
				// The spinner is closed before any checks, so the dialogs below are not shown
				// behind it.
				L.endWaitDialog();
				try {

					JSONBundle bundle = DataManager.getBundle(bundleId);
					final JSONLicense license = bundle
							.getLicenseById(licenseId);
					// The first price point decides whether the item is paid; a price of 0 skips
					// the account-required check.
					JSONPricePoint priceValue = license.getPricePoint(0);
					String errorCode = ""; //$NON-NLS-1$
					String statusCode = ""; //$NON-NLS-1$
					// Empty defaults let the string comparisons below run even when the response
					// is null.
					if (response != null) {
						statusCode = response.getStatus();
						errorCode = response.getErrorNo();
					}
					// For a paid item, a failed status paired with error number 10099 shows the
					// account-required dialog and ends the purchase.
					if ((priceValue.getPrice() > 0) && (response != null)
							&& !statusCode.equals("0") && errorCode.equals("10099")) { //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
						regreqdDialog = new AlertDialog(
								Messages.getString("ProductDetailScreen.ACCOUNT_REQUIRED"), //$NON-NLS-1$
								Messages.getString("ProductDetailScreen.PLEASE_LOGIN"));//$NON-NLS-1$
						regreqdDialog.setButtonText(Messages
								.getString("DataManager.OK")); //$NON-NLS-1$
						regreqdDialog
								.addButtonActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent arg0) {
										regreqdDialogFlag = false;
										// Screen 82 is dropped from history so going back later
										// does not land on it.
										getManager().removeScreenFromHistory(82);
										getManager().gotoScreen(StorefrontScreenManager.SCREEN_MAIN);

									}
								});
						regreqdDialogFlag = true;
						regreqdDialog.showCVPDialog();
						return;
					} else if ((response != null)
							&& (statusCode.equals("-1") && errorCode.equals("-1"))) { //$NON-NLS-1$//$NON-NLS-2$
						// Status "-1" together with error "-1" is handled as a communication
						// error, which returns directly to the main screen.
						commerrorDialog1 = new AlertDialog(
								Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TITLE"), //$NON-NLS-1$
								Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TEXT"));//$NON-NLS-1$
						commerrorDialog1
								.addButtonActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent arg0) {
										commerrorDialogFlag1 = false;
										getManager().removeScreenFromHistory(82);
										getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
									}
								});
						commerrorDialogFlag1 = true;
						commerrorDialog1.showCVPDialog();
						return;
					}
					boolean registrationRequired = false;
					// Registration is demanded either by the license's own sale state or by an
					// invalid uConnect id, independent of the server's answer above.
					if ("BUY_REGISTRATION_REQUIRED".equals(license.getSaleStateType())) //$NON-NLS-1$
					{
						registrationRequired = true;
					}
					if (!DataManager.isValidUConnectId()
							|| registrationRequired) {
						regnotcompDialog = new AlertDialog(
								Messages.getString("ProductDetailScreen.DLG_REGISTER_TITLE"), //$NON-NLS-1$
								Messages.getString("ProductDetailScreen.DLG_REGISTER_TEXT"));//$NON-NLS-1$
						regnotcompDialog
								.addButtonActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent arg0) {
										regnotcompFlag = false;
										getManager().removeScreenFromHistory(82);
										getManager().gotoScreen(StorefrontScreenManager.SCREEN_MAIN);

									}
								});
						regnotcompFlag = true;
						regnotcompDialog.showCVPDialog();
						return;

					}

					// A cart is created only when none exists; if creation fails, the dialog's
					// listener clears the cart before returning to the main screen.
					if (DataManager.getCart() == null) {
						if (!DataManager.createCart()) {
							createcartDialog = new AlertDialog(
									Messages.getString("DataManager.COMMUNICATION_ERROR_TITLE"), //$NON-NLS-1$
									Messages.getString("DataManager.COMMUNICATION_ERROR_TEXT"));//$NON-NLS-1$
							createcartDialog
									.addButtonActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent arg0) {
											createcartflag = false;
											DataManager.setCart(null);
											getManager().removeScreenFromHistory(
													82);
											getManager()
													.gotoScreen(StorefrontScreenManager.SCREEN_MAIN);

										}
									});
							createcartflag = true;
							createcartDialog.showCVPDialog();
							return;
						}
					}
					// The cart is read again because createCart reports success only as a boolean.
					JSONCart cart = DataManager.getCart();
					if (cart == null) {
						_logger
								.error("No cart even after creating one."); //$NON-NLS-1$
						AlertPopup pop = new AlertPopup(
								"", Messages.getString("NullJsonObj.TEXT")); //$NON-NLS-1$
						pop.showCVPDialog();
						DataManager.setCart(null);
						getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
					} else {

						// A failed add shows a communication error; the cart itself is kept.
						if (!DataManager.addCartItem(bundleId, licenseId)) {
							commerrorDialog2 = new AlertDialog(
									Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TITLE"), //$NON-NLS-1$
									Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TEXT"));//$NON-NLS-1$
							commerrorDialog2
									.addButtonActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent arg0) {
											commerrorDialogFlag2 = false;
											getManager().removeScreenFromHistory(
													82);
											getManager()
													.gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);

										}
									});
							commerrorDialogFlag2 = true;
							commerrorDialog2.showCVPDialog();
							return;
						}

						// Checkout immediately
						Boolean checkoutflag = DataManager.checkout();
						if (!checkoutflag) {
							checkoutDialog = new AlertDialog(
									Messages.getString("DataManager.COMMUNICATION_ERROR_TITLE"), //$NON-NLS-1$
									Messages.getString("DataManager.COMMUNICATION_ERROR_TEXT"));//$NON-NLS-1$
							checkoutDialog
									.addButtonActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent arg0) {
											checkoutDialogflag = false;
											DataManager.setCart(null);
											getManager().removeScreenFromHistory(
													82);
											getManager()
													.gotoScreen(StorefrontScreenManager.SCREEN_MAIN);

										}
									});
							checkoutDialogflag = true;
							checkoutDialog.showCVPDialog();
							return;
						}

						{

							// Screen 82 is dropped before moving on, so neither checkout path
							// returns to it.
							getManager().removeScreenFromHistory(82);

							_cart = DataManager.getCart();
							_logger.debug("TEST: Before Retrieving Cart"); //$NON-NLS-1$
							if (null != _cart) {
								// Future-renew checkout needs both the cart's flag and a trial
								// that hasn't expired; the static DataManager flag tells later
								// screens which path was taken.
								if (_cart.isCheckoutFutureRenew()
										&& !trialExpired) {
									DataManager.checkoutFutureRenew = true;
									
									_logger
											.debug("TEST: Checkout Future Renew"); //$NON-NLS-1$
									// The terms are fetched here on the UI thread; a null result
									// shows an error and returns to the main screen instead of the
									// terms screen.
									String terms = checkTerms();
									if (null != terms) {
										getManager()
												.gotoScreen(StorefrontScreenManager.SCREEN_PURCHASE_ACCEPT_TC,
														terms);
									} else {
										ConfirmationDialog
												.showDialog(
														Messages
																.getString("CheckoutScreen.CHECKOUT_ERROR_TITLE"), //$NON-NLS-1$
														Messages
																.getString("NullJsonObj.TEXT"), //$NON-NLS-1$
														Messages
																.getString("CheckoutScreen.OK"), //$NON-NLS-1$
														""); //$NON-NLS-1$
										getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
									}
								} else { // Normal Checkout
									_logger.debug("TEST: Normal Checkout"); //$NON-NLS-1$
									// Normal checkout passes the bundle id boxed as a Long to the
									// checkout screen.
									getManager().gotoScreen(StorefrontScreenManager.SCREEN_CHECKOUT,
											Long.valueOf(_bundle.getId()));
								}
							} else {
								commerrorDialog3 = new AlertDialog(
										Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TITLE"), //$NON-NLS-1$
										Messages.getString("ProductDetailScreen.DLG_COMM_ERROR_TEXT"));//$NON-NLS-1$
								commerrorDialog3
										.addButtonActionListener(new ActionListener() {
											public void actionPerformed(
													ActionEvent arg0) {
												commerrorDialogFlag3 = false;
												getManager().removeScreenFromHistory(
														82);
												getManager()
														.gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);

											}
										});
								commerrorDialogFlag3 = true;
								commerrorDialog3.showCVPDialog();
								return;
							}
						}
					}
				} catch (JSONException e) {
					// Errors are only logged; the spinner is already closed and no dialog is
					// shown.
					_logger.info("JSONException", e); //$NON-NLS-1$
				} catch (Exception e1) {
					_logger.info("Normal Exception", e1); //$NON-NLS-1$
				}
			}
		}));
	}

	/**
	 * Verifies the terms of the purchase of the product.
	 * 
	 * @return The terms text, or null if no terms could be retrieved.
	 */
	public String checkTerms() {
		// Requires _cart to be set, as callBack does before calling this; the result is the terms
		// text, or null when none arrived or JSON parsing failed.
		_logger.debug("Confirming Terms."); //$NON-NLS-1$

		WaitSpinnerDialog d = new WaitSpinnerDialog();
		d.setText(Messages.getString("CheckoutScreen.COMPLETE_PURCHASE")); //$NON-NLS-1$        		
		try {
			long cartId = _cart.getId();
			// The request gets the spinner, the cart id and the bundle id as a string; the terms
			// are read from the request once showCVPDialog returns.
			MTSTermsRequest termsReq = new MTSTermsRequest(d, cartId, String
					.valueOf(_bundle.getId()));
			MTSManager.addRequest(termsReq);
			d.showCVPDialog();

			JSONTerms terms = termsReq.getJSONTerms();
			if (null != terms) {
				// The terms id is stored in DataManager, where later steps can read it.
				DataManager.setTermID(terms.getTermsID());
				return terms.getTermsText();
			}
			return null;
		} catch (JSONException e) {
			_logger.info("JSONException", e); //$NON-NLS-1$
			_logger.debug("Done Confirming Terms"); //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * This method is called after the activation of product detail screen in
	 * the store.
	 */
	public void onShowCompleted() {
		// Checks the flags in a fixed order and shows only the first one that is set; for example,
		// with both waitFlag and commerrorDialogFlag1 true, only the spinner comes back.
		_logger.debug("Checking various flag which are set for Speed Lockout"); //$NON-NLS-1$
		if (waitFlag) {
			_logger
					.debug("waitFlag is set.... Displaying Wait Spinner Dialog"); //$NON-NLS-1$
			// A registration check still in progress means the screen is opened again at 82 and
			// the spinner restarted.
			getManager().gotoScreen(82);
			L.startWaitDialog(Messages.getString("CHECKING_FOR_USER_LOADING"), ""); //$NON-NLS-1$
		} else if (commerrorDialogFlag1) {
			_logger.debug(" - commerrorDialogFlag1 is set.... Displaying no network Dialog"); //$NON-NLS-1$
			commerrorDialog1.showCVPDialog();
		} else if (commerrorDialogFlag2) {
			_logger.debug(" - commerrorDialogFlag2 is set.... Displaying no network Dialog"); //$NON-NLS-1$
			commerrorDialog2.showCVPDialog();
		} else if (commerrorDialogFlag3) {
			_logger.debug(" - commerrorDialogFlag3 is set.... Displaying no network Dialog"); //$NON-NLS-1$
			commerrorDialog3.showCVPDialog();
		} else if (regnotcompFlag) {
			_logger.debug(" - regnotcompFlag is set.... Displaying no registration Dialog"); //$NON-NLS-1$
			regnotcompDialog.showCVPDialog();
		} else if (createcartflag) {
			_logger.debug(" -createcart is set.... Displaying create cart Dialog"); //$NON-NLS-1$
			createcartDialog.showCVPDialog();
		} else if (checkoutDialogflag) {
			_logger.debug(" -checkout is set.... Displaying chekout Dialog"); //$NON-NLS-1$
			checkoutDialog.showCVPDialog();
		} else if (regreqdDialogFlag) {
			_logger.debug(" - regreqdDialogFlag is set.... Displaying registration required Dialog"); //$NON-NLS-1$
			regreqdDialog.showCVPDialog();
		}
		_logger.debug("proddetail Screen....OnShowCompleted."); //$NON-NLS-1$
	}
}
