/*
 * Shows a form whose five border regions each hold an empty label, so nothing visible is drawn;
 * ScreenManager builds it for BLANK_SCREEN.
 */
package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;

public class BlankScreen extends ScrollableVehicleBaseForm {
    
    public BlankScreen() {
    	super();
    	layoutForm();
    }
    
    public void layoutScreen() {
        // Passing false skips the scrollable center container, so the empty labels from layoutForm
        // fill the form.
        super.layoutScreen(false);
    }
    
    public void layoutForm() {
		// make every element blank
		getContentPane().addComponent(BorderLayout.NORTH, new Label(""));
		getContentPane().addComponent(BorderLayout.SOUTH, new Label(""));
		getContentPane().addComponent(BorderLayout.WEST, new Label(""));
		getContentPane().addComponent(BorderLayout.EAST, new Label(""));
		getContentPane().addComponent(BorderLayout.CENTER, new Label(""));
    }

}
