/*
 * Shows the user's payment transactions for a day range chosen in a drop-down, and reloads them
 * whenever the range changes. The constructor starts callAPI, whose worker thread asks P.smpsApi
 * for the transactions of getRange() days, stores them in _data and hands the result to
 * L.callSuccess or L.callFailure. On success the first call builds the whole page through
 * buildScreen, while later ones only rebuild _txCont through updateTxCont; _page being null marks
 * the first load. A failure replaces the centre with a label holding the error text.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.DropDown;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.List;

import org.microemu.log.Logger;

public class TransactionHistory extends WalletBaseForm
{
  Container myGrid;
  /**
   * The selected index maps to a day count in getRange; the listener added in buildScreen queries
   * again on each change.
   */
  private DropDown _ranges = new DropDown(Messages.getString("TRANSACTION_HISTORY"),
                                          P.ranges, 
                                          0,
                                          300);
  private String TAG = "TransactionHistory";
  /**
   * Set by the worker thread just before success is reported; updateTxCont reads it, so it must be
   * set before either screen method runs.
   */
  private List<PaymentTransaction> _data;
  /**
   * Holds only the transaction rows, so a range change can clear and refill it without rebuilding
   * the rest of the page.
   */
  private Container _txCont = new Container(new BoxLayout(BoxLayout.Y_AXIS));
  private Container _page;
  ScrollableContainer _main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

  public TransactionHistory()
  {
    super(Messages.getString("WALLET") + " > " +
          Messages.getString("TRANSACTION_HISTORY"),
          Messages.getString("TRANSACTION_HISTORY"));
    callAPI();
  }
  
  private void buildScreen()
  {
    _page = L.startPage();

    //infobar
    _page.addComponent(new CVPInformationBar(Messages.getString("TRANSACTION_HISTORY")));
    
    //range dropdown
    Container row = L.startRow();
    _ranges.setText(P.ranges[0]);
    row.addComponent(L.vertDropDown(Messages.getString("TRANSACTION_HISTORY"), _ranges, ""));
    _page.addComponent(row);
    // Added once, because buildScreen runs only while _page is still null.
    _ranges.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        callAPI();
      }
    });
    
    _page.addComponent(_txCont);
    updateTxCont();
    
    _main.addComponent(_page);
    setCenterContainer(_main);
  }
  
  private void updateTxCont()
  {
    _txCont.removeAll();
    
    // An empty list shows a message naming the range, for example 60 days when index 1 is
    // selected.
    if (_data.isEmpty())
    {
      _txCont.addComponent(new Label(Messages.getString("NO_TRANSACTIONS")+" "+getRange() + Messages.getString("DAYS")));
    }
    else
    {
      for (int i=0; i<_data.size(); i++)
      {
        _txCont.addComponent(constructVerticalSpacer(7));
        
        //card name, pending, amount
        Container row = new ScrollableContainer(new BoxLayout(BoxLayout.X_AXIS));
        Label cardType = new Label(_data.get(i).getPaymentAccount().getNickName());
        cardType.setPreferredW(200);
        row.addComponent(cardType);
        
        // Agreements in PENDING status get the pending label put before their frequency text.
        String pending = (_data.get(i).getRecurringAgreementStatus().equals("PENDING")) 
                                  ? Messages.getString("PENDING") : "";
        Label frequency = new Label(pending + _data.get(i).getFrequencyLabel());
        frequency.setPreferredW(280);
        frequency.setAlignment(Label.RIGHT);
        row.addComponent(frequency);
        
        String strAmount="";
        // Splits the amount string before its last two digits: "0" shows nothing, "1234" becomes
        // $12.34, and "5" is padded to "05" and shown as $.05.
        if(_data.get(i).getTxnAmount().equals("0")) {
        	strAmount="";
        }else{
        	String txnAmount = _data.get(i).getTxnAmount();
        	while (txnAmount.length() < 2) txnAmount = "0" + txnAmount;
        	strAmount = "$" + txnAmount.substring(0, txnAmount.length()-2)+ "." +
        						txnAmount.substring(txnAmount.length()-2);
        }
        Label amount = new Label(strAmount);
        amount.setPreferredW(60);
        row.addComponent(amount);
        
        _txCont.addComponent(row);
        
        //Description tx
        _txCont.addComponent(constructVerticalSpacer(7));
        _txCont.addComponent(L.horzDisplay (Messages.getString("DESCRIPTION")+": ", _data.get(i).getDescription()));
        
        //DATE
        _txCont.addComponent(constructVerticalSpacer(7));
        _txCont.addComponent(L.horzDisplay (Messages.getString("DATE")+": ", _data.get(i).getDateStr()));
        
        _txCont.addComponent(constructVerticalSpacer(7));
        _txCont.addComponent(L.horzDisplay (Messages.getString("STATUS")+": ", _data.get(i).getStatus()));
        
        _txCont.addComponent(constructVerticalSpacer(7));

        _txCont.addComponent(L.horzDisplay (Messages.getString("NAME_ON_CARD")+": ",
                                          _data.get(i).getPaymentAccount().getNameOnAccount()));
        
        _txCont.addComponent(constructVerticalSpacer(7));
        createRule(_txCont);

      }
    }
    
    
  }

  public ActionBarContainer constructActionBar()
  {
    ActionBarContainer searchList = new ActionBarContainer();
    searchList.addComponent(WalletScreenManager.getPaymentHomeButton());
    searchList.addComponent(WalletScreenManager.getLogoutButton());
    searchList.addComponent(WalletScreenManager.getHelpButton());
    return searchList;
  }
  
  // Determine range
  private String getRange()
  {
    String range = "30";
    // Indexes 0, 1 and 2 give 30, 60 and 120 days; any other index keeps the default of 30.
    int idx = _ranges.getCurrent();
    if (idx == 0)
    {
      range = "30";
    }
    else if (idx == 1)
    {
      range = "60";
    }        
    else if (idx == 2)
    {
      range = "120";
    }
    return range;
  }
  
  public void callAPI()
  {
    // Send API call to getTransactions here.
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        // Runs off the UI thread; status "0" counts as success, and a null response reports an
        // empty error description.
        ClientResponse response = P.smpsApi.getTransactions(getRange());
        Logger.debug(TAG, "response.status="+(response != null ? response.getStatus() : null));
        if (response != null && response.getStatus().equals("0"))
        {
          _data = response.getLstTransactions();
          L.callSuccess(TransactionHistory.this, response.getLstTransactions());
        }
        else
        {
          L.callFailure (TransactionHistory.this, response != null ? response.getErrorDesc() : "");
        }
      }
    };
     
    Thread tApi = new Thread(runnable);
    tApi.start();
   
    // The wait dialog opens after the thread starts; callSuccess and callFailure both close it.
    L.startWaitDialog(Messages.getString("WAIT_TRANSACTIONS"), "");     
  }

  @Override
  public void callSuccess(Object object)
  {
    // Success handling
    if (object!=null)
      Logger.debug(TAG, "callSuccess(): " + object.toString());
    L.endWaitDialog();
    // The first load builds the page and attaches the drop-down listener; later loads only refresh
    // the rows.
    if (_page == null)
      buildScreen();
    else
      updateTxCont();
  }

  @Override
  public void callFailure(String errorDesc)
  {
    // Failure handling
    Logger.debug(TAG, "callFailure(): " + errorDesc);
    L.endWaitDialog();
    // Replaces the whole centre container, so the range drop-down is no longer shown after a
    // failure.
    Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
    cnt.addComponent(new Label(errorDesc));
    setCenterContainer(cnt);
  }
}
