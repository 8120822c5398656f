/*
 * Shows a fixed help page whose title and body come from message keys, with an action-bar button
 * that switches the body between two fonts. constructActionBar creates the button, the constructor
 * sets its icon, setParams builds the body label, and toggleFont changes that label's font. The
 * button is therefore only usable after setParams has run. The _zoomed flag records which font is
 * current and is flipped on each press.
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

public class HelpTopicScreenRemoveUconnect extends ScrollableVehicleBaseForm{

	protected JSONHelpTopic _topic;
	protected Image _imgZoom;
	protected boolean _zoomed = false;
	protected ActionBarButton _btnZoom;
	private static Logger _logger = null;
	private MultiLineLabel _txtDetails;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("HelpTopicScreenRemoveUconnect");
	}

	public HelpTopicScreenRemoveUconnect()
	{
		super(Messages.getString("HelpTopicRemoveUconnect.TITLE_1"));
		try
		{
			_imgZoom = Image.createImage("/res/ico_textmagnification.png");
		}
		catch (IOException e)
		{
			_logger.error("JSONException", e);
		}

		// _btnZoom is assigned only in constructActionBar, so that method must have run before
		// this line; if the image failed to load, _imgZoom is still null here.
		_btnZoom.setIcon(_imgZoom);

	}

	public void setParams(Object params)
	{
		super.setParams(params);
		// The topic is kept in _topic, but the title and body shown below come from fixed message
		// keys, not from it.
		_topic = (JSONHelpTopic)params;

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(constructVerticalSpacer(20));
		
		String title = Messages.getString("HelpTopicRemoveUconnect.TITLE_2");
		
		String details = Messages.getString("HelpTopicRemoveUconnect.TEXT");

		Label lblTitle = new Label(title);

		this._txtDetails = new MultiLineLabel();
		this._txtDetails.setPreferredW(1000);
		this._txtDetails.setText(details);
		// LWUIT padding order is top, bottom, left, right, so this gives 20 pixels on each side
		// and none above or below.
		this._txtDetails.getStyle().setPadding(0, 0, 20, 20);

		main.addComponent(lblTitle);
		main.addComponent(constructVerticalSpacer(40));
		main.addComponent(this._txtDetails);
		
		this.setCenterContainer(main);
	}

	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();

		this._btnZoom = new ActionBarButton();
		this._btnZoom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				toggleFont();
			}
		});

		ab.addComponent(this._btnZoom);

		return ab;
	}

	/**
	 * Odd presses select the VKB font and even presses restore the main font, since _zoomed starts
	 * false; _txtDetails is null until setParams has run.
	 */
	public void toggleFont()
	{
		this._zoomed = !this._zoomed;

		if (this._zoomed)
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
