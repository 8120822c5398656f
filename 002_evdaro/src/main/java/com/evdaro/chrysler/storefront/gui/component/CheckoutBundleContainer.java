/*
 * Renders one cart item as a checkout row. Clicking the space or the name opens the product detail
 * screen for the item's bundle. The row's checkbox flips every feature row registered with
 * addFeature. The constructor fills the name and cost from DataManager using the item's bundle and
 * license and the first price point. A JSONException is logged and the labels affected are left
 * empty.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONCartItem;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class CheckoutBundleContainer extends Container
{
	protected Button _space = new TransparentButton("");
	protected Button _name = new TransparentButton("");
	protected Label _user = new Label("");
	protected Label _action = new Label("");
	protected Label _cost = new Label("");
	protected CheckboxButton _selected;

	protected JSONCartItem _item;

	/**
	 * Shared by all instances and created the first time the constructor runs.
	 */
	protected static Logger _logger = null;

	/**
	 * Holds CheckoutFeatureContainer rows in the order they were added; toggle walks this list.
	 */
	protected Vector _featureList = new Vector();

	public CheckoutBundleContainer(JSONCartItem item)
	{
		super();

		if ( _logger == null ) {
			Log.getInstance();
			_logger = Log.createLogger("CheckoutBundleContainer");
		}

		_item = item;

		_space.setPreferredW(10);
		_name.setPreferredW(165);
		_action.setPreferredW(210);
		_cost.setPreferredW(90);
		// Padding is 14 above and 14 below on each cell, so the columns share a baseline.
		_space.getStyle().setPadding(14, 14, 0, 0);
		_name.getStyle().setPadding(14, 14, 0, 0);
		_action.getStyle().setPadding(14, 14, 0, 0);
		_cost.getStyle().setPadding(14, 14, 0, 0);

		setLayout(new BoxLayout(BoxLayout.X_AXIS));
		addComponent(_space);
		addComponent(_name);
		addComponent(_action);
		addComponent(_cost);
		_selected = new CheckboxButton(true, true);
		addComponent(_selected);

		//Adds action Listener for Space button.
		_space.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				viewProductDetails();
			}
		});

		//Adds action Listener for Name button.
		_name.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				viewProductDetails();
			}
		});


		_selected.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				toggle();
			}
		});

		
		try 
		{		
			JSONBundle bundle = DataManager.getBundle(item.getBundleId());
			JSONLicense license = bundle.getLicenseById(item.getLicenseId());
			// Only the price point at position 0 is shown.
			JSONPricePoint pricePoint = license.getPricePointByPosition(0);
			
			_name.setText(bundle.getName());
			_user.setText(DataManager.getShortUConnectId());
			float price = pricePoint.getPrice();
			// Exact zero shows the localised free text. Any other price is the currency string
			// followed by Float.toString, so 1.99 prints as "1.99" and 2 prints as "2.0".
			if ( price == 0 ) {
				_cost.setText(Messages.getString("CheckoutBundleContainer.FREE"));
			}
			else {
				_cost.setText(Messages.getString("CheckoutBundleContainer.CURRENCY") + Float.toString(price));
			}
		}
		catch (JSONException e)
		{
			_logger.error("JSONException", e);
		}
	}

	public void addFeature(CheckoutFeatureContainer f)
	{
		_featureList.add(f);
	}
	
	/**
	 * Flips each feature's checkbox instead of copying this row's state. A feature that already
	 * differs from the bundle row stays different after the flip.
	 */
	protected void toggle()
	{
		for ( int i=0; i < _featureList.size(); ++i ) {
			CheckoutFeatureContainer feature = (CheckoutFeatureContainer) _featureList.get(i);
			feature.toggle();
		}
	}
	

	//Opens the product detail screen for this item's bundle
	public void viewProductDetails()
	{
		try 
		{
			// The bundle is looked up again at click time and passed as the screen's parameters. A
			// lookup failure is only logged, and no screen opens.
			StorefrontScreenManager.getInstance().gotoNewScreen(StorefrontScreenManager.SCREEN_PRODUCT_DETAIL, 
					DataManager.getBundle(_item.getBundleId()));
		} 
		catch (JSONException e) 
		{
			_logger.error("JSONException", e);
		}
	}

	public boolean isSelected()
	{
		return _selected.isSelected();
	}
	
	/**
	 * Both IDs are read from the cart item on each call and can throw JSONException.
	 */
	public long getCartId() throws JSONException
	{
		return _item.getCartId();
	}
	
	public long getCartItemId() throws JSONException
	{
		return _item.getId();
	}

}
