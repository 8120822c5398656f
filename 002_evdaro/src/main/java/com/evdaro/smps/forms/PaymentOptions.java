/*
 * Lists the user's payment accounts and reloads them from the server each time the screen is
 * shown. A worker thread fetches the accounts, then the subscriptions, and only when both succeed
 * does it rebuild the list on the UI thread through callSerially. The action bar depends on
 * P._mode. Mode 3 has a single button that returns the selected account's key to the caller. Other
 * modes offer navigation, add-account and remove-all, where remove-all deletes the accounts one by
 * one and puts the default last. The static helpers build a throwaway form and return its first
 * account.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.chrysler.wallet.gui.component.PaymentAccountsListCellRenderer;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.Vector;

import org.microemu.log.Logger;

public class PaymentOptions extends ScrollableVehicleBaseForm{

	// region GLOBAL FIELDS
	
	Container _container = new Container(new BoxLayout(BoxLayout.Y_AXIS));
	/**
	 * Starts as the user's last loaded accounts; the retrieveData worker replaces it once the
	 * accounts request succeeds.
	 */
	java.util.List<PaymentAccount> paymentAccounts = P.user.getUserPayments(); 
    Container _myGrid;
	/**
	 * Guards against overlapping loads when onShow fires again before the accounts request
	 * returns.
	 */
	private boolean _dataIsBeingRetrieved = false;
	private String _errorMsg;
	protected String TAG = Messages.getString("PAYMENT_OPTIONS");
	/**
	 * Replaced wholesale by retrieveData and deleteAllSuccess. buildScreen then attaches the
	 * renderer and click listener to whichever instance is current.
	 */
	List _items = new List();
	Object _userPayments = P.user.getUserPayments();
	/**
	 * Assigned only in mode 3, and buildScreen touches it only in that mode.
	 */
	private ActionBarButton _button;
	// endRegion
	
	
	// region CONSTRUCTION LOGIC
	public PaymentOptions() {
		super(Messages.getString("WALLET") + " > " + Messages.getString("PAYMENT_OPTIONS"));
	}

	@Override
	public void onShow() {
		super.onShow();
		// Reloading on every show means returning from the add or details screens shows fresh
		// data.
		retrieveData();
	}


	/**
	 * Runs only from callSerially runnables, so component changes happen on the UI thread.
	 */
	private void buildScreen() {
		_items.setListCellRenderer(new PaymentAccountsListCellRenderer());
		_items.setSelectedIndex(0);
		_items.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				PaymentAccount temp = (PaymentAccount)_items.getSelectedItem();
				// onClick ignores the counter, so -1 has no effect.
				onClick(temp,-1);
			}
		});
		ScrollableContainer center = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		center.addComponent(new CVPInformationBar(Messages.getString("PAYMENT_OPTIONS")));
		center.addComponent(_items);
		// With no accounts the empty message is added below the empty list.
		if (_items.size() == 0){
			center.addComponent(new Label(Messages.getString("NO_SETUP")));
			if (P._mode == 3){
				// Relabel the single action bar button as a cancel out of the wallet.
				_button.setTextLine1(Messages.getString("CANCEL"));
				_button.setTextLine2("");
			}
		}
		setCenterContainer(center);
		repaint();
	}
	
	/**
	 * Always returns 0, so the static helpers pick the first account.
	 */
	private int getCurrentSel() {
		return 0;
	}
	
	/**
	 * Builds a fixed two-element array of sample accounts entirely in memory, with no server call.
	 */
	private PaymentAccount[] getPaymentAccounts(){
		PaymentAccount pa = new PaymentAccount("1234567890123456", 
				"Mastercard", 
				true, 
				null, 
				null, 
				"", 
				null, 
				"05",
				"12", 
				"",
				"",
				"xxxxxxxxxxxx3456", 
				"John Doe", 
				null, 
				null, 
				"Credit Card", 
				"123", 
				"3456", 
				"123 Main",
				"Kansas City",
				"Missouri",
				"MO",
				"64001",
				"US",
				true);
		PaymentAccount pa2 = new PaymentAccount("1234567890129870", 
				"Visa", 
				true, 
				null, 
				null, 
				"", 
				null, 
				"05", 
				"12", 
				"",
				"",
				"xxxxxxxxxxxx9870", 
				"John Doe", 
				null, 
				null, 
				"Credit Card 2", 
				"123", 
				"9870", 
				"123 Main",
				"Kansas City",
				"Missouri",
				"MO",
				"64001",
				"US",
				true);
		PaymentAccount[] accounts = {pa, pa2};
		return accounts;
	}

	/**
	 * Buttons on the action bar.
	 * In mode 3 there is only the complete-purchase button.  Otherwise they are:
	 * <ul>
	 * <li>Home.</li>
	 * <li>Add New Account.</li>
	 * <li>Remove All Accounts.</li>
	 * <li>Help.</li>
	 * <li>Logout.</li>
	 * </ul>
	 */
	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b;
		if (P._mode == 3){
			_button = new ActionBarButton(getOverlayPainter(),
					Messages.getString("COMPLETE"),
					Messages.getString("PURCHASE"));
			// The mode-3 button's behaviour comes from getButtonListener, and it is the only
			// button on the bar.
			_button.addActionListener(getButtonListener());
			searchList.setLeftAlign(true);
			searchList.addComponent(_button);
		} 
		else{
			searchList.addComponent(WalletScreenManager.getHomeButton());
			b = new ActionBarButton(getOverlayPainter(), Messages.getString("ADD_NEW"), Messages.getString("ACCOUNT"));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTADD);
				}
			});
			searchList.addComponent(b);
			b = new ActionBarButton(getOverlayPainter(),Messages.getString("REMOVE_ALL"),Messages.getString("ACCOUNTS"));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					removeAllAccounts();
				}
			});
			searchList.addComponent(b);
			searchList.addComponent(WalletScreenManager.getHelpButton());
			searchList.addComponent(WalletScreenManager.getLogoutButton());
		}
		return searchList;
	}

	/**
	 * With an account selected it returns (PIN, account key, false); with none it returns (PIN,
	 * null, true). History is cleared before sending either one.
	 */
	public ActionListener getButtonListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				PaymentAccount pa = (PaymentAccount)_items.getSelectedItem();
				if (pa != null){
					P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, 
							pa.getPaKey(), 
							false);
				}
				else{
					P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN,
							null,
							true);
				}
				getManager().clearHistory();
				WalletFactory.sendReturn(P._walletReturn);
			}
		};
	}

	private void removeAllAccounts(){
		Logger.debug(TAG, ":PaymentOptionsremoveAllAccounts(): Starting");
		ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("YES"),Messages.getString("CANCEL"));
		alert.setTitle(Messages.getString("REMOVE_ACCOUNTS"));
		alert.setText(Messages.getString("SURE_REMOVES"));
		alert.showCVPDialog();
		// State 1 means the user declined, and nothing is deleted.
		if (alert.getState() == 1)
			return;
		Runnable runnable = new Runnable() {
			public void run() {
				Logger.debug(TAG, "PaymentOptions:removeAllAccounts():runnable(): Starting");
				// Delete the default payment last.
				PaymentAccount paDefault = null;
				// Example: accounts B, C and default A are removed in the order B, C, A. If C
				// fails the loop stops and reports failure, so B stays deleted while A and C
				// remain.
				for (int i = 0; i < _items.getModel().getSize(); i++){
					PaymentAccount pa = (PaymentAccount)_items.getModel().getItemAt(i);
					if (!pa.isDefaultPayment()){
						if (!removeOneAccount(pa)){
							deleteAllFailure();
							return;
						}
					} 
					else{
						paDefault = pa;
					}
				}
				if (paDefault != null){
					if (!removeOneAccount(paDefault)){
						deleteAllFailure();
						return;
					}
				}
				Logger.debug(TAG,"PaymentOptions:removeAllAccounts():runnable(): Complete");
				deleteAllSuccess();
			}
		};
		new Thread(runnable).start();
		L.startWaitDialog(Messages.getString("DELETING_ALL"), "");
	}

	/**
	 * Deletes one account by sending it through updateUserPayment with "false". It returns true
	 * only for a non-null response whose status is "0".
	 */
	public boolean removeOneAccount(PaymentAccount pa){
		ClientResponse response = P.smpsApi.updateUserPayment(pa, "false");
		if (response != null && response.getStatus().equals("0")){
			Logger.debug(TAG,"PaymentOptions:removeOneAccount():SUCCESS: " + pa.toString());
			return true;
		} 
		else {
			Logger.debug(TAG,"PaymentOptions:removeOneAccount():FAILURE: " + pa.toString());
			return false;
		}
	}

	void deleteAllSuccess(){
		// Called from the delete worker thread, so the dialog and rebuild are queued onto the UI
		// thread.
		Display.getInstance().callSerially(new Runnable(){
			public void run(){
				L.endWaitDialog();
				Logger.debug(TAG, "PaymentOptions:deleteAllSuccess() callBack(): SUCCESS");
				ConfirmationDialog.showDialog(Messages.getString("DELETE_COMPLETED"), Messages.getString("ALL_DELETED"), Messages.getString(Messages.getString("OK")), "");
				// An empty List makes buildScreen show the no-setup message without reloading from
				// the server.
				_items = new List();
				buildScreen();
			}
		});
	}

	void deleteAllFailure(){
		// On failure the list is left as it was, including any accounts that were already deleted.
		Display.getInstance().callSerially(new Runnable(){
			public void run(){
				L.endWaitDialog();
				Logger.debug(TAG, "PaymentOptions:deleteAllFailure() callBack(): SUCCESS");
				ConfirmationDialog.showDialog(Messages.getString("RERROR"), Messages.getString("UNABLE_TO_DELETE"), Messages.getString(Messages.getString("OK")), "");
			}
		});		
	}


	/**
	 * Loads in two steps on a worker thread: the payment accounts, then the subscriptions.
	 * callBack("") runs only when both succeed.
	 */
	private void retrieveData() {
		if (!_dataIsBeingRetrieved) {
			_dataIsBeingRetrieved = true;
			Runnable runnable = new Runnable() {
				public void run() {
					ClientResponse response = P.smpsApi.getPaymentAccounts();
					// Cleared as soon as the accounts response arrives, before the subscription
					// request, so a later onShow may start a new load.
					_dataIsBeingRetrieved = false;
					if (response != null) {
						// A null account list becomes an empty one, so P.user and paymentAccounts
						// never receive null from this path.
						if (response.getUserPayments() == null) {
							response.setUserPayments(new ArrayList<PaymentAccount>());
						}
						P.user.setUserPayments(response.getUserPayments());
						paymentAccounts = response.getUserPayments();
						// The on-screen list is built from the response's Vector form, while
						// paymentAccounts keeps the java.util.List form.
						Vector v = response.getUserPaymentsList();
						_items = new List(v);
						response = P.smpsApi.getSubscriptions();
						if (response != null && response.getLstRecurringAgreements() != null) {
							P._transactions = response.getLstRecurringAgreements();
							callBack("");
						}
						else
							callBack(response != null ? response.getErrorDesc() : Messages.getString("ERROR"));
					} 
					else {
						// A null accounts response makes no callBack call, so the screen content
						// stays as it was.
						_dataIsBeingRetrieved = false;
					}
				}
			};
			new Thread(runnable).start();
			L.startWaitDialog(Messages.getString("LOADING_PAYMENT"), "");
		}
	}
	
	/**
	 * An empty string signals success. Any other text replaces the screen body with that message
	 * as a single label.
	 */
	void callBack(String errorMsg){
		_errorMsg = errorMsg;
		Display.getInstance().callSerially(new Runnable(){
			public void run(){
				L.endWaitDialog();
				if (_errorMsg.equals("")) {
					Logger.debug(TAG, "PaymentOptions callBack(): SUCCESS");
					buildScreen();
				} 
				else {
					Logger.debug(TAG, "PaymentOptions callBack(): FAILED: " + _errorMsg);
					Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
					cnt.addComponent(new Label(_errorMsg));
					setCenterContainer(cnt);
				}
			}
		});
	}
	
	/**
	 * In mode 3 a click only changes the selection, which the complete-purchase button then reads.
	 */
	public void onClick(PaymentAccount item,int counter) {
		if (P._mode != 3){
			getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTDETAILS, item);
		} 
	}
	
	/**
	 * Sends the same return as the complete-purchase button's selected-account branch, but for a
	 * given account.
	 */
	public void returnOnModeSelectPmt(PaymentAccount item){
		P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, 
				item.getPaKey(), 
				false);
		getManager().clearHistory();
		WalletFactory.sendReturn(P._walletReturn);
	}
	
	/**
	 * The new form is never shown, so no load runs. The result is element 0 of
	 * P.user.getUserPayments() at construction, and an empty list makes get throw
	 * IndexOutOfBoundsException.
	 */
	public static PaymentAccount changeDefault() {
		PaymentOptions po = new PaymentOptions();
		return po.paymentAccounts.get(po.getCurrentSel());
	}

	public static PaymentAccount getPaymentMethod() {
		PaymentOptions po = new PaymentOptions();
		return po.paymentAccounts.get(po.getCurrentSel());
	}

	// endRegion
}
