package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.storefront.data.JSONFeature;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * Row for a feature under a bundle row. The widths 10/165/210/90 match CheckoutBundleContainer so
 * the columns line up.
 */
public class CheckoutFeatureContainer extends Container
{
	protected Label _space = new Label("");
	protected Label _name = new Label("");
	protected Label _subscription = new Label("");
	protected Label _action = new Label("");
	protected Label _cost = new Label("");
	protected CheckboxButton _selected;

	protected static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("CheckoutFeatureContainer");
	}

	public CheckoutFeatureContainer(JSONFeature feature, boolean checked)
	{
		super();

		setPreferredH(50);

		//Reserving space ahead of the name
		_space.setPreferredW(10);

		//Reserving space for name of the feature
		_name.setPreferredW(165);
		
		//Reserving space for Action for the feature.
		_action.setPreferredW(210);
		
		//Reserving space for the Cost of the feature.
		_cost.setPreferredW(90);
		
		setLayout(new BoxLayout(BoxLayout.X_AXIS));
		addComponent(_space);
		addComponent(_name);
		addComponent(_action);
		addComponent(_cost);
		_selected = new CheckboxButton(false, checked);
		addComponent(_selected);

		//subscription string is not used
		_subscription.setText("");
		// The action column always shows the package text and the cost stays empty. The price
		// appears only on the bundle row.
		_action.setText(Messages.getString("CheckoutFeatureContainer.PACKAGE"));
		_cost.setText("");
		try 
		{
			// On a JSONException the name stays empty and the row is still used.
			_name.setText(feature.getName());
		} 
		catch (JSONException e) 
		{
			_logger.error("JSONException", e);
		}
	}

	/**
	 * Flips the current state. The owning bundle row calls this when its own checkbox is toggled.
	 */
	public void toggle()
	{
		_selected.toggle();
	}
}
