package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The black information sub bar (one or two texts between two grey rules) as a component.
 * VehicleBaseForm.constructInformationSubBar builds the same bar through buildInformationSubBar.
 */
public class CVPInformationSubBar extends Container {

	public CVPInformationSubBar(String text) {
		this(text, "");
	}

	public CVPInformationSubBar(String text1, String text2) {
		super(new BoxLayout(BoxLayout.Y_AXIS));
		buildInformationSubBar(this, text1, text2);
	}

	/**
	 * Fills cont, a Y_AXIS container, with the bar and returns it.
	 */
	public static Container buildInformationSubBar(Container cont, String text1, String text2) {
	    cont.addComponent(VehicleBaseForm.constructSpacerBar(1, 0x696969));	
	    Label info1 = new Label(text1);
	    Label info2 = new Label(text2);
	    Container inside = new Container(new BorderLayout());
		inside.addComponent(BorderLayout.WEST, info1);
		inside.addComponent(BorderLayout.EAST, info2);

	    inside.getStyle().setBgColor(0x000000);
	    inside.getStyle().setBgImage(null);
	    info1.getStyle().setBgColor(0x000000);
	    info1.getStyle().setBgImage(null);
	    info1.setPreferredW(390);
	    info1.setPreferredH(30);
	    info1.getStyle().setPadding(0, 0, 10, 0);
	    info2.getStyle().setBgColor(0x000000);
	    info2.getStyle().setBgImage(null);
	    info2.setPreferredW(150);
	    info2.setPreferredH(30);
	    info2.getStyle().setPadding(0, 0, 20, 0);
	    
	    //if text2 is empty, use the entire width of the bar
	    if( text2.equals("")){
	    	info1.setPreferredW(520);
	    	info2.setPreferredW(0);
	    }
	    
	    cont.addComponent(inside);
	    cont.addComponent(VehicleBaseForm.constructSpacerBar(1, 0x696969));	
	    return cont;
	}
}
