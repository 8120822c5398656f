/*
 * Base for wallet screens built on the scrollable vehicle form. Both constructors pass only the
 * title upward, buildLayout adds an info-bar header to the content area, and the two call
 * callbacks do nothing here.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.CVPTitleHeader;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.sun.lwuit.Container;

public class WalletBaseForm extends ScrollableVehicleBaseForm{

	public WalletBaseForm(String title) {
		this(title,"");
	}

	public WalletBaseForm(String title,String infoBar) {
	    super(title);
	}
	
	private void buildLayout(String infoBar) {
	    Container center = getContentArea();
		CVPTitleHeader hdr = new CVPTitleHeader(infoBar);
		
		center.addComponent(hdr);		
	}

	public void callSuccess(Object obj) {
	}

	public void callFailure(String errorDesc) {
	}

}
