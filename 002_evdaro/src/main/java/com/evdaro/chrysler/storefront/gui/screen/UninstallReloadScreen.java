/*
 * Shows help text about resetting, with an action bar that has a continue button and a help
 * button. Continue calls doReset. doReset queues a reset request that is given a wait spinner and
 * shows the spinner. It then reads the response code: 202 counts as success and any other code as
 * failure. Either way a dialog reports the result, and the manager goes back to the settings
 * screen.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.OverlayPainter;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSResetRequest;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class UninstallReloadScreen extends ScrollableVehicleBaseForm
{
	public UninstallReloadScreen()
	{
		setNavBarTitle(Messages.getString("UninstallReloadScreen.TITLE"));

		ScrollableContainer inner = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		Container c = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		Label l = new Label(Messages.getString("UninstallReloadScreen.RTN_HELP"));
		// Padding of 20 on two sides indents the help text; the multi-line body below uses the
		// same padding.
		l.getStyle().setPadding(0, 0, 20, 20);
		c.addComponent(l);
		c.addComponent(constructVerticalSpacer(13));
		MultiLineLabel mul = new MultiLineLabel();
		mul.getStyle().setPadding(0, 0, 20, 20);
		mul.setText(Messages.getString("UninstallReloadScreen.RTN_CONTENT"));
		
		c.addComponent(mul);

		inner.addComponent(c);

		setCenterContainer(inner);
	}

	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer c = new ActionBarContainer();
		new OverlayPainter(this);
		ActionBarButton b = new ActionBarButton(Messages.getString("UninstallReloadScreen.BTN_CONTINUE"));

		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Qualified call to the outer form's doReset from inside the anonymous listener.
				UninstallReloadScreen.this.doReset();
			}
		});

		c.addComponent(b);

		b = new ActionBarButton(Messages.getString("UninstallReloadScreen.BTN_HELP"));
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

	/**
	 * The spinner is passed to the request and shown only after the request is queued. The
	 * response code is read once showCVPDialog returns.
	 */
	public void doReset()
	{
		WaitSpinnerDialog d = new WaitSpinnerDialog();
		d.setText(Messages.getString("AuthenticationScreen.PLEASE_WAIT"));
		MTSResetRequest request = new MTSResetRequest(d);
		MTSManager.addRequest(request);
		d.showCVPDialog();

		// Only 202 counts as success, so a 200 response still shows the failure dialog.
		if (request.getResponseCode() == 202)
		{
			ConfirmationDialog.showDialog("", Messages.getString("UninstallReloadScreen.APP_SUCCESS_INSTALL"),
					Messages.getString("UninstallReloadScreen.OK"), "");
			
		}
		else
		{
			ConfirmationDialog.showDialog(Messages.getString("UninstallReloadScreen.APP_FAILED_TITLE"),
					Messages.getString("UninstallReloadScreen.APP_FAILED_DESC"),
					Messages.getString("UninstallReloadScreen.OK"), "");
			
		}
		// The manager returns to the settings screen whether the reset succeeded or failed.
		getManager().goBackToScreen(StorefrontScreenManager.SCREEN_SETTINGS);

	}

}
