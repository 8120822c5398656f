/*
 * Builds the add-payment-account form: text fields and drop-downs for card and billing details,
 * prefilled from a PaymentAccount that buildFakeData creates before buildContent lays the fields
 * out. Change listeners on the fields call fieldChanged, which enables the Add button from
 * constructActionBar only while every field it checks holds text. Pressing Add validates the card
 * number. A background thread then copies the field values into the account, submits it,
 * optionally marks it as default, and reports through callSuccess or callFailure. Both callbacks
 * post their UI work to the LWUIT event thread with callSerially.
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
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.evdaro.util.U;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.GridLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.microemu.log.Logger;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

public class PaymentAccountAdd extends WalletBaseForm {
	GridLayout					myGridLayout;

	Container					myGrid;

	private PaymentAccount		_pa;
	/**
	 * _defaults supplies the Yes/No choices of _default; the save step compares the chosen text
	 * with the localized YES string, so both must come from the same Messages key.
	 */
	String[]					_defaults	= { Messages.getString("YES"), Messages.getString("NO") }, 
			_months = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12" },
			_years = { "2011", "2012", "2013", "2014", "2015" };

	private CVPTextField		_acctNum		= TextFieldFactory.createNumericTextField(2);

	private CVPTextField		_nickName		= TextFieldFactory.createTextField(2);

	private DropDown			_default		= new DropDown(Messages.getString("SET_DEFAULT"), _defaults, 0, 97);
	private DropDown			_expMonth		= new DropDown(Messages.getString("CHOOSE_MONTH"), _months, 0, 97);
	private DropDown			_expYear		= new DropDown(Messages.getString("CHOOSE_YEAR"), _years, 0, 97);

	private CVPTextField		_secCode		= TextFieldFactory.createNumericTextField(1);

	private CVPTextField		_nameOnAcct		= TextFieldFactory.createTextField(3);

	private CVPTextField		_street			= TextFieldFactory.createTextField(3);

	private CVPTextField		_city			= TextFieldFactory.createTextField(2);

	private DropDown			_stateAbbr		= new DropDown(Messages.getString("CHOOSE_STATE"), L.getStates(), 0, 97);

	private CVPTextField		_zip			= TextFieldFactory.createNumericTextField(1);

	private CVPTextField		_countryCode	= TextFieldFactory.createTextField(1);

	private String				TAG				= "PaymentAccountEdit";

	/**
	 * Created by constructActionBar and toggled by fieldChanged, so the action bar must exist
	 * before the first change event reaches fieldChanged.
	 */
	private ActionBarButton		_addButton;

	/**
	 * Order matters here: buildFakeData must set _pa before buildContent reads its getters to
	 * prefill the fields.
	 */
	public PaymentAccountAdd() {
		super(Messages.getString("WALLET") + " > " + Messages.getString("PAYMENT_ACCOUNT_ADD"), Messages
				.getString("ADD_NEW_ACCOUNT"));
		buildFakeData();

		// Input caps are 19 characters for the card number, 4 for the security code, 3 for the
		// country code and 9 for the zip.
		_acctNum.setMaxSize(19);
		_secCode.setMaxSize(4);
		_countryCode.setMaxSize(3);
		_zip.setMaxSize(9);

		buildContent();
		buildDataListeners();
	}

	/**
	 * Text fields report edits through DataChangedListener and drop-downs report selections
	 * through ActionListener, so both kinds are routed into the same fieldChanged check.
	 */
	private void buildDataListeners() {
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

		_acctNum.addDataChangeListener(dcl);
		_nickName.addDataChangeListener(dcl);
		_nameOnAcct.addDataChangeListener(dcl);
		_street.addDataChangeListener(dcl);
		_city.addDataChangeListener(dcl);
		_zip.addDataChangeListener(dcl);
		_countryCode.addDataChangeListener(dcl);
		_expMonth.addActionListener(al);
		_expYear.addActionListener(al);
		_stateAbbr.addActionListener(al);
		_default.addActionListener(al);
	}

	/**
	 * Relies on constructActionBar having created _addButton before any change event arrives. This
	 * method enables the button when every required field holds text and disables it otherwise.
	 */
	protected void fieldChanged() {
		// The default drop-down and the security code are not part of this check, so they do not
		// affect whether the button is enabled.
		if (_acctNum.getText().length() > 0 && _nameOnAcct.getText().length() > 0
				&& _street.getText().length() > 0
				&& _city.getText().length() > 0
				&& _stateAbbr.getText().length() > 0
				&& _zip.getText().length() > 0
				&& _countryCode.getText().length() > 0
				&& _expMonth.getText().length() > 0
				&& _expYear.getText().length() > 0
				&& _nickName.getText().length() > 0) {
			_addButton.setEnabled(true);
		} else {
			_addButton.setEnabled(false);
		}
	}

	/**
	 * Lays out the card number beside the nickname, then a row of default, expiration month and
	 * year drop-downs, then the billing address block, all inside a scrollable container set as
	 * the form's center.
	 */
	public void buildContent() {
		Container myGrid = L.startPage();

		myGrid.addComponent(new CVPInformationBar(Messages.getString("ADD_NEW_ACCOUNT")));

		Container row = new Container(new BorderLayout());

		Container temp = L.vertEdit(Messages.getString("PAYMENT_CARD_NUMBER") + ":", _acctNum, _pa.getAccountNumber());

		row.addComponent(BorderLayout.WEST, temp);
		row.addComponent(BorderLayout.CENTER, constructHorizontalSpacer(90));
		row.addComponent(BorderLayout.EAST,
				L.vertEdit(Messages.getString("ACCOUNT_NICKNAME") + ":", _nickName, _pa.getNickName()));

		myGrid.addComponent(row);
		myGrid.addComponent(constructVerticalSpacer(8));

		row.setLayout(new BoxLayout(BoxLayout.X_AXIS));

		row = L.startRow();
		// The default drop-down starts on YES or NO according to _pa.isDefaultPayment().
		row.addComponent(L.vertDropDown(Messages.getString("DEFAULT_OPTION") + ":", _default, _pa.isDefaultPayment() ? Messages
				.getString("YES") : Messages.getString("NO")));
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertDropDown(Messages.getString("EXPIRATION") + ":", _expMonth, _pa.getExpiryMonth()));
		row.addComponent(constructHorizontalSpacer(20));
		row.addComponent(L.vertDropDown(" ", _expYear, _pa.getExpiryYear()));

		myGrid.addComponent(row);
		myGrid.addComponent(constructVerticalSpacer(11));

		myGrid.addComponent(new CVPInformationBar(Messages.getString("BILLING_INFORMATION")));

		myGrid.addComponent(L.addressEdit(_nameOnAcct, _street, _city, _stateAbbr, _zip, _countryCode, _pa));

		_zip.setPreferredW(68);
		_countryCode.setPreferredW(68);

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(myGrid);

		setCenterContainer(main);
	}

	public void buildFakeData() {
		// ts is the current time as four digits, e.g. 14:05 gives "1405"; in debug mode it is
		// appended to the masked-number string and also passed alone further down the argument
		// list.
		String ts = new SimpleDateFormat("HHmm").format(Calendar.getInstance().getTime());
		if (P.isDebugData()) {
			_pa = new PaymentAccount("4556389151324230", "Visa", true, null, null, "Visa2", null, "11", "2012", "", "", "#############" + ts, "John Doe", null, null,
					"My Card", "", ts,
					"123 Main", "KC", "Missouri", "MO", "64105", "US", true);
		} else {
			// Outside debug mode the form starts from an empty PaymentAccount, so buildContent
			// prefills each field from that object's default getter values.
			_pa = new PaymentAccount();
		}
	}

	@Override
	public ActionBarContainer constructActionBar() {
		ActionBarContainer searchList = new ActionBarContainer();
		_addButton = new ActionBarButton(Messages.getString("ADD"));
		_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				savePaymentAccount();
			}
		});

		_addButton.setEnabled(false);

		searchList.setLeftAlign(true);

		searchList.addComponent(_addButton);

		return searchList;
	}

	/**
	 * The card check and its error dialog run synchronously on the caller's thread, while the
	 * network calls run on a new thread so the wait dialog can be shown right after starting it.
	 */
	private void savePaymentAccount() {
		// validate

		if (!U.isCreditCard(_acctNum.getText())) {
			ConfirmationDialog.showDialog(Messages.getString("ERROR"), Messages.getString("INVALID_CARD"), Messages
					.getString("OK"), "");
			return;
		}

		// The worker writes each visible field except the security code into _pa, the same object
		// used to prefill the form, and then submits it.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				PaymentAccount paymentAccount = _pa;

				// The default flag is set by comparing the drop-down text with the localized YES
				// string.
				paymentAccount.isDefaultPayment(_default.getText().equals(Messages.getString("YES")));
				paymentAccount.setAccountNumber(_acctNum.getText());
				paymentAccount.setNickName(_nickName.getText());
				paymentAccount.setStreet(_street.getText());
				paymentAccount.setCity(_city.getText());
				paymentAccount.setState(_stateAbbr.getText());
				paymentAccount.setZip(_zip.getText());
				paymentAccount.setCountryCode(_countryCode.getText());
				paymentAccount.setExpiryMonth(_expMonth.getText());
				paymentAccount.setExpiryYear(_expYear.getText());
				paymentAccount.setNameOnAccount(_nameOnAcct.getText());

				// Status "0" means success; a null response or any other status ends the flow
				// through callFailure with the server's error text, or with an empty string when
				// there was no response.
				ClientResponse response = P.smpsApi.addUserPayment(paymentAccount, "true");

				if (response == null || !response.getStatus().equals("0")) {
					L.callFailure(PaymentAccountAdd.this, response != null ? response.getErrorDesc() : "");
					return;
				}

				// When YES was chosen, the new account's key is read from the default payment in
				// the add response and a second call makes it the default; response is reassigned
				// so the next check covers that call.
				if (_default.getCurrentStr().equals(Messages.getString("YES"))) {

					String paKey = response.getDefaultPayment().getPaKey();

					response = P.smpsApi.setDefaultPayment(paKey);
				}

				if (response == null || !response.getStatus().equals("0")) {
					L.callFailure(PaymentAccountAdd.this, response != null ? response.getErrorDesc() : "");
					return;
				}

				L.callSuccess(PaymentAccountAdd.this, null);
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
		// The wait dialog is started after the thread, and callSuccess and callFailure each close
		// it.
		L.startWaitDialog(Messages.getString("SAVING_ACCOUNT_DETAILS"), "");
	}

	@Override
	public void callSuccess(final Object object) {
		Display.getInstance().callSerially(new Runnable() {
			@Override
			public void run() {
				L.endWaitDialog();
				ConfirmationDialog.showDialog(Messages.getString("PAYMENT_OPTIONS"), _nickName.getText() + " "
						+ Messages.getString("SUCCESSFULLY_ADDED"), Messages.getString("OK"), "");

				if (object != null) {
					Logger.debug(TAG, "callSuccess(): " + object.toString()); //$NON-NLS-1$
				}
				getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTOPTIONS);
			}
		});
	}

	@Override
	public void callFailure(final String errorDesc) {
		Display.getInstance().callSerially(new Runnable() {
			@Override
			public void run() {
				L.endWaitDialog();
				Logger.debug(TAG, "callFailure(): " + errorDesc); //$NON-NLS-1$
				Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
				cnt.addComponent(new Label(errorDesc));
				setCenterContainer(cnt);
			}
		});
	}
}
