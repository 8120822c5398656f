/*
 * Builds a fixed-size 178x180 tile for a featured offering, with a centered 125x125 icon button on
 * top. A normal offering shows the name and price below the icon. An offering with a download
 * pending shows only a grey label with a localized message. The vertical layout comes from
 * OfferingContainer's no-argument constructor, which runs implicitly before setupContainer.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CenteredBoxLayout;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

public class FeaturedOfferingContainer extends OfferingContainer
{	
	public FeaturedOfferingContainer(Image img, String name, String price, boolean pendingDownload) {
		
		btnIcon = new TransparentButton(img);
		
		setupContainer(name, price, pendingDownload);
		
	}
	
	/**
	 * Takes a ready-made button, such as one from ImageLoader.getButtonImage, whose icon may still
	 * be replaced once its image arrives.
	 */
	public FeaturedOfferingContainer(TransparentButton btn, String name, String price, boolean pendingDownload) {
		
		btnIcon = btn;
		
		setupContainer(name, price, pendingDownload);
		
	}
	
	private void setupContainer(String name, String price, boolean pendingDownload) {
		
		this.setPreferredW(178);
		this.setPreferredH(180);

		btnIcon.setAlignment(Component.CENTER);
		btnIcon.setPreferredH(125);
		btnIcon.setPreferredW(125);
		this.addComponent(btnIcon);
		
		if(!pendingDownload) {
			Container spacer = new Container();
			spacer.setPreferredH(5);
			this.addComponent(spacer);
			
			//Make sure we have valid data
			if(name != null) {
				txtName = new Label(name);
				txtName.setAlignment(Component.CENTER);
				this.addComponent(txtName);
			}
			
			txtPrice = new Label(price);
			txtPrice.setAlignment(Component.CENTER);
			this.addComponent(txtPrice);
		} else {
			txtName = new Label(Messages.getString("PurchaseButton.PENDING"));
			txtName.setAlignment(Component.CENTER);
			txtName.setPreferredH(40);
			txtName.setPreferredW(125);
			txtName.getStyle().setBgColor( 0x555555 );
			// Clearing the background image in both the normal and selected styles lets the flat
			// grey colour show whether or not the label has focus.
			txtName.getStyle().setBgImage( null );
			txtName.getSelectedStyle().setBgColor( 0x555555 );
			txtName.getSelectedStyle().setBgImage( null );
	
			Container c = new Container(new CenteredBoxLayout(BoxLayout.X_AXIS));
			c.addComponent(txtName);
			this.addComponent(c);		
		}
		
	}
}
