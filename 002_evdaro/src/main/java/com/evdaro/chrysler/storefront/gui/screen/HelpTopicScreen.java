/*
 * Shows the title and body of one help topic passed in through setParams, and keeps both labels so
 * toggleFont can switch them between the main font and the larger VKB font. The zoom button opens
 * the VKB help-topic screen with the same topic. The constructor sets the zoom icon on _btnZoom, a
 * button that only constructActionBar creates.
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

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class HelpTopicScreen extends ScrollableVehicleBaseForm
{
	protected JSONHelpTopic _topic;
	protected ActionBarButton _btnZoom;
	protected Image _imgZoom;
	/**
	 * Starts false, meaning the main font; toggleFont flips it each time it is called.
	 */
	protected boolean _zoomed = false;
	private MultiLineLabel _txtDetails;
	private MultiLineLabel _txtTitle;
	private Label lblTitle;

	private static Logger _logger = null;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("HelpTopicScreen");
	}

	public HelpTopicScreen()
	{
		super(Messages.getString("HelpTopicScreen.TITLE"));
		try
		{
			_imgZoom = Image.createImage("/res/ico_textmagnification.png");

		}
		catch (IOException e)
		{
			_logger.error("JSONException", e);
		}
		// _btnZoom is assigned only in constructActionBar, so that method must already have run
		// during the superclass constructor for this line to work.
		_btnZoom.setIcon(_imgZoom);
	}

	public void setParams(Object params)
	{
		super.setParams(params);

		// params must be a JSONHelpTopic, or this cast throws ClassCastException.
		_topic = (JSONHelpTopic) params;

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		// Both fall back to the "unknown" message when reading the topic throws a JSONException.
		String title = Messages.getString("HelpTopicScreen.UNKNOWN");
		String details = Messages.getString("HelpTopicScreen.UNKNOWN");

		//Variables for registered symbols
		String REGISTERED = Character.toString((char) 174);
		String rowcount = "";
		int row_val = 0;

		try
		{
			title = _topic.getTitle();
			details = _topic.getTopic();
		}
		catch (JSONException e)
		{
			_logger.error("JSONException", e);
		}

		_txtTitle = new MultiLineLabel();
		_txtTitle.getStyle().setPadding(0, 0, 20, 0);
		_txtTitle.setText(title);

		_txtDetails = new MultiLineLabel();
		_txtDetails.getStyle().setPadding(0, 0, 20, 0);
		_txtDetails.setText(details);

		main.addComponent(_txtTitle);
		main.addComponent(constructVerticalSpacer(40));
		main.addComponent(_txtDetails);

		setCenterContainer(main);
	}

	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();

		_btnZoom = new ActionBarButton();
		_btnZoom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_HELP_TOPIC_VKB, _topic);
			}
		});
		ab.addComponent(_btnZoom);
		return ab;
	}

	/**
	 * Needs setParams to have run first, since it uses _topic and both labels. It swaps the font
	 * on the title and details, then sets their text again from the topic and repaints them. A
	 * JSONException from reading the topic is passed on to the caller.
	 */
	public void toggleFont() throws JSONException
	{
		_zoomed = !_zoomed;

		if (_zoomed)
		{
			_txtTitle.getStyle().setFont(ResourceManager.getVKBFont());
			_txtDetails.getStyle().setFont(ResourceManager.getVKBFont());
		}
		else
		{
			_txtTitle.getStyle().setFont(ResourceManager.getMainFont());
			_txtDetails.getStyle().setFont(ResourceManager.getMainFont());
		}

		_txtTitle.setText(_topic.getTitle());
		_txtTitle.repaint();
		_txtDetails.setText(_topic.getTopic());
		_txtDetails.repaint();
	}
}
