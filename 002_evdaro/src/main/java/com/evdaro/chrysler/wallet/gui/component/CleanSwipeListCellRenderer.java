/*
 * Renders each row of an LWUIT list of payment transactions as a chevron, the transaction
 * description and a dollar price with an optional billing-cycle suffix, over a thin separator
 * line. The constructor builds the row layout once. The list then calls
 * getListCellRendererComponent for each visible row and paints this same container every time, so
 * every label is rewritten on each call.
 */
package com.evdaro.chrysler.wallet.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

public class CleanSwipeListCellRenderer extends Container implements ListCellRenderer
{
    private Label _chevron = new Label("");
    private Label _subName = new Label("");
    protected Label _cost= new Label("");
    protected Label _vehicleName= new Label("");
    protected Label _UNUSED= new Label("");
        
    /**
     * Builds a vertical box with a horizontal row of four fixed-width labels on top and the
     * separator below; the 50-pixel preferred height has to cover both.
     */
    public CleanSwipeListCellRenderer()
    {

        this.setPreferredH(50);
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        styleChevron();
        
        _chevron.setPreferredW(80);
        _subName.setPreferredW(260);
        _cost.setPreferredW(200);
        _UNUSED.setPreferredW(0);
                
        Container labelContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
        labelContainer.addComponent(_chevron);
        labelContainer.addComponent(_subName);
        labelContainer.addComponent(_cost);
        labelContainer.addComponent(_UNUSED);
 
        addComponent(labelContainer);
        // A one-pixel-high image as wide as the display, filled white, serves as the separator;
        // clearing the background image keeps the theme from painting over it.
        Label s = new Label(Image.createImage(Display.getInstance().getDisplayWidth(), 1, 0xffffff));
        s.getStyle().setFgColor(0x888888);
        s.getStyle().setBgImage(null);
        this.addComponent(s);
    }
       
    private void styleChevron()
    {
        _chevron.setAlignment(CENTER);
        _chevron.setText(">");
        _chevron.getStyle().setFont(ResourceManager._titleFont);
        _chevron.getSelectedStyle().setFont(ResourceManager._titleFont);
     
    }
    
    /**
     * value must be a PaymentTransaction with a non-null cycle. Example: "1999" shows as "19.99"
     * and "05" as ".05"; a shorter amount is padded with zeros first, so "5" also shows as ".05".
     */
    public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) 
    {
        //This assumes a specialized model. An ad-hoc model can be used to make it more reusable
        PaymentTransaction item = (PaymentTransaction)value;
        
        // chevron
        _chevron.setText(">");
        
        // subscription name
        _subName.setText(item.getTxnDescription());

        //get amount field (in cents) and insert the decimal point
        String txnAmount = item.getTxnAmount();
        while (txnAmount.length() < 2) txnAmount = "0" + txnAmount;
        // Splits off the last two digits as cents, so "12345" becomes "123" + "." + "45" =
        // "123.45". A null amount throws NullPointerException.
        String temp = txnAmount.substring(0,txnAmount.length()-2) + "."
        + txnAmount.substring(txnAmount.length()-2);

        
        // Cycle codes are matched exactly and case-sensitively. "MONTH" with amount "1999" shows
        // "$19.99/" followed by the localized MONTHLY text, and any other code shows only the
        // price.
        if(item.getCycle().equals("MONTH"))
        {
            _cost.setText("$" + temp + "/" + Messages.getString("MONTHLY"));
        }
        else if(item.getCycle().equals("DAY"))
        {
            _cost.setText("$" + temp + "/" + Messages.getString("DAY"));
        }
        else if(item.getCycle().equals("YEAR"))
        {
            _cost.setText("$" + temp + "/" + Messages.getString("YEARLY"));
        }
        else
        {
           _cost.setText("$" + temp);
        }
        
        // Reset on every call because the one container is reused for every row.
        _UNUSED.setText("");
        
        return this;
    }
    
    /**
     * Returning null means no separate focus component is drawn over the selected row.
     */
    public Component getListFocusComponent(List list) 
    {
        return null;
    }
}
