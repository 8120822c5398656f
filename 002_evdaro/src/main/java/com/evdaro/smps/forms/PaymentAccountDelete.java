/*
 * Removes a payment account as soon as the form is constructed: the constructor stores the account
 * and opens a Yes/Cancel confirmation. On confirmation, a worker thread calls updateUserPayment
 * with "false" and reports through L. callSuccess then shows a removal notice and returns to
 * payment options, and callFailure replaces the body with the error text.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.GridLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class PaymentAccountDelete extends WalletBaseForm {
	GridLayout				myGridLayout;

	Container				myGrid;

	private PaymentAccount	_pa;

	private String			TAG	= "PaymentAccountEdit";

	public PaymentAccountDelete(PaymentAccount paymentAccount) {
		super(Messages.getString("WALLET") + " > " + Messages.getString("PAYMENT_ACCOUNT_DELETE"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		_pa = paymentAccount;
		deletePaymentAccount();
	}


	@Override
	public ActionBarContainer constructActionBar() {
		// Returns null, so the form has no action bar of its own.
		return null;
	}

	private void deletePaymentAccount() {
		ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("YES"), Messages.getString("CANCEL")); //$NON-NLS-1$ //$NON-NLS-2$

		alert.setTitle(Messages.getString("REMOVE_ACCOUNT"));
		alert.setText(Messages.getString("SURE_REMOVE"));

		// getState is read right after showCVPDialog returns, so the user's choice is known before
		// any request starts.
		alert.showCVPDialog();

		// state 1: the user cancelled
		if (alert.getState() == 1) {
			return;
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Status "0" means success; a null response is treated as a failure with an empty
				// description.
				ClientResponse response = P.smpsApi.updateUserPayment(_pa, "false");

				if (response != null && response.getStatus().equals("0")) {
					L.callSuccess(PaymentAccountDelete.this, null);
				} else {
					L.callFailure(PaymentAccountDelete.this, response != null ? response.getErrorDesc() : "");
				}
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
		// Started after the thread begins; both callbacks close it.
		L.startWaitDialog("", Messages.getString("PLEASE_WAIT"));
	}

	@Override
	public void callSuccess(Object object) {
		if (object != null) {
			Logger.debug(TAG, "callSuccess(): " + object.toString()); //$NON-NLS-1$
		}
		L.endWaitDialog();
		ConfirmationDialog.showDialog("", Messages.getString("PAYMENT_REMOVED"), Messages.getString("OK"), "");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTOPTIONS);
	}

	@Override
	public void callFailure(String errorDesc) {
		Logger.debug(TAG, "callFailure(): " + errorDesc); //$NON-NLS-1$
		L.endWaitDialog();
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(new Label(errorDesc));
		setCenterContainer(cnt);
	}
}
