package com.evdaro.chrysler.hur.gui.component;

import com.aicas.me.java.util.Pattern;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Renders list values of the form "status~email~date" as three columns above a divider line.
 */
public class StatusItemListCellRenderer extends Container implements ListCellRenderer {

    
    private Label status = new Label();
    private Label email = new Label();
    private Label date =  new Label();
    protected Label _focus = new Label();
    /**
     * Created once when the class loads and shared by all instances.
     */
    protected static Logger logger = Log.createLogger("StatusItemListCellRenderer");

    public StatusItemListCellRenderer() {
       logger.debug("in StatusItemListCellRenderer");
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        Container eachRow = new Container(new BoxLayout(BoxLayout.X_AXIS));
        status.getStyle().setFont(ResourceManager.getMainFont());
        status.setAlignment(Component.LEFT);
        // Fixed widths of 70 and 210 for the first two columns; the date column takes its natural
        // width.
        status.setPreferredW(70);
        status.getStyle().setMargin(14, 14, 10 , 10);
        email.getStyle().setFont(ResourceManager.getMainFont());
        email.setAlignment(Component.LEFT);
        email.setPreferredW(210);
        email.getStyle().setMargin(14, 14, 10 , 10);
        date.getStyle().setFont(ResourceManager.getMainFont());
        date.setAlignment(Component.LEFT);
        date.getStyle().setMargin(14, 14, 10 , 10);
        eachRow.addComponent(status);
        eachRow.addComponent(email);
        eachRow.addComponent(date);
        addComponent(eachRow);
        Container lineContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
        // A blank 535x1 image used as the divider, drawn below the three columns.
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
     * @param value The object from the list to be rendered, as "status~email~date".
     * @return this renderer, showing the split values
     */
    @Override
    public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) {

        // A non-String value is logged here rather than thrown, and the labels keep the text of
        // the previously rendered row. A value with fewer than three parts shows the missing
        // parts as empty text.
        try {
            String jsonStatusItemDetail=(String)value;
       
            String pattern = "~";
            // The pattern is compiled again for every row that is drawn.
            com.aicas.me.java.util.Pattern splitter = com.aicas.me.java.util.Pattern.compile(pattern);
            // For example, "S~E~D" splits into {"S", "E", "D"}. Any parts after the third are
            // ignored.
            String[] result = splitter.split(jsonStatusItemDetail);
            status.setText(result.length > 0 ? result[0] : "");
            email.setText(result.length > 1 ? result[1] : "");
            date.setText(result.length > 2 ? result[2] : "");
        } catch (Exception e) {
            logger.error("Exception in getting data " + e);
        }

        return this;
    }

    /**
     * No focus component is used.
     */
    @Override
    public Component getListFocusComponent(List list) {
        // Returning null means the list draws no separate focus component.
        return null;
    }


   

}
