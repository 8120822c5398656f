/*
 * Holds one horizontal row of at most four application tiles, and puts a 10-pixel spacer before
 * each one.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

public class ApplicationRowContainer extends Container
{
	/**
	 * Counts tiles only, not spacers, so a full row has eight children.
	 */
	private int _count = 0;

	public ApplicationRowContainer()
	{
		super(new BoxLayout(BoxLayout.X_AXIS));
	}

	public boolean addApplication(ApplicationOfferingContainer app)
	{
		// Returns false without adding anything once four tiles are present. ApplicationContainer
		// checks canAddApplication first.
		if ( canAddApplication() == false ) {
			return false;
		}
		Container spacer = new Container();
		spacer.setPreferredW(10);
		spacer.getStyle().setBgColor(0xff00ff);
		addComponent(spacer);
		addComponent(app);
		_count += 1;
		return true;
	}

	public boolean canAddApplication()
	{
		return ( _count < 4 );
	}
}
