/*
 * Lists the help topics under an information bar that shows the software version. Each topic is a
 * button whose title and content come from numbered message keys, and pressing it opens
 * SCREEN_HELPDETAIL with that pair. The action bar offers home and logout.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.User;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

public class HelpMenu extends ScrollableVehicleBaseForm {

    Container myGrid;

    /**
     * The loop runs from 1 up to this value inclusive, so keys HELP_TITLE_1 to HELP_TITLE_6 and
     * HELP_CONTENT_1 to HELP_CONTENT_6 must exist; raising it needs matching message keys.
     */
    int _numHelps = 6;
    private String TAG = "HelpMenu";
    private User _user = null;

    public HelpMenu() {

        super(Messages.getString("UCONNECT_PAYMENT_ACCOUNT") + " > " + Messages.getString("HELP"));

        String ver = P.getVersion();

        ScrollableContainer page = new ScrollableContainer(new BorderLayout());
        page.addComponent(BorderLayout.NORTH,
                new CVPInformationBar(Messages.getString("HELP") + "-" + Messages.getString("SOFTWARE_VERSION") + ": " + ver));

        Container menu = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        for (int i = 1; i <= _numHelps; i++) {
            menu.addComponent(buildRow(Messages.getString("HELP_TITLE_" + String.valueOf(i)),
                    Messages.getString("HELP_CONTENT_" + String.valueOf(i))));
            // A rule follows every row, including the last one.
            createRule(menu);
        }

        page.addComponent(BorderLayout.CENTER, menu);
        setCenterContainer(page);
    }

    private Component buildRow(String q /*question(title)*/, String a /*answer(content) */) {
        // Final so the listener below can capture it; the pair goes to SCREEN_HELPDETAIL in title,
        // content order, which HelpDetail reads as entries 0 and 1.
        final String[] strings = {q, a};
        Container cnt = new Container();

        /* Add the button to the container. */
        Button button = new TransparentButton(q);
        cnt.addComponent(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getManager().gotoScreen(WalletScreenManager.SCREEN_HELPDETAIL, strings);
            }
        });
        // Fixed row height of 40 for each help button.
        button.setPreferredH(40);
        cnt.getStyle().setPadding(0, 0, 4, 0);

        return cnt;

    }

    /**
     * There is no help button because this screen is already the help menu.
     */
    public ActionBarContainer constructActionBar() {
        ActionBarContainer searchList = new ActionBarContainer();

        searchList.addComponent(WalletScreenManager.getHomeButton());
        searchList.addComponent(WalletScreenManager.getLogoutButton());
        return searchList;
    }
}
