/*
 * Resets the wallet PIN using a token sent by email. The user types the token and then the new PIN
 * twice, and the reset button is enabled only while both PIN entries are non-empty and equal.
 * Pressing it runs the reset request on a background thread and then logs in with the new PIN,
 * storing the session in the shared P fields. Each outcome goes back to the UI thread through
 * Display.callSerially, which ends the wait dialog, shows a message and moves the screen stack.
 * The change listeners depend on constructActionBar having created the reset button.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class EmailReset extends WalletBaseForm {

    Container myGrid;

    private CVPTextField _newPIN1 = null;
    private CVPTextField _newPIN2 = null;
    private CVPTextField _sessionContext = null;
    /**
     * Log tag passed to Logger.debug in doAuth, callSuccess and callFailure.
     */
    private String TAG = "PINForgot2";

    /**
     * Created in constructActionBar; fieldChanged calls it unguarded, so that method must have run
     * before either PIN field changes.
     */
    private ActionBarButton _resetButton;

    /**
     * Static, so the message is looked up once when the class loads, not on each construction.
     */
    static private String _infoBar = Messages.getString("RESET_PIN");

    public EmailReset() {
        super(Messages.getString("WALLET") + " > " + Messages.getString("PIN_RESET_TITLE"));

        Container page = L.startPage();

        _newPIN1 = TextFieldFactory.createPINTextField(1);
        _newPIN2 = TextFieldFactory.createPINTextField(1);
        // Holds the emailed token; it uses the PIN field factory and is limited to six characters.
        _sessionContext = TextFieldFactory.createPINTextField(1);

        page.addComponent(new CVPInformationBar(_infoBar));
        page.addComponent(new Label(Messages.getString("UCONNECT_ACCOUNT") + ": " + P.getUconnectUserId()));

        Container row = L.startRow();
        row.addComponent(L.vertEdit(Messages.getString("TOKEN_EMAIL") + ":", _sessionContext, ""));
        page.addComponent(row);

        page.addComponent(constructVerticalSpacer(7));

        row = L.startRow();
        _newPIN1.setPreferredW(100);
        // In debug data mode both PIN fields are prefilled with the same value, so they already
        // match and the button can be enabled without typing.
        row.addComponent(L.vertEdit(Messages.getString("NEW_PIN_FOUR_DIGITS") + ":", _newPIN1, P.isDebugData() ? "1111" : ""));
        row.addComponent(constructHorizontalSpacer(20));
        row.addComponent(L.vertEdit(Messages.getString("RE-ENTER_NEW_PIN") + ":", _newPIN2, P.isDebugData() ? "1111" : ""));
        page.addComponent(row);
        page.addComponent(constructVerticalSpacer(20));

        _newPIN1.setMaxSize(4);
        _newPIN2.setMaxSize(4);
        _sessionContext.setMaxSize(6);

        ScrollableContainer _scrollable = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
        Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        main.addComponent(page);
        _scrollable.addComponent(main);
        // add to center container
        setCenterContainer(_scrollable);

        // Only the two PIN fields have listeners, so editing the token never changes the button
        // state.
        _newPIN1.addDataChangeListener(new DataChangedListener() {
            public void dataChanged(int type, int index) {
                fieldChanged();
            }
        });

        _newPIN2.addDataChangeListener(new DataChangedListener() {
            public void dataChanged(int type, int index) {
                fieldChanged();
            }
        });

    }

    protected void fieldChanged() {
        // An empty first entry disables the button even when the second is also empty; for example
        // "1234" against "1243" disables it, and "1234" against "1234" enables it.
        if ((_newPIN1.getText().equals("")) || (!_newPIN1.getText().equals(_newPIN2.getText()))) {
            _resetButton.setEnabled(false);
        } else {
            _resetButton.setEnabled(true);
        }

    }

    public ActionBarContainer constructActionBar() {
        ActionBarContainer ab = new ActionBarContainer();

        _resetButton = new ActionBarButton(Messages.getString("RESET_PIN"));
        _resetButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                callEmailReset();
            }
        });
        ab.addComponent(_resetButton);
        return ab;
    }

    private Component gotoCallAPI(String emailOptionOne) {
        return null;
    }

    /**
     * Submits the emailed token and the new PIN to reset the PIN
     */
    public void callEmailReset() {

        // The PINs are checked again here because this method is public and can be reached without
        // the button. An empty first entry or a mismatch is rejected.
        if (_newPIN1.getText().equals("") || !_newPIN1.getText().equals(_newPIN2.getText())) {
            callFailure(Messages.getString("NEW_PIN_ENTRIES"));
            return;
        }

        Runnable runnable = new Runnable() {

            public void run() {

                // Blocking network call, which is why it runs off the UI thread; the first PIN
                // entry is sent for both PIN arguments.
                ClientResponse response = P.smpsApi.authEmailReset(P._uConnectId, _sessionContext.getText(), _newPIN1.getText(), _newPIN1.getText());

                // Status "0" means the reset succeeded; the login is attempted only then, through
                // the short-circuit of the condition.
                if (response != null && response.getStatus().equals("0") && doAuth()) {

                    callSuccessEmailReset(null);

                } else if (response != null && response.getStatus().equals("0")) {
                    // The PIN was reset but the login with it failed.
                    callFailureAuth(response.getErrorNo());
                } else {
                    // A null response is mapped to an empty error number, so the string compares
                    // in callFailureEmailReset never see null.
                    callFailureEmailReset(response != null ? response.getErrorNo() : "");
                }

            }
        };

        (new Thread(runnable)).start();
        // Pushes screen 82 and shows the wait dialog while the request runs; each result handler
        // ends the dialog, and the success and auth-failure handlers pop this screen first.
        this.getManager().gotoScreen(82);
        L.startWaitDialog(Messages.getString("REQEUST_PIN_RESET_EMAIL"), "");
    }

    /**
     * Authenticate with SMPS Server
     */
    protected boolean doAuth()
    {
        // The shared user id is used as the account number for the login, with the freshly chosen
        // PIN as the password.
        String mobileNumber = P._uConnectId;
        String password = _newPIN1.getText();
        ClientResponse response = P.smpsApi.authenticateUserClientWallet(mobileNumber, password);

        Logger.debug(this.TAG, "response.status=" + (response != null ? response.getStatus() : null));

        // if authentication is success 
        if (response != null && response.getStatus().equals("0")) {
            // These shared fields mark the wallet as logged in for the rest of the program; they
            // are written from the background thread.
            P.accountNumber = mobileNumber;
            P.user = response;

            if (response.getDefaultPayment() != null) {
                // Left unchanged when the response has no default payment, so an earlier key stays
                // in place.
                P.defaultPaKey = response.getDefaultPayment().getPaKey();
            }

            P.registered = true;
            P.loggedIn = true;

            return true;
        }
        return false;
    }

    /**
     * Shows the reset confirmation and leaves the reset screens
     */
    public void callSuccessEmailReset(final Object object) {

        Display.getInstance().callSerially(new Runnable() {

            @Override
            public void run() {
                L.endWaitDialog();
                ConfirmationDialog.showDialog(Messages.getString("PIN_RESET_TITLE"), Messages.getString("PIN_RESET"),
                        Messages.getString("OK"), "");
                // Pops the screen pushed in callEmailReset before leaving the reset flow.
                getManager().popScreen();

                // In mode 1 the two screens under it are popped as well; in any other mode the
                // security list is shown instead.
                if (P._mode == 1) {
                    EmailReset.this.getManager().popScreen();    // Remove EmailReset Screen
                    EmailReset.this.getManager().popScreen();    // Remove PIN Reset Dialog
                } else {
                    getManager().gotoScreen(WalletScreenManager.SCREEN_SECURITYLIST);
                }

            }
        });
    }

    public void callFailureEmailReset(final String errorNo) {

        Display.getInstance().callSerially(new Runnable() {

            @Override
            public void run() {
                L.endWaitDialog();
                // Error number 10209 and 10201 each select their own dialog; any other value,
                // including "", falls through to the communication error.
                if (errorNo.equals("10209"))
                {
                    ConfirmationDialog.showDialog(Messages.getString("TEMP_PIN_EXP"),
                            Messages.getString("TEMP_PIN_EXP_DESC"), Messages.getString("OK"), "");

                } else if (errorNo.equals("10201")) {
                    ConfirmationDialog.showDialog(Messages.getString("ERROR"),
                            Messages.getString("INCORRECT_TEMP_PIN"), Messages.getString("OK"), "");

                } else {
                    ConfirmationDialog.showDialog(Messages.getString("ERROR"),
                            Messages.getString("COMM_ERROR_DETAIL"), Messages.getString("OK"), "");
                }
                // The screen pushed in callEmailReset is not popped here; goBackToScreen returns
                // to the email-auth screen so the token can be entered again.
                getManager().goBackToScreen(WalletScreenManager.SCREEN_AUTHEMAIL);
                repaint();
            }
        });
    }

    protected void callFailureAuth(final String errorNo) {

        Display.getInstance().callSerially(new Runnable() {

            @Override
            public void run() {
                L.endWaitDialog();
                ConfirmationDialog.showDialog(Messages.getString("ERROR"),
                        Messages.getString("PIN_SUCCESS_AUTH_FAIL"), Messages.getString("OK"), "");
                // The reset itself succeeded, so the user is sent to the login screen to sign in
                // with the new PIN.
                getManager().popScreen();
                getManager().gotoScreenDirect(WalletScreenManager.SCREEN_LOGIN);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.evdaro.smps.forms.WalletBaseForm#callSuccess(java.lang.Object)
     */
    public void callSuccess(Object object) {

        // Most be called from the Runnable or the Thread.
        // object is whatever data was returned from the server

        if (object != null) {
            Logger.debug(TAG, "callSuccess(): " + object.toString());
        }

        L.endWaitDialog();
        ConfirmationDialog.showDialog(Messages.getString("PIN_CHANGE"), Messages.getString("PIN_CHANGED"), Messages.getString("OK"), "");
        getManager().gotoScreen(WalletScreenManager.SCREEN_MAINMENU);
    }

    /**
     * Callback method used to handle a failure occurrence
     * 
     * @param errorDesc
     *            Description of the issue that occurred
     */
    public void callFailure(String errorDesc) {

        Logger.debug(TAG, "callFailure(): " + errorDesc);

        // Most be called from the Runnable or the Thread.
        L.endWaitDialog();
        // Also used by callEmailReset for the PIN mismatch check, before the request thread or the
        // wait dialog is started.
        ConfirmationDialog.showDialog(Messages.getString("PIN_NOT_CHANGED"), errorDesc, Messages.getString("OK"), "");
        getManager().popScreen(); // remove the "please wait" screen
        getManager().goBackToScreen(WalletScreenManager.SCREEN_AUTHEMAIL);
        repaint();
    }

}
