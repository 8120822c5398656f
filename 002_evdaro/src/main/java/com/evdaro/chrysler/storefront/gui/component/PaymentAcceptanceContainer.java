/*
 * Lays out one purchasable bundle in a single horizontal row: the caller's icon, a name button, a
 * two-row summary, a four-row terms text and an acceptance checkbox. Tapping the name navigates to
 * another screen with the bundle. isAccepted reports the checkbox state, which callers read before
 * going on with payment.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CenteredBoxLayout;
import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

public class PaymentAcceptanceContainer extends Container{
	
	protected CheckboxButton _accepted = new CheckboxButton(true, true);
	protected JSONBundle _bundle;
	
	public PaymentAcceptanceContainer(Label icon, JSONBundle bundle, String name, String summary, String terms) {
		super();

		_bundle = bundle;
		
		this.setLayout(new BoxLayout(BoxLayout.X_AXIS));		
				
		// This changes the style of the caller's label directly, adding padding on one side.
		icon.getStyle().setPadding(0, 0, 0, 15);
		this.addComponent(icon);
		TransparentButton txtName = new TransparentButton(name);
		txtName.setPreferredW(140);
		txtName.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt) 
			{
				// Uses the enclosing instance's _bundle field, so the bundle passed to the
				// constructor goes to the screen manager when the name is tapped.
				StorefrontScreenManager.getInstance().gotoNewScreen(7, PaymentAcceptanceContainer.this._bundle);
			}		    			
		});
		this.addComponent(txtName);
		
		// The summary is read-only, sized at 2 rows of 14 columns, and is centered vertically in
		// its own container so it lines up with the taller terms area.
		TextArea txtSummary = new TextArea(summary, 2, 14, TextArea.UNEDITABLE);
		txtSummary.setPreferredW(130);
		Container summaryContainer = new Container( new CenteredBoxLayout(BoxLayout.Y_AXIS));
		summaryContainer.addComponent(txtSummary);
		this.addComponent( summaryContainer );
				
		// The terms area is read-only with 4 rows of 21 columns, making it the tallest item in the
		// row.
		TextArea txtTerms = new TextArea(terms, 4, 21, TextArea.UNEDITABLE);
		txtTerms.setText(terms);
		txtTerms.setPreferredW(170);
		Container termsContainer = new Container( new CenteredBoxLayout(BoxLayout.Y_AXIS));
		termsContainer.addComponent(txtTerms);
		this.addComponent( termsContainer );
		
		this.addComponent(_accepted);
	}
	
	/**
	 * Reads the checkbox's current selection, so the result follows the user's latest tap rather
	 * than any value captured at construction.
	 */
	public boolean isAccepted() {
		return _accepted.isSelected();
	}
}
