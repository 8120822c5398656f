/*
 * Builds the wallet settings menu by handing five labels and their matching screen codes to
 * SimpleMenuBaseForm, then calling buildMenu. Item i opens screen _menuCmds[i]; for example, the
 * fourth label opens screen 33.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.wallet.gui.Messages;

public class SettingsMenu extends SimpleMenuBaseForm {

    protected static String[] _menuItems = { Messages.getString("EDIT_PROFILE"),
            Messages.getString("1"), Messages.getString("2"), Messages.getString("EDIT_SUBSCRIPTION"), Messages.getString("HELP") };
    protected static int[] _menuCmds = { 20, 21, 36, 33, 22 };
    private static String _infoBar = Messages.getString("WALLET_SETTINGS"); 

    public SettingsMenu() {
        super(" " + Messages.getString("PAYMENT_ACCOUNT") + " > " + Messages.getString("SETTINGS"), _menuItems, _menuCmds, _infoBar);
        buildMenu();
    }
}
