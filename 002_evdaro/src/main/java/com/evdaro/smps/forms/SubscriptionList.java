/*
 * Lists the user's recurring subscription agreements grouped under a header for each payment
 * account, and lets the user pick one to change or delete. The constructor only starts callAPI.
 * The worker thread stores the agreements in _transactions, and callSuccess then builds the
 * content on the UI thread, so buildContent must not run before that field is set. Selecting a row
 * opens a choice dialog whose answer sends the screen manager to the change, remove or add-account
 * screen. On failure only the wait dialog is closed and no content is built.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.SelectDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.chrysler.wallet.gui.component.SubscriptionListCellRenderer;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.WalletAPI;
import com.evdaro.util.L;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("serial")
public class SubscriptionList extends WalletBaseForm implements WalletAPI
{
  private final static String _breadcrumb = Messages.getString("WALLET") + " > " +
                                               Messages.getString("EDIT_SUBSCRIPTIONS");
  private final static String _infobar = Messages.getString("EDIT_OR_DELETE");

  /**
   * Written by the worker thread in callAPI and read by buildContent after callSuccess; null until
   * then.
   */
  @SuppressWarnings("unchecked")
  List<PaymentTransaction> _transactions;

  /**
   * Order matters: index 0 of the select dialog opens the change screen, index 1 the remove
   * screen.
   */
  private final String[] _editItems = { Messages.getString("CHANGE_PAYMENT_OPTION"), 
                                        Messages.getString("DELETE_SUBSCRIPTION")};

  @SuppressWarnings("unchecked")
  public SubscriptionList()
  {
    super(_breadcrumb, _infobar);

    callAPI();
  }

  @SuppressWarnings("unchecked")
  private void buildContent()
  {
    // Walks the agreements in order and starts a new header and list whenever the account nickname
    // differs from the previous one, so only consecutive agreements on the same account share a
    // group.
    Iterator<PaymentTransaction> iter = _transactions.iterator();
    String cardName = "";
    com.sun.lwuit.List items = new com.sun.lwuit.List();

    ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
    String labelStr = Messages.getString("SELECT_TO_EDIT");
    main.addComponent(new CVPInformationBar(labelStr));

    while (iter.hasNext())
    {
      PaymentTransaction pt = iter.next();

      // Null-safe comparison of the agreement's nickname with the current group's name; a null
      // nickname counts as different from any non-null cardName.
      if (pt.getPaymentAccount().getNickName() == null ? cardName != null
          : !pt.getPaymentAccount().getNickName().equals(cardName))
      {
        // The first agreement finds items empty, so no empty list is added before the first
        // header.
        if (items.size() > 0)
        {
          // Build the current set of payment documents before switching to the next cards docs.
          main.addComponent(buildLCR(items));
          items = new com.sun.lwuit.List();
        }

        cardName = pt.getPaymentAccount().getNickName();
        main.addComponent(new CVPInformationSubBar(cardName, pt.getPaymentAccount().getMaskedAccountNumber()));
      }

      items.addItem(pt);
    }

    // Flushes the last group; an empty items list here means no agreements came back, so a
    // no-subscriptions message is shown instead.
    if (items.size() > 0)
      main.addComponent(buildLCR(items));
    else
    {
      MultiLineLabel l = new MultiLineLabel();
      l.getStyle().setPadding(0, 0, 20, 20);
      l.setText(Messages.getString("NO_ACTIVE_SUBSCRIPTIONS"));
      main.addComponent(l);
    }
    setCenterContainer(main);
  }

  private Component buildLCR(final com.sun.lwuit.List items)
  {
    items.setListCellRenderer(new SubscriptionListCellRenderer());
    items.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // With more than one payment account the user chooses change or delete; with exactly one,
        // a confirmation dialog offers adding an account, deleting or cancelling; with no accounts
        // the selection does nothing.
        int result = -1;
        PaymentTransaction pt = (PaymentTransaction) items.getSelectedItem();
        List<PaymentAccount> pmts = P.user.getUserPayments();
        if (pmts.size() > 1)
        {
          result = SelectDialog.getSelectDialog(Messages.getString("SELECT_EDIT_TYPE"), _editItems);
          if (result == 0)
            WalletScreenManager.getInstance().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONCHANGE, pt);
          else if (result == 1)
            WalletScreenManager.getInstance().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONREMOVE, pt);
        }
        else if (pmts.size() == 1)
        {
          ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("NEW_PAYMENT_OPTION"),
        		  											Messages.getString("DELETE_SUBSCRIPTION"), 
        		  											Messages.getString("CANCEL"));
          alert.setTitle(Messages.getString("SINGLE_PAYMENT_OPTION"));
          alert.setText(Messages.getString("ONLY_ONE_PAYMENT"));
          alert.showCVPDialog();

          // State 2 opens the add-account screen, state 1 opens the remove screen with this
          // agreement, and state 0 or any other value leaves the user on this list.
          if (alert.getState() == 2)
            getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTADD);
          else if (alert.getState() == 1)
            getManager().gotoScreen(WalletScreenManager.SCREEN_SUBSCRIPTIONREMOVE, pt);
          else if (alert.getState() == 0) {}
        }
      }
    });
    return items;
  }

  public ActionBarContainer constructActionBar()
  {
    ActionBarContainer ab = new ActionBarContainer();
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("PAYMENT_OPTIONS"), 
    		13));
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("PAYMENT_SETTINGS"), 
    		31));
    ab.addComponent(WalletScreenManager.getMenuButton());
    return ab;
  }

  public void callAPI()
  {
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        // Runs on the worker thread; only a response carrying a recurring-agreements list counts
        // as success.
        ClientResponse response = P.smpsApi.getSubscriptions();

        if (response != null && response.getLstRecurringAgreements() != null)
        {
          _transactions = response.getLstRecurringAgreements();
          callSuccess("");
        }
        else
          callFailure("");
      }
    };

    Thread tApi = new Thread(runnable);
    tApi.start();

    L.startWaitDialog(Messages.getString( "LOADING_SUBSCRIPTION_DATA"), "");
  }

  public void callSuccess(Object unused)
  {
    Display.getInstance().callSerially(new Runnable()
    {
      public void run()
      {
        L.endWaitDialog();
        buildContent();
      }
    });
  }

  public void callFailure(String errorDesc)
  {
    Display.getInstance().callSerially(new Runnable()
    {
      public void run()
      {
        L.endWaitDialog();
      }
    });
  }
}
