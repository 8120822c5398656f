/*
 * Base for menu screens whose buttons each open another screen. A subclass passes parallel arrays
 * of labels and screen codes, plus info-bar text, then calls buildMenu, which draws one button per
 * label. Pressing a button calls gotoScreen with the code at the same index.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Sets up a form with a simple menu whose items navigate to other screens. This assumes
 * a component with a BoxLayout.Y_AXIS as the center container.
 */
public abstract class SimpleMenuBaseForm extends ScrollableVehicleBaseForm {

    /**
     * These fields are static, so they are shared by every subclass; buildMenu reads whichever
     * arrays the most recently constructed menu form stored. Calling buildMenu right after super,
     * as SettingsMenu does, keeps the values matched.
     */
    static String[] _menuItems;
    static String _infoBar;
    static int[] _menuCmds;

    public SimpleMenuBaseForm(String title, String[] menuItems, int[] menuCmds, String infoBar) {
        super(title);
        SimpleMenuBaseForm._menuItems = menuItems;
        SimpleMenuBaseForm._infoBar = infoBar;
        SimpleMenuBaseForm._menuCmds = menuCmds;
    }
    
    public void buildMenu() {
        ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

        main.addComponent(new CVPInformationBar(_infoBar));

        Container menu = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        // The loop is driven by the label array, so _menuCmds must be at least as long, or
        // indexing it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < _menuItems.length; i++) {
            // The code is copied into a final local so that each listener keeps its own value,
            // which is needed because the anonymous listener cannot capture the changing loop
            // index.
            final int cnt = _menuCmds[i];
                Button b = new TransparentButton(_menuItems[i]);
                // Each button gets a fixed 44-pixel height and fixed margins, and a separator line
                // is added after every button, including the last.
                b.setPreferredH(44);
                b.getStyle().setMargin(0, 0, 10, 20);
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        getManager().gotoScreen(cnt);
                    }
                });
                menu.addComponent(b);
                menu.addComponent(constructSeparatorLine());
        }

        main.addComponent(menu);
        setCenterContainer(main);
    }

    public void callSuccess(Object object) {
        // not used
        
    }

    public void callFailure(String errorDesc) {
        // not used
        
    }

}
