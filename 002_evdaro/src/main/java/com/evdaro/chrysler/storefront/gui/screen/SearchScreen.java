package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Lets the user enter a search criterion that is applied as sort criteria.
 */
public class SearchScreen extends VehicleBaseForm
{
	TextField					txtFilter;
	protected static Logger		_logger	= null;
	
	static {
		Log.getInstance();
		_logger = Log.createLogger("RemoveApplicationsScreen");
	}


	/**
	 * Single-field form whose text is applied as sort criteria when the search button is pressed.
	 */
	public SearchScreen()
	{
		// Set the screen title
		super(Messages.getString("SearchScreen.TITLE"));
		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		// create our widgets
		Label l = new Label(Messages.getString("SearchScreen.LBL_CRITERIA"));
		innermost.addComponent(l);
		_logger.debug("creating search text field");
		txtFilter = TextFieldFactory.createTextField(3);
		// Preferred width of 200 keeps the field from stretching across the container.
		txtFilter.setPreferredW(200);

		_logger.debug("adding component to screen");
		innermost.addComponent(txtFilter);
		setCenterContainer(innermost);
		
	}
	

	

	/**
	 * Builds the action bar with the search button, which applies the entered
	 * criterion (if any) and returns to the previous screen.
	 */
	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer c = new ActionBarContainer();

		ActionBarButton b = new ActionBarButton(Messages.getString("SearchScreen.BTN_SEARCH"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Empty input leaves the current sort criteria unchanged; the screen is popped
				// either way.
				if (txtFilter.getText().length() > 0)
					DataManager.setSortCriteria(5, txtFilter.getText());
				getManager().popScreen();
			}
		});
		c.addComponent(b);
		
		
		
		
		return c;
	}

}
