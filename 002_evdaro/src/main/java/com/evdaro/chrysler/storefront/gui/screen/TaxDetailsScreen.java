/*
 * Lists every cart charge of a single type. setParams takes the type, puts it in the title and
 * builds a three-column header for description, type and amount. It then walks each cart item and
 * each of that item's charges, adding a row for every charge whose type matches without regard to
 * case. Each row shows the name of the item's bundle, the charge type and the amount formatted by
 * DataManager. If there is no cart, an alert is shown and the user goes straight to checkout. All
 * content is built in setParams, so the screen stays empty until it is called.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.CVPTitleHeaderContainer;
import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONCart;
import com.evdaro.chrysler.storefront.data.JSONCartCharge;
import com.evdaro.chrysler.storefront.data.JSONCartItem;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.evdaro.chrysler.storefront.gui.component.TaxDetailContainer;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class TaxDetailsScreen extends ScrollableVehicleBaseForm
{
	protected ArrayList			  _listOfTerms		= new ArrayList();
	protected CheckboxButton	  _chkDefault;
	protected CheckboxButton	  _chkOther;
	protected ImageLoader		  _imgLoader		= new ImageLoader(this);
	protected String			  _totalAmount		= Messages.getString("TaxDetailsScreen.UNKNOWN");
	protected static Logger		_logger = Log.createLogger("TaxDetailsScreen");


	/**
	 * params must not be null because its toString() supplies the type. For example, "Tax"
	 * produces the title TITLE_1 + " Tax " + TITLE_2.
	 */
	@Override
	public void setParams(Object params)
	{
		// params names the charge type to list
		String chargeType = params.toString();
		setNavBarTitle( Messages.getString("TaxDetailsScreen.TITLE_1") + " "+ chargeType + " "+ Messages.getString("TaxDetailsScreen.TITLE_2"));

		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		// The header columns take their preferred widths of 175, 210 and 80 from its three labels.
		Container header = new CVPTitleHeaderContainer(new BoxLayout(BoxLayout.X_AXIS));
		// Description
		Label desc = new Label(Messages.getString("TaxDetailsScreen.DESCRIPTION"));
		desc.getStyle().setPadding(11, 0, 10, 0);
		desc.getStyle().setFont(ResourceManager.getTitleFont());
		desc.setPreferredW(175);
		header.addComponent(desc);
		// Type
		Label type = new Label(Messages.getString("TaxDetailsScreen.TYPE"));
		type.getStyle().setPadding(11, 0, 0, 0);
		type.getStyle().setFont(ResourceManager.getTitleFont());
		type.setPreferredW(210);
		header.addComponent(type);
		// Amount
		Label amount = new Label(Messages.getString("TaxDetailsScreen.AMOUNT"));
		amount.getStyle().setPadding(11, 0, 0, 0);
		amount.getStyle().setFont(ResourceManager.getTitleFont());
		amount.setPreferredW(80);
		header.addComponent(amount);

		Container h2 = new Container(new BoxLayout(BoxLayout.X_AXIS));
		h2.addComponent(header);
		innermost.addComponent(h2);

		JSONCart cart = DataManager.getCart();
		// if cart is null then the purchase flow is messed up so redirect the user
		if(null == cart)
		{
			// This returns before setCenterContainer, so the screen's centre content is not
			// replaced.
			AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
			pop.showCVPDialog();
			StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_CHECKOUT);
			return;
		}
		
		try
		{
			// A bar is placed above the first row and after every matching row, so n rows produce
			// n+1 bars.
			innermost.addComponent(constructSpacerBar(1, 0));
			for (int i = 0; i < cart.getNumItems(); i++)
			{
				// get a cartItem
				JSONCartItem item = cart.getCartItem(i);
				for (int j = 0; j < item.getNumCharges(); j++)
				{
					JSONCartCharge charge = item.getCharge(j);

					// only charges of the requested type
					if (charge.getType().equalsIgnoreCase(chargeType)){
						// Build up a Container for content

						JSONBundle b = DataManager.getBundle(item.getBundleId());
						// The row's name comes from the bundle looked up by the item's bundle id,
						// not from the charge itself.
						TaxDetailContainer line = new TaxDetailContainer(b.getName(), chargeType, DataManager.formatAmount(charge.getAmount()));
						// Every row has a fixed height of 50.
						line.setPreferredH(50);
						innermost.addComponent(line);
						innermost.addComponent(constructSpacerBar(1, 0));
					}

				}
			}


		}
		catch (JSONException e)
		{
			// A JSONException ends the walk at that point. Rows already added are kept, and the
			// container is still set below.
			e.printStackTrace();
		}

		setCenterContainer(innermost);
		// Forces a new layout because the content is replaced after the form was built.
		invalidate();
	}
}
