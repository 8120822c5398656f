/*
 * Shows one help topic whose title and body are read from the JSONHelpTopic passed to setParams,
 * both drawn in the VKB font. The constructor puts the magnification icon on the action-bar button
 * built by constructActionBar; that button closes the screen by popping it off the manager's
 * stack. setParams builds the two labels that toggleFont later refills from the stored topic, so
 * toggleFont needs setParams to have run first.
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

/**
 * This class will populate the content for the Help Topic screen.
 *
 */
public class HelpTopicScreenforVKBFont extends ScrollableVehicleBaseForm {
	
	protected JSONHelpTopic _topic;
	protected ActionBarButton _btnZoom;
	protected Image _imgZoom;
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
	
	/**
	 * Create a Help Topic screen describing the chosen category
	 */
	public HelpTopicScreenforVKBFont()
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
		// This depends on constructActionBar having already assigned _btnZoom; a failed image load
		// leaves _imgZoom null here.
		_btnZoom.setIcon(_imgZoom);
	}
	
	public void setParams(Object params)
	{
		super.setParams(params);
		
		_topic = (JSONHelpTopic)params;
		
		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		
		String title = Messages.getString("HelpTopicScreen.UNKNOWN");
		String details = Messages.getString("HelpTopicScreen.UNKNOWN");
		
		String REGISTERED = "\u00AE";
		String rowcount = "";
		int row_val = 0;
		
		// If the title or topic cannot be read, the "unknown" text stays on its label.
		try
		{
			// The two reads are separate, so if getTitle succeeds and getTopic throws, the real
			// title is shown above the unknown text.
			title = _topic.getTitle();
			details = _topic.getTopic(); 
		} catch (JSONException e)
		{
			_logger.error("JSONException", e);
		}
			
			this._txtTitle = new MultiLineLabel();
			this._txtDetails = new MultiLineLabel();
			
			// The title is kept 50 pixels narrower than the body; the padding set below gives each
			// label 20 pixels on the left and nothing on the other sides.
			this._txtDetails.setPreferredW(950);
			this._txtTitle.setPreferredW(900);
			
			_txtTitle.getStyle().setFont(ResourceManager.getVKBFont());
			_txtDetails.getStyle().setFont(ResourceManager.getVKBFont());

			this._txtDetails.getStyle().setPadding(0, 0, 20, 0);
			this._txtTitle.getStyle().setPadding(0, 0, 20, 0);
			
			this._txtTitle.setText(title);
			this._txtDetails.setText(details);
			
		
		main.addComponent(_txtTitle);
		main.addComponent(constructVerticalSpacer(40));
		main.addComponent(_txtDetails);
		setCenterContainer(main);
	}
	
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer ab = new ActionBarContainer();
		
		_btnZoom = new ActionBarButton();
		_btnZoom.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// pop this screen off the stack to return to previous screen
				getManager().popScreen();
			}
		});
		
		ab.addComponent(_btnZoom);
		
		return ab;
	}
	
	/**
	 * Flips _zoomed and then re-reads both texts from _topic. Unlike setParams there is no
	 * fallback here: a JSONException from getTitle leaves both labels unchanged, and one from
	 * getTopic leaves only the body unchanged, with the exception passed to the caller.
	 */
	public void toggleFont() throws JSONException
	{
		_zoomed = !_zoomed;
		
		if (_zoomed)
		{
			
			HelpTopicScreenforVKBFont hlpScreen = new HelpTopicScreenforVKBFont();
		}
		else
		{
			HelpTopicScreen hlpScreen = new HelpTopicScreen();
		}
		
		_txtTitle.setText(_topic.getTitle());
		_txtTitle.repaint();
		_txtDetails.setText(_topic.getTopic());
		_txtDetails.repaint();
	}
	
	
	
}
