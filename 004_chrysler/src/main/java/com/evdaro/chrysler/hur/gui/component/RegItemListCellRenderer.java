package com.evdaro.chrysler.hur.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

/**
 * List cell renderer for registration screen items.
 */

public class RegItemListCellRenderer extends Container implements ListCellRenderer {
    public static final String PREFIX_CARET = ">  ";

    protected Label _name = new Label("");
    protected Label _focus = new Label();

    /**
     * One title row above a 1-pixel separator. The separator is 535 wide, the same as the title's
     * preferred width.
     */
    public RegItemListCellRenderer() {
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        _name.setPreferredH(44);
        _name.setPreferredW(535);
        _name.getStyle().setFont(ResourceManager.getTitleFont());
        _name.getStyle().setFgColor(0xffffff);
        _name.getStyle().setBgColor(0x000000);
        // Margins are top, bottom, left, right, so this indents the text 14 on each side.
        _name.getStyle().setMargin(0, 0, 14, 14);
        _name.setAlignment(Component.LEFT);
        addComponent(_name);
        

  
        Container lineContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
        // A blank 535x1 image used as the divider line between rows.
        Label line = new Label(Image.createImage(535,1));
        line.getStyle().setFgColor(0x424242);
        line.getUnselectedStyle().setFgColor(0x424242);
        line.getStyle().setBgImage(null);
        line.setAlignment(Component.LEFT);        
        lineContainer.addComponent(line);
        addComponent(lineContainer);
    }

    /**
     * Implementation of ListCellRenderer.getListCellRendererComponent. This is
     * called to get the component for each row in a list.
     *
     * @param list the list being rendered
     * @param value The object from the list to be rendered.
     * @return this renderer, showing the value's text
     */
    @Override
    public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) {

        // The same renderer instance is reused for every row, and only the text changes. A null
        // value throws NullPointerException here.
        _name.setText(value.toString());
       
        return this;
    }

    /**
     * Returns the component used to paint the focus.
     */
    @Override
    public Component getListFocusComponent(List list) {
        // The empty label is returned as the focus component, so no focus content is drawn.
        return _focus;
    }
}
