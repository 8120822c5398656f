/*
 * Shows one subscription with an acceptance check box that gates an Accept button for removing it.
 * The constructor casts the passed object to a PaymentTransaction, gathers all account nicknames
 * into _paymentOptions and builds the content. constructActionBar creates the Accept button
 * disabled, and each check box click flips its enabled state. Accept only pops back to the
 * previous screen. callAPI fetches subscriptions on a worker thread under a wait dialog, and its
 * callbacks just close the dialog on the UI thread.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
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
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Iterator;

@SuppressWarnings("serial")
public class SubscriptionRemove extends WalletBaseForm implements WalletAPI
{
  private final static String _breadcrumb = Messages.getString("WALLET") + " > " +
                                               Messages.getString("EDIT_SUBSCRIPTION") + " > " +
                                               Messages.getString("REMOVE_ACCEPTANCE");
  private final static String _infobar = Messages.getString("ACCEPT_SCHEDULED_REMOVAL");

  /**
   * Holds the account nicknames, starting with 10 slots; slots past the last account stay null.
   */
  private String[] _paymentOptions = new String[10];
  private PaymentTransaction _transaction;
  private CheckboxButton _check;
  /**
   * Created in constructActionBar, not in buildContent; the check box listener reads it at click
   * time, so it must exist by the first click.
   */
  private ActionBarButton _acceptButton;

  public SubscriptionRemove(Object transaction)
  {
    super(_breadcrumb, _infobar);

    _transaction = (PaymentTransaction) transaction;

    Iterator i = P.user.getUserPaymentsList().iterator();
    int cnt = 0;
    while (i.hasNext())
    {
      PaymentAccount pa = (PaymentAccount) i.next();
      // Doubles capacity when full: the eleventh account grows the array from 10 to 20 slots after
      // copying the first 10.
      if (cnt == _paymentOptions.length)
      {
        String[] grown = new String[cnt * 2];
        System.arraycopy(_paymentOptions, 0, grown, 0, cnt);
        _paymentOptions = grown;
      }
      _paymentOptions[cnt++] = pa.getNickName();
    }

    buildContent();
  }

  private void buildContent()
  {
    ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
    // The sub bar shows the nickname of the account this subscription is charged to.
    main.addComponent(new CVPInformationSubBar(_transaction.getPaymentAccount().getNickName()));

    // Subscription Documents
    List items = new List();
    items.addItem(_transaction);
    main.addComponent(buildLCR(items));

    Container row = new Container(new BoxLayout(BoxLayout.X_AXIS));

    // Toggling the check box enables or disables the accept button.
    _check = new CheckboxButton(true, false);
    _check.setPreferredW(100);
    // The listener flips the button rather than reading the check box, so the two stay in step
    // only because the button starts disabled and each click toggles both once.
    _check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        _acceptButton.setEnabled(!_acceptButton.isEnabled());
      }
    });
    row.addComponent(_check);
    row.addComponent(new Label(Messages.getString("ACCEPT_REMOVAL")));
    main.addComponent(row);

    setCenterContainer(main);
  }

  private Component buildLCR(List items)
  {
    items.setListCellRenderer(new SubscriptionListCellRenderer());
    return items;
  }

  public ActionBarContainer constructActionBar()
  {
    ActionBarContainer ab = new ActionBarContainer();
    _acceptButton = new ActionBarButton(Messages.getString("ACCEPT"));
    _acceptButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        WalletScreenManager.getInstance().popScreen();
      }
    });
    // Starts disabled so removal cannot be accepted until the check box has been clicked once.
    _acceptButton.setEnabled(false);
    ab.addComponent(_acceptButton);
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("PAYMENT_OPTIONS"), 13));
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("SETTINGS"), 31));
    ab.addComponent(WalletScreenManager.getHomeButton());
    return ab;
  }

  public void callAPI()
  {
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        // A null response, or a response without a transaction list, is treated as failure.
        ClientResponse response = P.smpsApi.getSubscriptions();

        if (response != null && response.getLstTransactions() != null)
          callSuccess("");
        else
          callFailure("");
      }
    };

    Thread tApi = new Thread(runnable);
    tApi.start();

    L.startWaitDialog(Messages.getString("UPDATING_SUBSCRIPTION"), "");
  }

  public void callSuccess(Object unused)
  {
    // Closes the dialog on the UI thread because this is invoked from the worker thread.
    Display.getInstance().callSerially(new Runnable()
    {
      public void run()
      {
        L.endWaitDialog();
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
