/*
 * Builds the settings screen as a scrollable column: a two-label heading row, then two full-width
 * buttons, with a thin grey spacer bar after each of the three rows. The two row buttons open the
 * SCREEN_RST and SCREEN_RTN screens through the screen manager. The action bar holds two buttons:
 * one goes straight to the main screen and the other opens SCREEN_MYSTUFF. As a WalletUser, the
 * screen asks the manager to redisplay its current screen whenever a wallet call returns.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class SettingsScreen extends ScrollableVehicleBaseForm implements WalletUser
{

	protected static Logger _logger = null;

	static {
		Log.getInstance();
		_logger = Log.createLogger("SettingsScreen");
	}


	public SettingsScreen() {
		super(Messages.getString("SettingsScreen.TITLE"));

		// Setup the content for the Center Area
		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		// The heading row is a horizontal box. The first label's preferred width of 195 pushes the
		// second label over to form a second column, and the padding of 14 separates the row from
		// the title.
		Container SettingsLine = new Container(new BoxLayout(BoxLayout.X_AXIS));
		SettingsLine.getStyle().setPadding(14, 0, 0, 0);

		// Placehold 1st column
		Label lbl = new Label(Messages.getString("SettingsScreen.LBL_NOTICES"));
		lbl.setPreferredW(195);
		SettingsLine.addComponent(lbl);
		// Placehold 2nd column
		lbl = new Label(Messages.getString("SettingsScreen.IN_VEHICLE"));
		SettingsLine.addComponent(lbl);
		SettingsLine.setPreferredW(210);
		innermost.addComponent(SettingsLine);
		// The spacer is a one-pixel bar in colour 0x666666 with margins of 14 on two sides. The
		// same three steps are repeated after each later row, so the bars look the same
		// throughout.
		Label spacer = constructSpacerBar(1, 0x666666);
		spacer.getStyle().setMargin(14, 14, 0, 0);
		innermost.addComponent(spacer);

		// The SettingsLine variable is reused for each new row. Setting the button's preferred
		// width to 500 makes it fill the row so the whole line can be tapped.
		SettingsLine = new Container(new BoxLayout(BoxLayout.X_AXIS));
		Button b = new TransparentButton(Messages.getString("SettingsScreen.BTN_RST"));
		b.setPreferredW(500);
		SettingsLine.addComponent(b);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_RST);
			}
		});

		innermost.addComponent(SettingsLine);
		spacer = constructSpacerBar(1, 0x666666);
		spacer.getStyle().setMargin(14, 14, 0, 0);
		innermost.addComponent(spacer);

		SettingsLine = new Container(new BoxLayout(BoxLayout.X_AXIS));
		b = new TransparentButton(Messages.getString("SettingsScreen.BTN_RTN"));
		b.setPreferredW(500);
		SettingsLine.addComponent(b);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_RTN);
			}
		});

		innermost.addComponent(SettingsLine);
		spacer = constructSpacerBar(1, 0x666666);
		spacer.getStyle().setMargin(14, 14, 0, 0);
		innermost.addComponent(spacer);

		setCenterContainer(innermost);

	}

	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer c = new ActionBarContainer();

		ActionBarButton b = new ActionBarButton(Messages.getString("SettingsScreen.BTN_SHOP"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// This uses gotoScreenDirect, while every other navigation on this screen uses
				// gotoScreen.
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			}
		});
		c.addComponent(b);

		b = new ActionBarButton(Messages.getString("SettingsScreen.BTN_MYSTUFF"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
			}
		});
		c.addComponent(b);
		return c;

	}

	/**
	 * The WalletReturn argument is not inspected; the manager only shows its current screen again.
	 */
	public void handleWalletReturn(WalletFactory.WalletReturn wlr) {
		getManager().showCurrentScreen();
	}

}
