/*
 * Shows a fixed help page, with title and body taken from message keys, and an action-bar button
 * that switches the body between the VKB and main fonts. constructActionBar creates the button,
 * the constructor gives it the magnification icon, and setParams builds the body label that
 * toggleFont changes. setParams must therefore run before the button is pressed.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.data.JSONHelpTopic;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class HelpTopicWhenToRemoveApp
	extends ScrollableVehicleBaseForm
{

	protected JSONHelpTopic _topic;
	protected Image _imgZoom;
	protected boolean _zoomed = false;
	protected ActionBarButton _btnZoom;
	private MultiLineLabel _txtDetails;
	private static Logger _logger = null;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("RTN_RST_HelpTopicWhenToRemoveAppScreen");
	}

	public HelpTopicWhenToRemoveApp()
	{
		super(Messages.getString("HelpTopicScreenWhenToRemove.TITLE_1"));

		try
		{
			_imgZoom = Image.createImage("/res/ico_textmagnification.png");
		}
		catch (IOException e)
		{
			_logger.error("JSONException", e);
		}

		// _btnZoom is set only in constructActionBar, so that method must have run by now; a
		// failed image load leaves _imgZoom null.
		_btnZoom.setIcon(_imgZoom);
	}

	public void setParams(Object params)
	{
		super.setParams(params);
		_topic = (JSONHelpTopic) params;

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(constructVerticalSpacer(20));

		String title = Messages.getString("HelpTopicScreenWhenToRemove.TITLE_2");

		String details = Messages.getString("HelpTopicScreenWhenToRemove.TEXT");

		Label lblTitle = new Label(title);
		// Padding is top, bottom, left, right in LWUIT, so the title gets 20 pixels above, below
		// and on the left and 40 on the right; no spacer is added between it and the body.
		lblTitle.getStyle().setPadding(20, 20, 20, 40);

		this._txtDetails = new MultiLineLabel();
		this._txtDetails.setText(details);
		this._txtDetails.getStyle().setPadding(0, 0, 20, 20);

		main.addComponent(lblTitle);
		main.addComponent(this._txtDetails);

		this.setCenterContainer(main);
	}


	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();

		_btnZoom = new ActionBarButton();
		_btnZoom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				toggleFont();
			}
		});

		ab.addComponent(_btnZoom);

		return ab;
	}

	/**
	 * Odd presses select the VKB font and even presses restore the main font, since _zoomed starts
	 * false.
	 */
	public void toggleFont()
	{
		_zoomed = !_zoomed;

		if(_zoomed)
		{
			this._txtDetails.getStyle().setFont(ResourceManager.getVKBFont());
		}
		else
		{
			this._txtDetails.getStyle().setFont(ResourceManager.getMainFont());
		}

		this._txtDetails.repaint();

	}


}
