/*
 * Edit form for a single payment account. It prefills text fields and drop-downs from the account
 * and enables the save button once any field or selection changes. On save it copies the field
 * values back into the same account object on a worker thread and sends an update request. When
 * "YES" is chosen as the default option it then sends a set-default request, and the outcome
 * arrives in callSuccess or callFailure. Every change listener uses _saveButton, so
 * constructActionBar must have created it before any field fires.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.DropDown;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.evdaro.util.U;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.GridLayout;

import org.microemu.log.Logger;

public class PaymentAccountEdit extends WalletBaseForm {
	// region GLOBAL FIELDS
    GridLayout myGridLayout;
    Container myGrid;
    private PaymentAccount _pa;
	/**
	 * Order matters: index 0 is "YES" and index 1 is "NO", which buildContent and the save
	 * runnable both rely on.
	 */
	String[]_defaults={Messages.getString("YES"),Messages.getString("NO")};
	String[]_months={"01","02","03","04","05","06","07","08","09","10","11","12"};
	String[]_years={"2011","2012","2013","2014","2015"};
	private CVPTextField _ccNo = TextFieldFactory.createNumericTextField(2);
	private CVPTextField _nickName = TextFieldFactory.createTextField(2);
	private CVPTextField _secCode = TextFieldFactory.createNumericTextField(1);
	private CVPTextField _nameOnAcct = TextFieldFactory.createTextField(3);
	private CVPTextField _street = TextFieldFactory.createTextField(3);
	private CVPTextField _city = TextFieldFactory.createTextField(2);
	private CVPTextField _zip = TextFieldFactory.createNumericTextField(1);
	private CVPTextField _countryCode = TextFieldFactory.createTextField(1);
	private DropDown _default2 = new DropDown(Messages.getString("SET_DEFAULT"), _defaults, 0, 97);
	private DropDown _expMonth = new DropDown(Messages.getString("CHOOSE_MONTH"), _months, 0, 97);
	private DropDown _expYear = new DropDown(Messages.getString("CHOOSE_YEAR"), _years, 0, 97);
	private DropDown _stateAbbr = new DropDown(Messages.getString("CHOOSE_STATE"),L.getStates(), 0, 97);
	private ActionBarButton _saveButton;
	/**
	 * Only read in savePaymentAccount, where true makes the card number pass U.isCreditCard before
	 * anything is sent.
	 */
	private boolean _ccChanged = false;
	// endRegion
	
	// region CONSTRUCTION LOGIC
	public PaymentAccountEdit(PaymentAccount paymentAccount){
		super(Messages.getString("WALLET") + " > " + Messages.getString("PAYMENT_OPTIONS"));
		_pa = paymentAccount;
		buildContent();
    }
	
	public void buildContent() {
		// Length limits: security code at most 4 characters, country code 3, zip 9.
		_secCode.setMaxSize(4);
		_countryCode.setMaxSize(3);
		_zip.setMaxSize(9);
		_ccNo.setEditable(false);
		// Maps the stored flag to a drop-down index: a default account selects 0 ("YES"), any
		// other selects 1 ("NO").
		if (_pa.isDefaultPayment())
			_default2.setCurrent(0);
		else
			_default2.setCurrent(1);
		_expMonth.setCurrent(_pa.getExpiryMonth());
		_expYear.setCurrent(_pa.getExpiryYear());
		ScrollableContainer myGrid = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		myGrid.addComponent(new CVPInformationBar(Messages.getString("EDIT_PAYMENT")));
		Container row = new Container(new BorderLayout());
		// The card number is shown read-only in masked form, and the editable nickname sits to its
		// right with a 90-wide spacer between them.
		Container temp = L.vertDisplay(Messages.getString("PAYMENT_CARD_NUMBER") + ":", _pa.getMaskedAccountNumber());
		Container temp2 = L.vertEdit(Messages.getString("ACCOUNT_NICKNAME") + ":", _nickName, _pa.getNickName());
		row.addComponent(BorderLayout.WEST, temp);
		row.addComponent(BorderLayout.CENTER, constructHorizontalSpacer(90));
		row.addComponent(BorderLayout.EAST, temp2);
		myGrid.addComponent(row);
		myGrid.addComponent(constructVerticalSpacer(7));
		row = L.startRow();
		row.addComponent(L.vertDropDown(Messages.getString("DEFAULT_OPTION"), _default2, ""));
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertDropDown(Messages.getString("EXPIRATION") + ":", _expMonth, _pa.getExpiryMonth()));
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertDropDown(" ", _expYear, _pa.getExpiryYear()));
		myGrid.addComponent(row);
		myGrid.addComponent(constructVerticalSpacer(7));
		// Seeds the state drop-down with the account's stored state text before the address block
		// that contains it is built.
		_stateAbbr.setText(_pa.getState());
		myGrid.addComponent(L.addressEdit(_nameOnAcct, _street, _city,_stateAbbr, _zip, _countryCode, _pa));
		setCenterContainer(myGrid);
		// One listener of each kind is shared by all eight text fields and all four drop-downs, so
		// any edit or selection enables saving.
		DataChangedListener dcl = new DataChangedListener() {
            public void dataChanged(int type, int index) {
				fieldChanged();
            }
        };
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				fieldChanged();
            }
        };
		_ccNo.addDataChangeListener(dcl);
		_nickName.addDataChangeListener(dcl);
		_secCode.addDataChangeListener(dcl);
		_nameOnAcct.addDataChangeListener(dcl);
		_street.addDataChangeListener(dcl);
		_city.addDataChangeListener(dcl);
		_zip.addDataChangeListener(dcl);
		_countryCode.addDataChangeListener(dcl);
		_expMonth.addActionListener(al);
		_expYear.addActionListener(al);
		_stateAbbr.addActionListener(al);
		_default2.addActionListener(al);
	}
	
	/**
	 * Relies on _saveButton being non-null, which holds only after constructActionBar has run.
	 */
	protected void fieldChanged(){
		_saveButton.setEnabled(true);
	}
	
	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();
		ActionBarButton b = WalletScreenManager.getHomeButton();
		searchList.addComponent(b);
		_saveButton = new ActionBarButton(getOverlayPainter(), Messages.getString("SAVE"), Messages.getString("CHANGES"));
		_saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				savePaymentAccount();
			}
		});
		searchList.addComponent(_saveButton);
		// Starts disabled so that saving is offered only after fieldChanged has run at least once.
		_saveButton.setEnabled(false);
		return searchList;
	}

	
	
	private void savePaymentAccount(){
		// When _ccChanged is false the card number is sent without validation.
		if (_ccChanged){
			if (!U.isCreditCard(_ccNo.getText())) {
				ConfirmationDialog.showDialog(Messages.getString("ERROR"), 
						Messages.getString("INVALID_CARD"), 
						Messages.getString("OK"), "");
				return;
			}
		}
		// Mutates _pa in place, so the object handed to the constructor carries the new values
		// even if the server request fails.
		Runnable runnable = new Runnable() {
			public void run() {
				PaymentAccount paymentAccount = _pa;
				// Index 0 of the default drop-down is "YES".
				boolean isDefault = _default2.getCurrent() == 0;
				paymentAccount.isDefaultPayment(isDefault);
				paymentAccount.setNickName(_nickName.getText());
				paymentAccount.setAccountNumber(_ccNo.getText());
				paymentAccount.setStreet(_street.getText());
				paymentAccount.setCity(_city.getText());
				paymentAccount.setState(_stateAbbr.getText());
				paymentAccount.setZip(_zip.getText());
				paymentAccount.setCountryCode(_countryCode.getText());
				paymentAccount.setExpiryMonth(_expMonth.getCurrentStr());
				paymentAccount.setExpiryYear(_expYear.getCurrentStr());
				paymentAccount.setNameOnAccount(_nameOnAcct.getText());
				// The "true" flag is for keeping the account; PaymentOptions.removeOneAccount
				// sends "false" through the same call to delete one.
				ClientResponse response = P.smpsApi.updateUserPayment(paymentAccount,"true");
				// A status of "0" is treated as success; a null response or any other status goes
				// to callFailure.
				if (response != null && response.getStatus().equals("0")){
					// Compares by display text. When "NO" is chosen the update response, already
					// status "0", is checked again below and leads straight to success.
					if (_default2.getCurrentStr().equals(Messages.getString("YES")))
						response = P.smpsApi.setDefaultPayment(_pa.getPaKey());
					if (response != null && response.getStatus().equals("0"))
						L.callSuccess(PaymentAccountEdit.this, null);
					else
						L.callFailure(PaymentAccountEdit.this, response != null ? response.getErrorDesc() : Messages.getString("ERROR"));
				}
				else 
					L.callFailure(PaymentAccountEdit.this, response != null ? response.getErrorDesc() : Messages.getString("ERROR"));
			}
		};
		// The thread starts before the wait dialog opens; callSuccess and callFailure each close
		// it with L.endWaitDialog.
		new Thread(runnable).start();
		L.startWaitDialog(Messages.getString("SAVING_ACCOUNT"), "");
	}
	
	private String TAG = "PaymentAccountEdit";
	
	@Override
	public void callSuccess(Object object) {
		L.endWaitDialog();
		if (object != null)
			Logger.debug(TAG, "callSuccess(): " + object.toString());
		// Mode 2 leaves the wallet right away.
		if (P._mode == 2){	
			// Mode 2 hands back a return carrying no PIN and no account key, and it clears the
			// screen history before sending.
			P._walletReturn = new WalletFactory.WalletReturn(null, 
					null, 
					false);
			getManager().clearHistory();
			WalletFactory.sendReturn(P._walletReturn);
		} 
		else {
			getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTOPTIONS);
		}
	}
	
	@Override
	public void callFailure(String errorDesc) {
		L.endWaitDialog();
		Logger.debug(TAG, "callFailure(): " + errorDesc);
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(new Label(errorDesc));
		setCenterContainer(cnt);
	}
	// endRegion
}
