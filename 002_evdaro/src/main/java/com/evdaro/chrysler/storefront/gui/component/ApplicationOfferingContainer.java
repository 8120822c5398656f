/*
 * Builds a 128x128 tile for one application: an icon button sized 40x40 sits above a centred
 * label. The label shows the application name or, when pending, the text "Pending" on a grey
 * background in the title font.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;

public class ApplicationOfferingContainer extends OfferingContainer
{
	public ApplicationOfferingContainer(Image img, String name, boolean pending)
	{
		super();
		btnIcon = new TransparentButton(img);
		setupContainer(name, pending);
	}
	
	public ApplicationOfferingContainer(TransparentButton btn, String name, boolean pending)
	{
		super();
		btnIcon = btn;
		setupContainer(name, pending);
	}

	/**
	 * btnIcon and txtName are fields inherited from OfferingContainer and are filled in by both
	 * constructors before this runs.
	 */
	private void setupContainer(String name, boolean pending)
	{
		setPreferredW(128);
		setPreferredH(128);
		// LWUIT margins run top, bottom, left, right, so this adds 5 pixels on the right of each
		// tile.
		getStyle().setMargin(0, 0, 0, 5);
		
		btnIcon.setAlignment(CENTER);
		btnIcon.setPreferredH(40);
		btnIcon.setPreferredW(40);
		btnIcon.getStyle().setMargin(40, 0, 0, 0);	// Offset the application name

		if ( pending == false ) {
			txtName = new Label(name);
			txtName.setAlignment(CENTER);
			txtName.getStyle().setFont(ResourceManager.getMainFont());
			// In the normal branch the icon has 20 pixels above and below it.
			btnIcon.getStyle().setMargin(20, 20, 0, 0);
			addComponent(btnIcon);
			addComponent(txtName);
		}
		else {	// pending
			txtName = new Label("Pending");
			txtName.setAlignment(CENTER);
			// The pending label is fixed at 38 pixels high and its background image is cleared so
			// the grey colour shows. The icon keeps 20 pixels above but only 10 below.
			txtName.setPreferredH(38);
			txtName.getStyle().setBgColor(0x555555);
			txtName.getStyle().setBgImage(null);
			txtName.getStyle().setFont(ResourceManager.getTitleFont());
			txtName.setAlignment(CENTER);
			btnIcon.getStyle().setMargin(20, 10, 0, 0);
			addComponent(btnIcon);
			addComponent(txtName);
		}
		
	}
}
