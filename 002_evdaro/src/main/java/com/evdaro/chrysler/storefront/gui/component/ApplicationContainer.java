/*
 * Lays out application tiles in a vertical stack of rows. Each added tile goes into the last row
 * until that row reports it is full; then a new row is appended.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

public class ApplicationContainer extends Container
{
	public ApplicationContainer()
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
	}

	/**
	 * This overloads the Container method for tiles only. A plain Component argument still reaches
	 * Container's own addComponent.
	 */
	public void addComponent(ApplicationOfferingContainer cmp)
	{
		ApplicationRowContainer appRow = getNextAvailableRow();
		appRow.addApplication(cmp);
	}

	private ApplicationRowContainer getNextAvailableRow()
	{
		int count = getComponentCount();
		ApplicationRowContainer row;
		if ( count == 0 ) {
			// create the first row
			row = new ApplicationRowContainer();
			super.addComponent(row);
		}
		else {
			// See if we can fill an existing row
			row = (ApplicationRowContainer) getComponentAt(count-1);
			if ( row.canAddApplication() ) {
				// done;
			}
			else {
				row = new ApplicationRowContainer();
				super.addComponent(row);
			}
		}
		return row;
	}
}
