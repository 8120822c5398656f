/*
 * Loads the user's stored security questions and the full set of selectable questions, then shows
 * the stored ones as a list the user can pick from to edit. The constructor calls callAPI, which
 * starts a worker thread and opens a wait dialog. The worker fills the shared fields
 * P._UserSecurityQuestions and P._securityQuestions. It then calls callSuccess or callFailure, and
 * each of these uses Display.callSerially to close the dialog on the UI thread. On success,
 * buildContent reads P._UserSecurityQuestions to choose between the list and an empty-state label,
 * so both shared fields must be set before it runs.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.chrysler.wallet.gui.component.SecurityListCellRenderer;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.WalletAPI;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

import org.microemu.log.Logger;

/**
 *
 * Implements the list of the user's security questions found in the Wallet
 */

public class SecurityList extends ScrollableVehicleBaseForm implements WalletAPI {
    /**
     * Built once when the class loads, by joining three localized labels with " > " to form the
     * navigation trail shown as the form title.
     */
    private static final String _breadcrumb = Messages.getString("WALLET") + " > " +
        Messages.getString("SETTINGS") + " > " + Messages.getString("EDIT_SECURITY");
    private static final String _infobar = Messages.getString("EDIT_SECURITY");
    protected static final String TAG = "SecurityList";

    private final String[] _editItems = {
            Messages.getString("CHANGE_PAYMENT_OPTION"),
            Messages.getString("DELETE_SUBSCRIPTION") };

    /**
     * Constructor for the Security List screen.
     */
    public SecurityList() {
        super(_breadcrumb);
        // The form has no centre content until the background load finishes and callSuccess runs
        // buildContent.
        callAPI();
    }

    /**
     * Must run on the UI thread, because it replaces the centre container; it rebuilds the whole
     * content from the current shared vector each time it is called.
     */
    private void buildContent() {
        ScrollableContainer main = new ScrollableContainer(new BoxLayout(
                BoxLayout.Y_AXIS));
        // An empty vector, which includes the error-10100 case in callAPI, shows only a label
        // instead of the info bars and list.
        if (P._UserSecurityQuestions.size() > 0) {
            main.addComponent(new CVPInformationBar(_infobar)); // top gray bar
            main.addComponent(new CVPInformationSubBar(Messages.getString("SELECT_TO_EDIT_OR_DELETE"))); // text
            // under
            // _infobar
            // gray
            // bar
            main.addComponent(buildLCR(new List(P._UserSecurityQuestions)));
        } else {
            main.addComponent(new Label(Messages
                    .getString("NO_SECURITY_QUESTIONS")));
        }
        setCenterContainer(main);
    }

    /**
     * Returns the same List it was given, now with the renderer and selection listener attached,
     * so it can be added directly as a component.
     */
    private Component buildLCR(final List items) {
        items.setListCellRenderer(new SecurityListCellRenderer());
        items.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The List was built from P._UserSecurityQuestions, so the selected row index is
                // also the position of that question in the shared vector; the edit screen
                // receives it as an Integer.
                Integer idx = new Integer(items.getSelectedIndex());
                WalletScreenManager.getInstance().gotoScreen(WalletScreenManager.SCREEN_SECURITYEDIT, idx);
            }
        });
        return items;
    }

    @Override
    public ActionBarContainer constructActionBar() {
        // construct the action bar
        
        ActionBarContainer _searchList = new ActionBarContainer();
        // Unlike the sign-up screens, this action bar has only navigation buttons; editing starts
        // by selecting a list row.
        _searchList.addComponent(WalletScreenManager.getHomeButton());
        _searchList.addComponent(WalletScreenManager.getHelpButton());
        return _searchList;
    }

    /* 
     * Implement the api call here. It'll make the call, go through all the error-checking, and dispatches
     * onSuccess or onFailure event. This implementation just asks the server for the list of
     * user security questions and answers
     * 
     * (non-Javadoc)
     * @see com.evdaro.smps.service.WalletAPI#callAPI()
     */
    public void callAPI() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread and blocks until the service replies; the locale code
                // is fixed.
                ClientResponse response = P.smpsApi.getUserSecurityQuestions("us-en");
                // Check for errors
                if(response.getErrorDesc() != null && response.getErrorDesc().contains("first pet")){
                    String msg = Messages.getString("ERROR_USER_QUESTIONS_INFO") + Messages.getString("WALLET_ACCOUNT_RECREATED");
                    ConfirmationDialog.showDialog(Messages.getString("ERROR_USER_QUESTIONS"), msg, Messages.getString("OK"), "");
                }
                // Error number "10100" means no stored questions, so only other responses without
                // a user-question list count as failures. For example, "10100" with a null list
                // gives an empty vector, while "0" with a null list calls callFailure.
                if(!response.getErrorNo().equals("10100") && (response == null || response.getUserQuestions() == null)) {
                    // This is a genuine error
                    callFailure("");
                } else {
                    if(response.getErrorNo().equals("10100")) {
                        // Just a nonexistant set of stored questions. Act as if one exists that is empty.
                        P._UserSecurityQuestions = new Vector<com.evdaro.smps.pojo.QuestionAnswer>();
                    } else {
                        P._UserSecurityQuestions = response.getUserQuestions();
                    }
                    Logger.debug(TAG, "P._UserSecurityQuestions has count: " + P._UserSecurityQuestions.size());
                    if(!response.getErrorNo().equals("10100") && (response == null || response.getUserQuestions() == null)) {
                        // This is a genuine error
                        callFailure("");
                    } else {
                        P._securityQuestions = response.getQuestions();
                        // A second request fetches the full catalogue of selectable questions. If
                        // it fails, the return stops the worker before callSuccess, so the screen
                        // is never built.
                        response = P.smpsApi.getSecurityQuestions("us-en");
                        if(response == null || response.getQuestions() == null) {
                            callFailure("");
                            return;
                        }
                        P._securityQuestions = response.getQuestions();
                        Logger.debug(TAG, "P._securityQuestions has count: " + P._securityQuestions.size());
                        // Reached only after both shared lists have been stored, so buildContent
                        // and later screens can read them.
                        callSuccess("");
                    }
                }
            }
            
        };
        
        // Make the call in the background and show the wait dialog meanwhile.
        Thread thread = new Thread(runnable);
        // The worker starts before the wait dialog opens on the calling thread; the dialog is
        // closed later by callSuccess or callFailure through callSerially.
        thread.start();
        L.startWaitDialog(Messages.getString("LOADING_SECURITY_DATA"), "");
    }

    /**
     * Callback for a successful API call.
     */
    public void callSuccess(final Object response) {
        // Called from the worker thread, so UI work is queued to the LWUIT event thread. The
        // response argument is ignored because the data is already in P.
        Display.getInstance().callSerially(new Runnable() {

            public void run() {
                L.endWaitDialog();
                buildContent();
            }});
    }

    /**
     * Only closes the wait dialog; errorDesc is not shown, and the form keeps whatever centre
     * content it had.
     */
    public void callFailure(String errorDesc) {
        Display.getInstance().callSerially(new Runnable() {

            public void run() {
                L.endWaitDialog();
            }});
        
    }
}
