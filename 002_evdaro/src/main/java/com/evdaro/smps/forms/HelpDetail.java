/*
 * Shows one help topic as a title and its text under an action bar with home, help and logout
 * buttons. The constructor reads the first two entries of the given array, in the order that
 * HelpMenu builds when it opens SCREEN_HELPDETAIL.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.User;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

public class HelpDetail extends WalletBaseForm {

    Container myGrid;

    private String TAG = "HelpDetail";
    private User _user = null;

    /**
     * The array must hold at least two entries, title then content; a shorter array throws
     * ArrayIndexOutOfBoundsException, and any entries past the second are ignored.
     */
    public HelpDetail(String[] strings) {

        super(Messages.getString("WALLET") + " > " + Messages.getString("HELP_DETAIL"));

        ScrollableContainer page = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
        page.addComponent(constructVerticalSpacer(4));

        // The pair is shown inside a scrollable container, so long help text can be scrolled.
        page.addComponent(L.vertDisplayContent(strings[0], strings[1]));
        setCenterContainer(page);

    }

    public ActionBarContainer constructActionBar() {
        ActionBarContainer searchList = new ActionBarContainer();

        searchList.addComponent(WalletScreenManager.getHomeButton());
        searchList.addComponent(WalletScreenManager.getHelpButton());
        searchList.addComponent(WalletScreenManager.getLogoutButton());
        return searchList;
    }

    /* (non-Javadoc)
    * @see com.evdaro.smps.forms.WalletBaseForm#callSuccess(java.lang.Object)
    */
    public void callSuccess(Object object) {
    }

    /* (non-Javadoc)
    * @see com.evdaro.smps.forms.WalletBaseForm#callFailure(java.lang.String)
    */
    public void callFailure(String errorDesc) {

    }
}
