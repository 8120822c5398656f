/*
 * Lists the user's recurring subscriptions and lets the user remove all of them at once or leave.
 * The constructor starts a background fetch, and callSuccess then builds the rows on the UI
 * thread. Each row has a checkbox, and the Accept button turns on once a box is ticked, or right
 * away when there are no subscriptions. Accept removes every subscription one after another on a
 * worker thread and then sends a wallet return, while Cancel sends a return flagged true. The
 * fetch thread writes _transactions, and the UI code reads it later; buildContent and the checkbox
 * listeners need _acceptButton to have been created by constructActionBar.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPInformationSubBar;
import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.component.SubscriptionListCellRenderer;
import com.evdaro.smps.WalletFactory;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class CleanSwipe extends WalletBaseForm implements WalletAPI  {
	/**
	 * Built once, when the class loads, from three message strings joined with " > ".
	 */
	private static final String _breadcrumb = Messages.getString("SETTINGS") + " > " + Messages.getString("CLEAN_WIPE") + " > " + Messages.getString("REMOVE_ACCEPTANCE");
	private static final String _infobar = Messages.getString("SUBSCRIPTIONS_CANCELLED");

	private java.util.List<PaymentTransaction> _transactions ;
	/**
	 * Holds the nickname of each of the user's payment accounts, filled in by the constructor;
	 * slots after the last account stay null.
	 */
	private String[] _paymentOptions = new String[10];
	private PaymentTransaction _transaction;
	private CheckboxButton _check;
	private ActionBarButton _acceptButton;
	private List _checkBoxes = new List();
	/**
	 * The net count of checkbox events: plus one when a box is selected, minus one when it is
	 * cleared. Accept stays enabled while this is above zero.
	 */
	private int _checkedCount = 0;

	public CleanSwipe() {
		super(_breadcrumb);
		// Starts the subscription fetch on its own thread and returns at once, so the nickname
		// loop below runs while the request is still in flight.
		callAPI();
		// _paymentOptions starts with ten slots and grows when more account nicknames arrive.
		Iterator i = P.user.getUserPaymentsList().iterator() ;
		int cnt = 0;
		while (i.hasNext()) {
			PaymentAccount pa = (PaymentAccount) i.next();
			if (cnt == _paymentOptions.length) {
				// Doubles the capacity when full: the 11th nickname finds 10 slots, the array
				// grows to 20, and the first 10 are copied across.
				String[] grown = new String[cnt * 2];
				System.arraycopy(_paymentOptions, 0, grown, 0, cnt);
				_paymentOptions = grown;
			}
			_paymentOptions[cnt] = pa.getNickName();
			cnt++;
		}
	}

    /**
     * Runs on the UI thread through callSuccess, after the fetch thread has set _transactions. A
     * sub-header is added whenever a row's account nickname differs from the previous row's. Rows
     * grouped by account get one header per account, but the same account appearing again after
     * another one gets a second header.
     */
    private void buildContent() {
		Iterator<PaymentTransaction> iter = _transactions.iterator();
		String cardName = "";
		List items = new List();
		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		String m = Messages.getString("SELECT_TO_EDIT");
		main.addComponent(new CVPInformationBar(_infobar));

		String lastCard = "";
		while(iter.hasNext() ) {
			PaymentTransaction pt = iter.next();
			String nick = pt.getPaymentAccount().getNickName();
			// A null-safe comparison: once cardName has become null, later rows with a null
			// nickname add no new header.
			if (cardName == null ? nick != null : !cardName.equals(nick)) {
				cardName = pt.getPaymentAccount().getNickName() ;
				main.addComponent(new CVPInformationSubBar(cardName, pt.getPaymentAccount().getMaskedAccountNumber()));
			}
			main.addComponent(buildRow(pt));
			items.addItem(pt);
		}
		// With no subscriptions, the message is word-wrapped into labels of at most 55 characters.
		// For example, a line holding 50 characters takes a 4-letter word (50+4+1=55), but a
		// 5-letter word starts a new line. Every line except the last keeps its trailing space;
		// only the final one is trimmed.
		if (items.size()==0) {
			String message = Messages.getString("NO_ACTIVE_SUBSCRIPTIONS");
	        StringTokenizer tokenizer = new StringTokenizer(message, SPACE);
	        ArrayList<String> tokenList = new ArrayList<String>();
	        StringBuffer buffer = new StringBuffer();
	        while (tokenizer.hasMoreElements()) {
	            String token = tokenizer.nextToken();
	            if (buffer.length() + token.length() + SPACE.length() <= 55) {
	                buffer.append(token);
	                buffer.append(SPACE);
	            } else {
	                tokenList.add(buffer.toString());
	                buffer.replace(0, buffer.length(), "");
	                buffer.append(token);
	                buffer.append(SPACE);
	            }
	        }
	        tokenList.add(buffer.toString().trim());
	        for (int i = 0; i < tokenList.size(); i++) {
	            main.addComponent(new Label(tokenList.get(i).toString()));
	        }
			// Accept is enabled with nothing listed, so the user can confirm; the Accept handler
			// then sends the return directly.
			_acceptButton.setEnabled(true);
		}
		setCenterContainer(main);
   	}
 	
	/**
	 * Used both as the tokenizer delimiter and as the separator appended after each word.
	 */
	private static final String SPACE = " ";

    /**
     * The amount holds minor units, and its last two digits become cents: "1299" becomes "$12.99".
     * An amount shorter than two characters is padded with zeros first: "5" becomes "$.05".
     */
    private Component buildRow(final PaymentTransaction pt) {
        final Container row = new Container(new BoxLayout(BoxLayout.X_AXIS));
       	row.getStyle().setMargin(0, 0, 10, 0);

		CheckboxButton check = new CheckboxButton(true, false);

		Label desc = new Label(pt.getTxnDescription());
		Label price = new Label();
		Label removal = new Label(Messages.getString("APP_REMOVAL"));
		String txnAmount = pt.getTxnAmount();
		while (txnAmount.length() < 2) txnAmount = "0" + txnAmount;
		String temp = txnAmount.substring(0, txnAmount.length() -2) + "." + txnAmount.substring(txnAmount.length() - 2);
		// MONTH, DAY and YEAR each add a per-period suffix; any other cycle shows the bare price,
		// for example "$12.99".
		if (pt.getCycle().equals("MONTH")) {
			price.setText("$" + temp + "/" + Messages.getString("MONTHLY"));
		} else if(pt.getCycle().equals("DAY")){
			price.setText("$" + temp + "/" + Messages.getString("DAY"));
		} else if(pt.getCycle().equals("YEAR")){
			price.setText("$" + temp + "/" + Messages.getString("YEARLY"));
		} else {
			price.setText("$" + temp);
		}
		// Fixed preferred widths keep the four columns lined up from row to row.
		check.setPreferredW(50);
		desc.setPreferredW(150);
		price.setPreferredW(100);
		removal.setPreferredW(275);
		// Accept is enabled while at least one row's checkbox is checked.
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Reads the box's state after the toggle, so ticking two boxes and clearing one
				// leaves the count at 1 and Accept enabled.
				_checkedCount += check.isSelected() ? 1 : -1;
				_acceptButton.setEnabled(_checkedCount > 0);
			}
		});
		_checkBoxes.addItem(check);

        row.addComponent(check);
        row.addComponent(desc);
        row.addComponent(price);
        row.addComponent(removal);
        return row ;
   }

    /**
     * Builds an alternative layout: all subscriptions in a single renderer-drawn list, plus one
     * acceptance checkbox. That checkbox flips Accept's current state instead of reading its own,
     * so the two stay in step only while Accept starts disabled and nothing else changes it.
     */
    private void buildContentOLD() {
		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		List items = new List();
		Iterator i = _transactions.iterator() ;
		while (i.hasNext()) {
			PaymentTransaction pa = (PaymentTransaction) i.next();
			items.addItem(pa);
		}
		main.addComponent(buildLCR(items));

		Container row = new Container(new BoxLayout(BoxLayout.X_AXIS));
		_check = new CheckboxButton(true, false);
		_check.setPreferredW(100);
		_check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_acceptButton.setEnabled(!_acceptButton.isEnabled());
			}
		});
		row.addComponent(_check);
		row.addComponent(new Label(Messages.getString("ACCEPT_REMOVAL")));

		main.addComponent(row);

		setCenterContainer(main);
    }
    private Component buildLCR(List items) {
    	items.setListCellRenderer(new SubscriptionListCellRenderer());
        return items;
    }


	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer ab = new ActionBarContainer();

		_acceptButton = new ActionBarButton(Messages.getString("ACCEPT"));
		_acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With subscriptions listed, callSuccessRemove sends the return once every
				// removal succeeds; with none, the return is sent here.
				if (_transactions.size() > 0) {
					callRemoveAll();
				} else {
					P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, null, false);
					getManager().clearHistory();
					WalletFactory.sendReturn(P._walletReturn);
				}
			}
		});
		_acceptButton.setEnabled(false);
		ab.addComponent(_acceptButton);
		ActionBarButton abb = new ActionBarButton(Messages.getString("CANCEL"));
		abb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, null, true);
				getManager().clearHistory();
				WalletFactory.sendReturn(P._walletReturn);				
			}
		});
		ab.addComponent(abb);

		return ab;
	}

	/**
	 * The thread is started before the wait dialog opens; both outcomes post back to the UI
	 * thread, which closes the dialog. A null response or a null agreement list goes to
	 * callFailure, which only closes the dialog and builds no content.
	 */
	public void callAPI() {
		Runnable runnable = new Runnable() {
			public void run() {
				ClientResponse response = P.smpsApi.getSubscriptions();
				if (response == null || response.getLstRecurringAgreements() == null) {
					callFailure("");
				} else {
					_transactions = response.getLstRecurringAgreements();
					callSuccess("");
				}
			}
		};
		new Thread(runnable).start();
	    L.startWaitDialog(Messages.getString("UPDATING_SUBSCRIPTION"), "");		
	}
	
	/**
	 * Removes the subscriptions in list order and stops at the first null response or non-"0"
	 * status. Any removed before that point stay removed, and no return is sent. An empty list
	 * returns at once, without a thread or dialog.
	 */
	public void callRemoveAll() {
		if (_transactions.size() == 0) {
			return;
		}
		Runnable runnable = new Runnable() {
			public void run() {
				Iterator i = _transactions.iterator();
				while(i.hasNext()) {
					PaymentTransaction pt = (PaymentTransaction) i.next();
					ClientResponse response = P.smpsApi.RemoveSubscription(pt.getRecurringAgreementId());
					if (response == null || ! response.getStatus().equals("0")) {
						callFailureRemove("");
						return;
					}
				}
				callSuccessRemove("");
			}
		};
		new Thread(runnable).start();
		L.startWaitDialog(Messages.getString("REMOVING_ALL"), "");	}

	/**
	 * The argument is ignored. The return is built with false, the same value as the empty-list
	 * Accept path.
	 */
	public void callSuccessRemove(final Object object) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				L.endWaitDialog();
				P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, null, false);
				getManager().clearHistory();
				WalletFactory.sendReturn(P._walletReturn);
			}
		});
    }

	/**
	 * Appends errorDesc to the message; the callers in this class always pass an empty string.
	 */
	public void callFailureRemove(final String errorDesc) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				L.endWaitDialog();
				ConfirmationDialog.showDialog(Messages.getString("SERVER_ERROR"), Messages.getString("UNABLE_REMOVE_SUBSCRITIONS") + " " + errorDesc, Messages.getString("OK"), "");
			}
		});
  	}

	@Override
	public void callSuccess(final Object object) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				L.endWaitDialog();
				buildContent();
			}
		});
	}

	@Override
	public void callFailure(final String errorDesc) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				L.endWaitDialog();
			}
		});
	}

}
