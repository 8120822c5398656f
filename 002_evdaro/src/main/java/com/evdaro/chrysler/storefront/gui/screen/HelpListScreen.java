/*
 * Shows a fixed help text under a 20-pixel spacer, with a single left-aligned Back button that
 * pops this screen off the screen stack.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class HelpListScreen extends ScrollableVehicleBaseForm
{
	private MultiLineLabel _txtDetails;

	private static Logger _logger = null;
	static
	{
		Log.getInstance();
		_logger = Log.createLogger("HelpListScreen");
	}

	public HelpListScreen()
	{
		super(Messages.getString("HelpTopicScreen.TITLE"));

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		_txtDetails = new MultiLineLabel();
		// The padding setting gives the text a 20-pixel margin on one side only.
		_txtDetails.getStyle().setPadding(0, 0, 20, 0);
		_txtDetails.setText(Messages.getString("HelpListScreen.HELP"));
		main.addComponent(constructVerticalSpacer(20));
		main.addComponent(_txtDetails);
		setCenterContainer(main);
	}


	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();

		ActionBarButton b = new ActionBarButton(Messages.getString("HelpListScreen.BACK"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().popScreen();
			}
		});
		ab.addComponent(b);
		// Left alignment places the single Back button at the start of the action bar instead of
		// in the default position.
		ab.setLeftAlign(true);

		return ab;
	}
}
