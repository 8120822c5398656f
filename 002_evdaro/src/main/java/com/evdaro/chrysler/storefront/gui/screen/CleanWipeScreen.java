/*
 * Shows help text for a clean wipe, and its Continue button asks for confirmation before going on.
 * When confirmed, this screen is popped and the RTN authentication screen opens with Boolean true
 * as its parameter. When declined, a no-change popup appears and the app goes back to the settings
 * screen. A Help button opens the general help screen.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.OverlayPainter;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class CleanWipeScreen extends ScrollableVehicleBaseForm
{

	public CleanWipeScreen()
	{
		super();

		setNavBarTitle(Messages.getString("CleanWipeScreen.TITLE"));

		ScrollableContainer inner = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		MultiLineLabel taf = new MultiLineLabel();
		taf.getStyle().setPadding(0, 0, 20, 20);
		taf.setText(Messages.getString("CleanWipeScreen.HELP_CONTENT"));
		inner.addComponent(taf);

		setCenterContainer(inner);
	}

	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer c = new ActionBarContainer();
		// The painter is built with this form and no reference to it is kept here.
		new OverlayPainter(this);

		ActionBarButton b = new ActionBarButton(Messages.getString("CleanWipeScreen.BTN_CONTINUE"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				//get confirmation from the user.
				ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("CleanWipeScreen.DLG_RTN_BTN_CONTINUE"), Messages.getString("CleanWipeScreen.DLG_RTN_BTN_CANCEL"));
				alert.setTitle(Messages.getString("CleanWipeScreen.DLG_RTN_TITLE"));
				alert.setText(Messages.getString("CleanWipeScreen.DLG_RTN_TEXT"));
				alert.showCVPDialog();
				// IsOK is read after showCVPDialog returns, so the branch follows the user's
				// choice.
				if (alert.IsOK())
				{
					// This screen is popped before moving on, so Back from the authentication
					// screen does not return here.
					getManager().popScreen();
					getManager().gotoScreen(StorefrontScreenManager.SCREEN_RTN_AUTHENTICATION, new Boolean(true));
				}
				else
				{
					AlertPopup pop = new AlertPopup("", Messages.getString("CleanWipeScreen.DLG_NO_CHANGE_TEXT"));
					pop.showCVPDialog();
					getManager().goBackToScreen(StorefrontScreenManager.SCREEN_SETTINGS);
				}
			}
		});
		c.addComponent(b);

		b = new ActionBarButton(Messages.getString("CleanWipeScreen.BTN_HELP"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_HELP);
			}
		});
		c.addComponent(b);
		

		return c;
	}
}
