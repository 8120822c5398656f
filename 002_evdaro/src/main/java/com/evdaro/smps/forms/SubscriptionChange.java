/*
 * Shows one subscription payment with its current account and a drop-down for choosing another of
 * the user's payment accounts. The constructor casts the passed object to a PaymentTransaction and
 * collects every account nickname from P.user into _paymentOptions. It then builds the _cards
 * drop-down from them, and only after that builds the content, because buildContent selects the
 * transaction's own account in _cards. callAPI fetches subscriptions on a worker thread while a
 * wait dialog shows, and both callbacks close the dialog on the LWUIT event thread without
 * touching the screen.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.DropDown;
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
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Iterator;

@SuppressWarnings("serial")
public class SubscriptionChange extends WalletBaseForm implements WalletAPI
{
  private final static String _breadcrumb = Messages.getString("WALLET") + " > " +
                                               Messages.getString("EDIT_SUBSCRIPTION") + " > " +
                                               Messages.getString("CHANGE_OPTION");
  private final static String _infobar = Messages.getString("CHANGE_PAYMENT");

  /**
   * Holds the nicknames of the payment accounts, starting with room for 10 and growing as needed;
   * slots past the last account stay null.
   */
  private String[] _paymentOptions = new String[10];
  private PaymentTransaction _transaction;

  DropDown _cards = null;

  /**
   * Expects a PaymentTransaction; any other object fails the cast with a ClassCastException.
   */
  public SubscriptionChange(Object transaction)
  {
    super(_breadcrumb, _infobar);

    _transaction = (PaymentTransaction) transaction;

    Iterator i = P.user.getUserPaymentsList().iterator();
    int cnt = 0;
    while (i.hasNext())
    {
      PaymentAccount pa = (PaymentAccount) i.next();
      // Doubles the array when it is full, so with 10 slots the eleventh account grows it to 20
      // and copies the first 10 across.
      if (cnt == _paymentOptions.length)
      {
        String[] grown = new String[cnt * 2];
        System.arraycopy(_paymentOptions, 0, grown, 0, cnt);
        _paymentOptions = grown;
      }
      _paymentOptions[cnt++] = pa.getNickName();
    }

    // The drop-down receives the whole array, including any null slots after the last nickname,
    // and starts at index 0.
    _cards = new DropDown(Messages.getString("USE_PAYMENT_OPTION"),
      		_paymentOptions, 
      		0,
      		200);
    
    buildContent();
  }

  private void buildContent()
  {
    ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
    main.addComponent(new CVPInformationSubBar(_transaction.getPaymentAccount().getNickName()));

    // Subscription Documents
    List items = new List();
    items.addItem(_transaction);
    main.addComponent(buildLCR(items));

    // Selects the transaction's current account nickname in the drop-down, replacing the initial
    // index 0.
    _cards.setCurrent(_transaction.getPaymentAccount().getNickName());

    Container row = L.startRow();
    row.addComponent(_cards);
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
    ActionBarButton b = new ActionBarButton(Messages.getString("UPDATE"));
    b.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Update only returns to the previous screen; the drop-down choice is not read here.
        WalletScreenManager.getInstance().popScreen();
      }
    });
    ab.addComponent(b);
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("PAYMENT_OPTIONS"), 13));
    ab.addComponent(WalletScreenManager.getActionButton(Messages.getString("SETTINGS"), 31));
    ab.addComponent(WalletScreenManager.getHomeButton());
    return ab;
  }

  public void callAPI()
  {
    // The worker thread runs the blocking getSubscriptions call so the wait dialog opened below
    // can show meanwhile; a null response or a missing transaction list counts as failure.
    Runnable runnable = new Runnable()
    {
      public void run()
      {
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

  public void callSuccess(Object object)
  {
    // Callbacks arrive on the worker thread, so the dialog is closed through callSerially on the
    // UI thread.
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
