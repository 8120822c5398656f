/*
 * Loads the user's recurring subscriptions on a background thread and shows them as lists, grouped
 * under a sub-bar for each payment account nickname. The constructor calls callAPI. A non-null
 * agreement list is stored in _transactions, and callSuccess builds the content on the LWUIT event
 * thread; otherwise callFailure only calls L.endWaitDialog. Tapping a subscription offers change
 * or delete when there is more than one subscription, or a three-choice dialog when there is
 * exactly one. The Accept button stores an empty WalletReturn, pops this screen and sends the
 * return.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.SelectDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.chrysler.wallet.gui.component.SubscriptionListCellRenderer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.WalletAPI;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Iterator;
import java.util.List;

/**
 * Lists the user's subscriptions grouped by payment account.
 */
public class RemoveAcceptance extends WalletBaseForm implements WalletAPI {

    private static final String _breadcrumb = Messages.getString("SETTINGS") + " > " + Messages.getString("CLEANWIPE") + " > " + Messages.getString("REMOVE_ACCEPTANCE");
    private static final String _infobar = Messages.getString("SUBSCRIPTIONS_CANCELLED");
    /**
     * Set on the worker thread in callAPI and read on the event thread in buildContent and the
     * item listeners. It stays null until a successful response arrives.
     */
    List<PaymentTransaction> _transactions;
    /**
     * The order must match the SelectDialog result: index 0 opens the subscription change screen
     * and index 1 opens removal.
     */
    private final String[] _editItems = { Messages.getString("CHANGE_PAYMENT_OPTION"), Messages.getString("DELETE_SUBSCRIPTION") };

    public RemoveAcceptance()
    {
        super(_breadcrumb, _infobar);
        callAPI();
    }

    private void buildContent()
    {
        Iterator<PaymentTransaction> iter = _transactions.iterator();
        // Grouping compares each nickname with the previous transaction's, so only consecutive
        // transactions of one account share a list. For example, nicknames A, A, B give a list of
        // two under A and a list of one under B. A, B, A would give three groups.
        String cardName = "";
        com.sun.lwuit.List items = new com.sun.lwuit.List();
        Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        while (iter.hasNext())
        {
            PaymentTransaction pt = iter.next();
            if (!cardName.equals(pt.getPaymentAccount().getNickName()))
            {
                // The pending list is added and replaced before the next header, so each list sits
                // directly under its own header.
                if (items.size() > 0)
                {
                    main.addComponent(buildLCR(items));
                    items = new com.sun.lwuit.List();
                }
                main.addComponent(new CVPInformationSubBar(pt.getPaymentAccount().getNickName()));
                cardName = pt.getPaymentAccount().getNickName();
            }
            items.addItem(pt);
        }
        // Every transaction is added to items, so an empty items here means the response list
        // itself was empty, and the no-subscriptions label is shown instead.
        if (items.size() > 0)
            main.addComponent(buildLCR(items));
        else {
            MultiLineLabel l = new MultiLineLabel();
            l.getStyle().setPadding(0, 0, 20, 20);
            l.setText(Messages.getString("NO_ACTIVE_SUBSCRIPTIONS"));
            main.addComponent(l);
        }
        setCenterContainer(main);
    }

    /**
     * Returns the same list it was given, after setting the renderer and listener. The parameter
     * is final so the listener can read its selection.
     */
    private Component buildLCR(final com.sun.lwuit.List items)
    {
        items.setListCellRenderer(new SubscriptionListCellRenderer());
        items.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int result = -1;
                PaymentTransaction pt = (PaymentTransaction) items.getSelectedItem();
                // The branch depends on the total number of subscriptions across all groups, not
                // on the size of this one list.
                if (_transactions.size() > 1) {
                    result = SelectDialog.getSelectDialog(Messages.getString("SELECT_EDIT_TYPE"), _editItems);
                    if (result == 0)
                        WalletScreenManager.getInstance().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONCHANGE, pt);
                    else if (result == 1)
                        WalletScreenManager.getInstance().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONREMOVE, pt);
                }
                else if (_transactions.size() == 1) {
                    ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("NEW_PAYMENT_OPTION"), Messages.getString("DELETE_SUBSCRIPTION"), Messages.getString("CANCEL"));
                    alert.setTitle(Messages.getString("SINGLE_PAYMENT_OPTION"));
                    alert.setText(Messages.getString("ONLY_ONE_PAYMENT"));
                    alert.showCVPDialog();
                    // State 2 opens the add-payment-account screen, state 1 opens removal for this
                    // subscription, and state 0 leaves the form unchanged.
                    if (alert.getState() == 2)
                        getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTADD);
                    else if (alert.getState() == 1)
                        getManager().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONREMOVE, pt);
                    else if (alert.getState() == 0)
                        ;
                }
            }
        });

        return items;
    }

    @Override
    public ActionBarContainer constructActionBar() 
    {	
        ActionBarContainer ab = new ActionBarContainer();
        // Add Accept Button
        ActionBarButton btn = new ActionBarButton(Messages.getString("ACCEPT"));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                // An empty PIN, a null key and false are sent. The screen is popped before
                // sendReturn is called.
                P._walletReturn = new WalletFactory.WalletReturn("", null, false);
                getManager().popScreen();
                WalletFactory.sendReturn(P._walletReturn);
            }   		
        });
        ab.addComponent(btn);
        // Add Help Button
        ab.addComponent(WalletScreenManager.getHelpButton());
        return ab;
    }

    public void callAPI()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                ClientResponse response = P.smpsApi.getSubscriptions();
                if (response != null && response.getLstRecurringAgreements() != null) {
                    // Assigned before callSuccess posts buildContent, so buildContent sees the
                    // list.
                    _transactions = response.getLstRecurringAgreements();
                    callSuccess("");
                }
                else
                    callFailure("");
            }
        };
        new Thread(runnable).start();
        L.startWaitDialog(Messages.getString("LOADING_SUBSCRIPTION"), "");
    }

    @Override
    public void callSuccess(Object object) {
        // Both callbacks are invoked from the worker thread, so their UI work is posted with
        // callSerially to run on the LWUIT event thread.
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                L.endWaitDialog();
                buildContent();
            }
        });
    }

    @Override
    public void callFailure(String errorDesc) {
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                // On failure buildContent is never called, so neither a list nor the
                // no-subscriptions label is added.
                L.endWaitDialog();
            }
        });
    }
}
