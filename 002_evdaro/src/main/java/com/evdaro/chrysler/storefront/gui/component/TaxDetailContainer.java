/*
 * Builds one fixed-width horizontal row of a tax breakdown: a spacer, the description, the short
 * user id from DataManager, the action type and the amount, with text set from the constructor
 * arguments. The column widths add up to 460 pixels, so rows stacked in a vertical list line up
 * column by column.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.storefront.data.DataManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;

public class TaxDetailContainer extends Container
{
    protected Label _space = new Label("");
    protected Label _name = new Label("");
    protected Label _user = new Label("");
    protected Label _subscription = new Label("");
    protected Label _action = new Label("");
    protected Label _cost = new Label("");

    public TaxDetailContainer(String desc, String type, String amount)
    {
        this.setLayout(new BoxLayout(BoxLayout.X_AXIS));

        _space.setPreferredW(10);
        _name.setPreferredW(150);
        _user.setPreferredW(105);
        _action.setPreferredW(105);
        _cost.setPreferredW(90);

        // LWUIT's setPadding takes top, bottom, left and right, so each column gets 14 pixels
        // above and below and none at the sides.
        _space.getStyle().setPadding(14, 14, 0, 0);
        _name.getStyle().setPadding(14, 14, 0, 0);
        _user.getStyle().setPadding(14, 14, 0, 0);
        _action.getStyle().setPadding(14, 14, 0, 0);
        _cost.getStyle().setPadding(14, 14, 0, 0);


        // add the columns
        addComponent(_space);
        // Columns are added left to right in the X_AXIS layout, so this order is the on-screen
        // order.
        addComponent(_name);
        addComponent(_user);
        addComponent(_action);
        addComponent(_cost);

        _space.setText(" ");
        _name.setText(desc);
        _user.setText(DataManager.getShortUConnectId());
        _action.setText(type);
        _cost.setText(amount);
    }
}
