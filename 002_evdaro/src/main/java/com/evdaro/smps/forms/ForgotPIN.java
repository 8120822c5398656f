/*
 * Shows a form titled Wallet > Forgot PIN that holds only an information bar, a vertical spacer
 * and an empty vertical container. The action listener, both navigation hooks and both server
 * callbacks have empty bodies, so the form neither reacts to events nor handles results.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.sun.lwuit.Container;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

public class ForgotPIN extends WalletBaseForm implements ActionListener {

    TextField entry = TextFieldFactory.createTextField(1);

    /**
     * Static, so the information bar text is looked up once when the class loads.
     */
    static private String _infoBar = Messages.getString("WALLET_MAIN_MENU");

    public ForgotPIN() {
        super(Messages.getString("WALLET") + " > " + Messages.getString("FORGOT_PIN"));

        // Added below the spacer with no children, so it takes up no visible content.
        Container info = new Container(new BoxLayout(BoxLayout.Y_AXIS));

        Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));

        main.addComponent(new CVPInformationBar(_infoBar));
        main.addComponent(constructVerticalSpacer(20));

        main.addComponent(info);

        // add to center container
        setCenterContainer(main);

    }

    /**
     * @see com.sun.lwuit.events.ActionListener#actionPerformed(com.sun.lwuit.events.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {

    }

    protected void GotoForgotPIN() {

    }

    protected void GotoUserList() {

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
