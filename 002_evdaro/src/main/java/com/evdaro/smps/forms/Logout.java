/*
 * Confirms a successful logout as soon as the form is built, then drops the stored user and sends
 * a wallet return with empty strings and a false flag.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletFactory.WalletReturn;
import com.evdaro.smps.properties.P;

public class Logout extends WalletBaseForm {
	public Logout() {
		super("");
		ConfirmationDialog.showDialog(Messages.getString("LOG_OUT"), Messages.getString("SUCCESSFULLY_LOGGED_OUT"), Messages.getString("OK"), "");
			P.user = null;
			WalletFactory.sendReturn(new WalletReturn("", "", false));
	}
}
