/*
 * Shows a read-only view of one payment account: its card type, account fields, billing address,
 * and the entries of P._transactions that belong to it by pa key. The action bar's Edit button
 * opens the edit screen with the same account. Its Remove button asks for confirmation, then lets
 * the user pick a replacement default when the removed account is the default and others exist. A
 * worker thread then sets that default, removes the account, and posts the outcome to
 * deleteSuccess or deleteFailure with callSerially.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.SelectDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Iterator;
import java.util.List;

import org.microemu.log.Logger;

public class PaymentAccountDetails extends ScrollableVehicleBaseForm {
	Container				myGrid;

	private PaymentAccount	_paymentAccount;

	private ActionBarButton	_removeButton;

	private List<PaymentAccount> _nonDefaults;
	public PaymentAccountDetails(PaymentAccount	pa) {
		super(Messages.getString("WALLET") + " > " + Messages.getString("PAYMENT_ACCOUNT_DETAILS"));
		_paymentAccount = pa;
		Container myGrid = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		myGrid.addComponent(new CVPInformationBar(Messages.getString("PAYMENT_ACCOUNT_DETAILS")));

		Container insetCtn = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		insetCtn.addComponent(getCardType());

		insetCtn.addComponent(constructVerticalSpacer(10));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("UCONNECT_ACCOUNT"), P.getUconnectID()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("ACCOUNT_NICKNAME"), pa.getNickName()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("ACCOUNT_NUMBER"), pa.getMaskedAccountNumber()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("EXPIRATION_DATE"), pa.getExpiryMonth()
				+ "/" + pa.getExpiryYear()));

		insetCtn.addComponent(constructVerticalSpacer(2));

		myGrid.addComponent(insetCtn);

		myGrid.addComponent(new CVPInformationBar(Messages.getString("BILLING_INFORMATION")));
		insetCtn = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		insetCtn.addComponent(L.horzDisplay(Messages.getString("P.NAME_ON_CARD"), pa.getNameOnAccount()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("ADDRESS"), pa.getStreet()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("P.CITY"), pa.getCity()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("P.STATE_PROVINCE"), pa.getState()));
		insetCtn.addComponent(constructVerticalSpacer(2));
		insetCtn.addComponent(L.horzDisplay(Messages.getString("P.ZIP_CODE"), pa.getZip()));
		insetCtn.addComponent(constructVerticalSpacer(2));

		myGrid.addComponent(insetCtn);

		myGrid.addComponent(new CVPInformationBar(Messages.getString("SUBSCRIPTION_INFORMATION")));

		// Transactions are matched to this account by pa key, and two null keys count as a match.
		for (Iterator<PaymentTransaction> e = P._transactions.iterator(); e.hasNext();) {
			PaymentTransaction pt = e.next();
			String paKey = _paymentAccount.getPaKey();
			String txnPaKey = pt.getPaymentAccount().getPaKey();
			if (paKey == null ? txnPaKey == null : paKey.equals(txnPaKey)) {
				Container row = new Container(new BorderLayout());
				row.addComponent(BorderLayout.WEST, new Label(pt.getDescription()));
				// The amount sits at the east edge, with trailing spaces appended to its label
				// text.
				row.addComponent(BorderLayout.EAST, new Label(pt.getFormattedTxnAmount() + "      "));

				myGrid.addComponent(row);
			}
		}


		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		main.addComponent(myGrid);

		setCenterContainer(main);
	}

	/**
	 * Builds the card-type heading in the title font; for the default account, the heading is
	 * placed beside the default-on image through L.horzDisplay.
	 */
	private Component getCardType() {
		
		Label cardType = new Label (_paymentAccount.getCardAssociation());
		cardType.getStyle().setFont(ResourceManager._titleFont);
		Component cmp = cardType;
		if (_paymentAccount.isDefaultPayment()) {
			cmp = L.horzDisplay(new Label(ResourceManager.getDefaultOn()), cardType);
		}
		
		return cmp;
	}

	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();

		ActionBarButton b = new ActionBarButton(Messages.getString("EDIT"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Passes the displayed account to the edit screen.
				getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTEDIT, _paymentAccount);
			}
		});
		searchList.addComponent(b);

		_removeButton = new ActionBarButton(Messages.getString("REMOVE"));
		_removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deletePaymentAccount(_paymentAccount);
			}
		});
		searchList.addComponent(_removeButton);

		searchList.addComponent(WalletScreenManager.getHomeButton());
		searchList.addComponent(WalletScreenManager.getLogoutButton());
		searchList.addComponent(WalletScreenManager.getHelpButton());

		return searchList;
	}
	
	/**
	 * Filters the list returned by P.user.getUserPayments() down to accounts that are not default
	 * and keeps the result in _nonDefaults.
	 */
	protected void createNonDefaults() {
		List<PaymentAccount> items = P.user.getUserPayments();

		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			PaymentAccount pa = (PaymentAccount) iter.next();
			
			// The first default found is removed with List.remove and the loop breaks at once,
			// since advancing this iterator after that structural change can throw
			// ConcurrentModificationException with the standard list classes.
			if (pa.isDefaultPayment()) {
				items.remove(pa);
				break;
			}
		}
		
		// A fresh iterator removes any further defaults through iter.remove, which removes without
		// invalidating the iterator.
		iter = items.iterator();
		while (iter.hasNext()) {
			PaymentAccount pa = (PaymentAccount) iter.next();
		
			if (pa.isDefaultPayment()) {
				iter.remove();
			}
		}
		
		_nonDefaults = items;
	}
	
	/**
	 * Nicknames are kept in the same order as _nonDefaults, so the index SelectDialog returns
	 * picks the matching account; e.g. payments [A default, B, C] give [B, C], and choice 1
	 * selects C.
	 */
	protected String[] getNonDefaultPayments() {
		String[]  nonDefaults = new String[_nonDefaults.size()];
		for (int i = 0; i < _nonDefaults. size(); i++) {
			nonDefaults[i] = _nonDefaults.get(i).getNickName();
		}
		return nonDefaults;
	}
	
	private void deletePaymentAccount(final PaymentAccount item) {
		ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("YES"), Messages.getString("CANCEL")); //$NON-NLS-1$ //$NON-NLS-2$

		alert.setTitle("");
		alert.setText(Messages.getString("SURE_REMOVE"));

		alert.showCVPDialog();

		// state 1: the user cancelled
		if (alert.getState() == 1) {
			return;
		}
		
		// choice stays -1 unless the selection dialog runs.
		int choice = -1;
		
		// removing the default account: the user picks the new default first
		if (item.isDefaultPayment() && P.user.getUserPayments().size() > 1) {
			createNonDefaults();
			
			String[] list = getNonDefaultPayments();
			choice = SelectDialog.getSelectDialog(Messages.getString("PLEASE_SELECT"), list);
		}
		
		// Resolves the chosen replacement from _nonDefaults by the dialog index.
		final PaymentAccount pa = _nonDefaults != null ? _nonDefaults.get(choice) : null;
			
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				
				// The new default is set before the removal request; this call's response is not
				// checked, and only updateUserPayment decides success.
				if (item.isDefaultPayment() && pa != null) {
					P.smpsApi.setDefaultPayment(pa.getPaKey());
				}
				
				// Status "0" is success; a null response fails with an empty description.
				final ClientResponse response = P.smpsApi.updateUserPayment(item, "false");

				Display.getInstance().callSerially(new Runnable() {
					public void run() {
						if (response != null && response.getStatus().equals("0")) {
							// deleteSuccess and deleteFailure are called on the UI thread.
							deleteSuccess(null);
						} else {
							deleteFailure(response != null ? response.getErrorDesc() : "");
						}
					}
				});
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Sends setDefaultPayment for paKey on a new thread and does not report the result.
	 */
	private void setDefault(final String paKey) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				P.smpsApi.setDefaultPayment(paKey);
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();		
	}

	
	/**
	 * Confirms the removal and returns to the payment options screen; deletePaymentAccount calls
	 * it from its callSerially block.
	 */
	public void deleteSuccess(Object object) {
		if (object != null) {
			Logger.debug("callSuccess(): " + object.toString()); //$NON-NLS-1$
		}
		ConfirmationDialog.showDialog(Messages.getString("REMOVED"), Messages.getString("ACCOUNT_REMOVED"), Messages.getString("OK"), "");
		getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTOPTIONS);
	}

	/**
	 * Replaces the whole scrolling body with a label of errorDesc, which is blank when no response
	 * came back.
	 */
	public void deleteFailure(String errorDesc) {
		Logger.debug("callFailure(): " + errorDesc); //$NON-NLS-1$
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(new Label(errorDesc));
		setCenterContainer(cnt);
	}
}
