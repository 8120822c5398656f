/*
 * Shows a collapsible section: a title row with a toggle button and a label, and below it a nested
 * container that is added to or removed from the layout. Callers fill getNested() with content.
 * The button, open(), close() and toggle() flip _opened, swap the minus/plus icon and switch the
 * label between the title and a localized fallback text.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class DrawerContainer extends Container 
{
	/**
	 * Starts false so that the constructor's open() call really adds _nested. The guards in open()
	 * and close() keep _nested from being added twice or removed when it is absent.
	 */
	protected boolean _opened = false;
	protected String _title;
	
	protected Button _btnToggle = new Button();
	protected Label  _lblTitle = new Label();
	protected Container _nested = new Container();
	protected Image _imgMinus = null, _imgPlus = null;
	
	static protected Logger _logger = null;
	
	public DrawerContainer() 
	{		
		// The logger is static, so it is created only by the first instance constructed.
		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger("DrawerContainer");
		}
		
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
				
		try {
			_imgMinus = Image.createImage("/res/icon_minus.png");
			_imgPlus = Image.createImage( "/res/icon_plus.png" );
		} catch(IOException e) {
			// On failure the icon fields stay null, and the toggle button then shows no icon.
			_logger.error("Image loading.", e);
		}
				
		Container titleContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
		
		titleContainer.addComponent(_btnToggle);
		titleContainer.addComponent(_lblTitle);
		addComponent(titleContainer);
				
		// The drawer starts open. _title is still null here, so the label shows no title until
		// setTitle is called.
		open();
		
		_btnToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				toggle();
			}
		});
	}
	
	public Container getNested()
	{
		return _nested;
	}
	
	public void open()
	{
		if ( !_opened )
		{
			_opened = true;
			updateButtonText();
			addComponent(_nested);
			// Revalidating lays the container out again, so the added or removed _nested changes
			// the drawer's size on screen.
			this.revalidate();
		}
	}
	
	public void close()
	{
		if ( _opened )
		{
			_opened = false;
			updateButtonText();
			removeComponent(_nested);			
			this.revalidate();
		}
	}
	
	protected void updateButtonText()
	{
		if ( _opened ) {
			_btnToggle.setIcon( _imgMinus );
			_lblTitle.setText(_title);
		} else {			
			_btnToggle.setIcon( _imgPlus );
			// When collapsed, the label shows this fixed message instead of the title, so setTitle
			// has no visible effect until the drawer reopens.
			_lblTitle.setText(Messages.getString("DrawerContainer.VIEW_ALL")); //$NON-NLS-1$			
		}
	}
	
	public void setTitle(String title)
	{
		_title = title;
		updateButtonText();
	}
	
	public String getTitle()
	{
		return _title;
	}
	
	public void toggle()
	{
		if ( _opened ) {			
			close();			
		} else {
			open();
		}
	}
}
