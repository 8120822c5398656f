/*
 * Builds the wallet main menu from fixed, localized item labels and matching command numbers, with
 * back navigation disabled. When debug is on, the action bar holds a single red DEBUG button that
 * opens the debug menu screen; otherwise there is no action bar.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.properties.P;
import com.evdaro.util.D;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

//======================================================================================================
// Wallet Main Menu
//======================================================================================================
public class MainMenu extends SimpleMenuBaseForm 
{
	/**
	 * Both arrays hold four entries and are handed together to the base form, so add or remove
	 * entries in both at the same position.
	 */
	protected static String[] _menuItems = {
		Messages.getString("PAYMENT_OPTIONS"),
		Messages.getString("MY_TRANSACTIONS"),
		Messages.getString("SETTINGS"),
		Messages.getString("HELP") 
	};
	protected static int[]_menuCmds = {
			13,
			30,
			31,
			22
	};
	
	private static String _infoBar = Messages.getString("WALLET_MAIN_MENU");
	
	public MainMenu()
	{
		super(Messages.getString("WALLET"), _menuItems, _menuCmds, _infoBar);
		disableBackButton();
		buildMenu();
	}
	
	@Override
	public ActionBarContainer constructActionBar()
	{
		// Returns null when debug is off, so no action bar is built in normal use.
		if (P.isDebug()) {
			ActionBarContainer searchList = new ActionBarContainer();
			ActionBarButton b = new ActionBarButton("");
			// This replaces the blank button made on the previous line; only this one is added to
			// the bar.
			b = new ActionBarButton(this, "DEBUG", 11);
			b.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent ae)
		    	{
		    		getManager().gotoScreen(WalletScreenManager.SCREEN_DEBUGMENU);
		    	}
			});
			searchList.addComponent(b);
			D.red(b);
			return searchList;
		} else return null;
	}
}
