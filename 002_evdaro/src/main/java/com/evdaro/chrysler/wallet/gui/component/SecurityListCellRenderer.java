/*
 * Renders security-question entries as one line of question text over a one-pixel white rule,
 * reusing a single container for every row of the list. Two static helpers build thin coloured
 * bars for use as separators.
 */
package com.evdaro.chrysler.wallet.gui.component;

import com.evdaro.smps.pojo.QuestionAnswer;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

public class SecurityListCellRenderer extends Container implements ListCellRenderer
{
    private Label _chevron = new Label("");
    private Label _question = new Label("");

        
    public SecurityListCellRenderer()
    {
        setPreferredH(50);
        
        _question.setPreferredW(540);
                
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
 
        addComponent(_question);
        
        Label l = new Label(Image.createImage(535,1));
        l.getStyle().setFgColor(0xffffff);
        l.getUnselectedStyle().setFgColor(0xffffff);
        l.getStyle().setBgImage(null);
        l.setAlignment(LEFT);
        this.addComponent(l);

    }
    
    /**
     * Casts value to QuestionAnswer, so any other element type throws ClassCastException; only the
     * question text is shown.
     */
    public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) 
    {
        //This assumes a specialized model. An ad-hoc model can be used to make it more reusable
        QuestionAnswer item = (QuestionAnswer)value;
        
        list.getSelectedItem();
        
         _question.setText(item.question);
        
        return this;
    }
    
    public Component getListFocusComponent(List list) 
    {
        return null;
    }
    
	public static Component constructSeparatorLine() 
    {
		return constructSpacerBar(1, 0x696969);	//line
	}
    
	/**
	 * Builds a label around a 1-pixel-wide image of the given height, filled with color; padding
	 * and the background image are cleared so only that image shows.
	 */
	public static Label constructSpacerBar(int height, int color) 
    {
		Label l = new Label(Image.createImage(1, height, color));
		l.getStyle().setPadding(0, 0, 0, 0);
		l.getStyle().setBgImage(null);
		return l;
	}
}
