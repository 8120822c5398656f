/*
 * Shows one purchase as a horizontal row: the bundle's image, the bundle name, two fixed notice
 * texts and a checkbox. The constructor resolves the bundle and license through DataManager and
 * lets JSONException reach the caller. The accessors expose the checkbox state and the purchase's
 * IDs so a screen can act on the rows the user has selected.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BoxLayout;

import org.json.me.JSONException;

public class ApplicationRemovalNoticeContainer extends Container
{
	CheckboxButton _check;
	
	JSONPurchase _purchase;
	
	public ApplicationRemovalNoticeContainer(JSONPurchase purchase, ImageLoader _imgLoader)
	throws JSONException
	{
		super();

		_purchase = purchase;

		setLayout(new BoxLayout(BoxLayout.X_AXIS));
		// LWUIT padding runs top, bottom, left, right, so this gives 10 pixels above and 10 below.
		getStyle().setPadding(10, 10, 0, 0);	// T B L R

		// The bundle is looked up by the purchase's bundle ID, and the license is then found
		// inside that bundle.
		JSONBundle bundle = DataManager.getBundle(purchase.getBundleId());
		JSONLicense license = bundle.getLicenseById(purchase.getLicenseId());
		license.getPricePoint(0);

		// The image is requested at 125x125 but the label's preferred width is 100.
		Label lbl = _imgLoader.getLabelImage(bundle.getImages(), 125, 125);
		lbl.setPreferredW(100);
		addComponent(lbl);

		// Every text column uses 20 pixels of top padding and 5 on the right, so the columns line
		// up vertically.
		TextArea txt = new TextArea(3, 30);
		txt.setText(bundle.getName());
		txt.setPreferredW(100);
		txt.getStyle().setPadding(20, 0, 0, 5);
		addComponent(txt);

		txt = new TextArea(3, 40);
		txt.setText("Subscription Service charged Monthly $.99");
		txt.setEditable(false);
		txt.setPreferredW(130);
		txt.getStyle().setPadding(20, 0, 0, 5);
		addComponent(txt);
		
		txt = new TextArea(3, 40);
		txt.setText("App Removal Date: May 31, 2012");
		txt.setPreferredW(130);
		txt.getStyle().setPadding(20, 0, 0, 5);
		addComponent(txt);

		_check = new CheckboxButton(true, false);
		_check.setPreferredW(100);
		addComponent(_check);
	}

	/**
	 * Reflects the user's current choice in the checkbox, not any stored state.
	 */
	public boolean isSelected()
	{
		return _check.isSelected();
	}
	
	/**
	 * These values are read from the stored purchase each time, so they can throw JSONException
	 * just as the purchase getters do.
	 */
	public long getBundleId() throws JSONException
	{
		return _purchase.getBundleId();
	}

	public long getLicenseId() throws JSONException
	{
		return _purchase.getLicenseId();
	}

}
