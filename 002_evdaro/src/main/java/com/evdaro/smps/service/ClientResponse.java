/*
 * Turns one JSON reply from the wallet web service into a plain data holder that the rest of the
 * client reads through getters. The parsing constructor takes the object stored under the context
 * key and runs a fixed series of private parsers over it. Each parser fills its own fields only
 * when its JSON key is present and non-null, so fields for absent keys stay null or false.
 * Root-level error and status values are read last, so a JSONException earlier leaves status at
 * "-1" and errorNo null. Setters let callers build or adjust a response by hand, and
 * getSortedUserPayments reorders the parsed payment list in place using the parsed sort order.
 */
package com.evdaro.smps.service;

import com.evdaro.smps.pojo.Address;
import com.evdaro.smps.pojo.AlternativePayment;
import com.evdaro.smps.pojo.Merchant;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.pojo.TermsAndConditions;
import com.evdaro.smps.pojo.User;

import java.io.ByteArrayInputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.microemu.log.Logger;

public class ClientResponse {

	/**
	 * Time at which this response object was constructed; it is final, so it never changes
	 * afterwards.
	 */
	public final Date dateCreated = new Date();

	/** the header context */
	private String context;
	/** the error description */
	private String errorDesc;
	/** the error number */
	private String errorNo;
	/** the array of address objects associated with a user */
	private List<Address> lstAddress;
	/** the array of transaction objects */
	private List<PaymentTransaction> lstTransactions;

	/**
	 * Recurring agreements from "lstRecurringAgreements", each built together with its address
	 * book entry, payment account and merchant; null when that key is absent.
	 */
	private List<PaymentTransaction> lstRecurringAgreements;
	/** the payment key */
	private String paymentKey;
	/** the request */
	private String requestID;
	/** the response */
	private String responseID;
	/** the end user object */
	private User endUser;
	/** the array of payment objects associated with a user */
	private List<PaymentAccount> userPayments;

	/**
	 * Trimmed "status" value from the reply, "0" when the key is absent, or "-1" when the parsing
	 * constructor caught a JSONException.
	 */
	private String status;

	/**
	 * Set by the parser only when the reply carries a non-null "apType"; otherwise it stays null
	 * unless setAlternativePayment is called.
	 */
	private AlternativePayment alternativePayment;

	// Vector of questions and answers associated with the question keys
	private Vector<QuestionAnswer> _questions = null;

	/**
	 * Filled instead of _questions when the context is "GetUserSecurityQuestionsResult"; both
	 * fields read the same "lstSecurityQuestions" key.
	 */
	private Vector<QuestionAnswer> _userQuestions = null;

	private List<QuestionAnswer> test2 = null;

	private Vector<QuestionAnswer> test = null;

	/**
	 * FAQ entries grouped by category name; the parsing constructor never fills it, so it stays
	 * null until setFAQs is called.
	 */
	private LinkedHashMap<String, Vector<QuestionAnswer>> faqs = null;

	/**
	 * Also filled only through setTermsAndConditions, never by the parsing constructor.
	 */
	private TermsAndConditions tac = null;

	/**
	 * True when "upgradeFlag" is NEW or MUST, compared without regard to case.
	 */
	private boolean upgrade = false;

	/**
	 * True only for MUST, and whenever it is true upgrade is true as well.
	 */
	private boolean mustUpgrade = false;

	/**
	 * Copied from the reply's "preLoginContext" key.
	 */
	private String isUserRegisteredContext = null;

	/**
	 * Card association names split from the comma-separated "paymentSortOrder";
	 * getSortedUserPayments walks them in this order.
	 */
	private Vector<String> paymentOrder = null;

	/**
	 * Built from the first element of "lstAddress", parsed separately from the full address list.
	 */
	private Address defaultAddress = null;

	/**
	 * Built from the first element of "smpsUserPayments" by a second createPaymentAccount call,
	 * separate from the userPayments list.
	 */
	private PaymentAccount defaultPayment = null;

	/**
	 * Copied from the boolean "securityQuestionsSet"; false when that key is absent.
	 */
	private boolean securityQuestionsSet = false;

	/**
	 * Leaves every field at its default, so errorNo is null and hasError reports true until
	 * setErrorNo("0") is called.
	 */
	public ClientResponse() {

	}

	/**
	 * Key names read by setDefaultAddress; each equals its JSON key except IsDefaultAddress, which
	 * reads "DefaultAddress".
	 */
	private static final String LastName = "LastName";
	private static final String FirstName = "FirstName";
	private static final String Street1 = "Street1";
	private static final String City = "City";
	private static final String Zip = "Zip";
	private static final String State = "State";
	private static final String StateName = "StateName";
	private static final String AddressKey = "AddressKey";
	private static final String IsDefaultAddress = "DefaultAddress";

	private static final String isDefaultPayment = "DefaultPaymentType";

	/**
	 * Substituted for any string value whose JSON key is missing or null, so parsed objects
	 * receive "" rather than null.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * Method to create an instance of the ClientResponse using the context
	 * string (type of response) and JSONObject returned from the web service
	 * API
	 * 
	 * @param context
	 * @param out
	 */
	public ClientResponse(String context, JSONObject out) {

		JSONObject root = null;
		// Any JSONException, whether from a missing context key or a missing required nested
		// object, is caught below and skips every parser still to run.
		try {
			// Get the JSONObject associated with the key
			root = out.getJSONObject(context);

			// setRootData runs last, so errorNo and status are assigned only after all lists
			// parse; if anything throws first, errorNo stays null and hasError treats the response
			// as failed.
			if (root != null) {

				setAlternatePayment(root);

				// Only one of the two question fields is filled per response, chosen by the
				// context string.
				if (context.equals("GetUserSecurityQuestionsResult"))
					// Get the questions
					setUserSecurityQuestions(root);
				else
					// Get the questions
					setSecurityQuestions(root);

				// Get the user's information
				setUserInfo(root);

				// Get the user's payment accounts
				setPaymentAccounts(root);

				// Get the user's addresses
				setAddresses(root);

				// Get the recurring agreements and one time payments
				setTransactions(root);

				// Set the user's default payment
				setDefaultPayment(root);

				// Set the user's default address
				setDefaultAddress(root);

				// Get all the recurring agreements
				setRecurringAgreements(root);

				// Set the root data
				setRootData(root);

			}

		} catch (JSONException e) {
			Logger.error(e.toString());
			// Fields already parsed before the exception keep their values; only status marks the
			// failure.
			status = "-1";
		}

	}

	/**
	 * Method to parse out the alternative payment information in the response
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setAlternatePayment(JSONObject root) throws JSONException {

		String apPayload = null;
		String apType = null;
		String apUrl = null;

		// apPayload and apUrl are optional; apType alone decides whether an AlternativePayment is
		// created, so that object may hold a null payload or URL.
		if (!root.isNull("apPayload"))
			apPayload = root.getString("apPayload");

		if (!root.isNull("apType"))
			apType = root.getString("apType");

		if (!root.isNull("apUrl"))
			apUrl = root.getString("apUrl");

		if (apType != null) {
			alternativePayment = new AlternativePayment(apPayload, apUrl,
					apType);
		}

	}

	/**
	 * Method to parse out the security questions for the wallet
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setSecurityQuestions(JSONObject root) throws JSONException {
		String lstSecurityQuestions = "lstSecurityQuestions";

		if (!root.isNull(lstSecurityQuestions)) {

			JSONArray questionsArray = root
					.getJSONArray(lstSecurityQuestions);
			_questions = new Vector<QuestionAnswer>();

			// Each element needs "Value" and "Key" strings or getString throws and the constructor
			// stops parsing; the answer slot is left null.
			for (int i = 0; i < questionsArray.length(); ++i) {
				JSONObject questionJSON = questionsArray.getJSONObject(i);
				_questions.add(new QuestionAnswer(questionJSON
						.getString("Value"), null, questionJSON
						.getString("Key")));
			}

		}

	}

	/**
	 * Method to parse out the security questions for the user
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setUserSecurityQuestions(JSONObject root) throws JSONException {
		String lstSecurityQuestions = "lstSecurityQuestions";

		if (!root.isNull(lstSecurityQuestions)) {

			JSONArray questionsArray = root
					.getJSONArray(lstSecurityQuestions);
			_userQuestions = new Vector<QuestionAnswer>();

			for (int i = 0; i < questionsArray.length(); ++i) {
				JSONObject questionJSON = questionsArray.getJSONObject(i);
				_userQuestions.add(new QuestionAnswer(questionJSON
						.getString("Value"), null, questionJSON
						.getString("Key")));

			}

		}

	}

	/**
	 * Method to parse out the user's information
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setUserInfo(JSONObject root) throws JSONException {
		// Get the end user
		String smpsEndUser = "smpsEndUser";
		JSONObject userJson = null;

		if (!root.isNull(smpsEndUser)) {
			userJson = root.getJSONObject(smpsEndUser);
			// Every missing or null field becomes EMPTY_STRING, so the User never receives null
			// for any of these eleven values.
			endUser = new User(
					userJson.isNull("UserKey") ? EMPTY_STRING : userJson
							.getString("UserKey"),
					userJson.isNull("FirstName") ? EMPTY_STRING : userJson
							.getString("FirstName"),
					userJson.isNull("LastName") ? EMPTY_STRING : userJson
							.getString("LastName"),
					userJson.isNull("Street1") ? EMPTY_STRING : userJson
							.getString("Street1"),
					userJson.isNull("City") ? EMPTY_STRING : userJson
							.getString("City"),
					userJson.isNull("State") ? EMPTY_STRING : userJson
							.getString("State"),
					userJson.isNull("StateName") ? EMPTY_STRING : userJson
							.getString("StateName"),
					userJson.isNull("Zip") ? EMPTY_STRING : userJson
							.getString("Zip"),
					userJson.isNull("countryCode") ? EMPTY_STRING : userJson
							.getString("countryCode"),
					userJson.isNull("EmailAddress") ? EMPTY_STRING
							: userJson.getString("EmailAddress"),
					userJson.isNull("PreferredContact") ? EMPTY_STRING
							: userJson.getString("PreferredContact"));
		}

	}

	/**
	 * Method to parse out the user's payment accounts
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setPaymentAccounts(JSONObject root) throws JSONException {
		JSONObject account;
		JSONArray payments;
		PaymentAccount user;

		String smpsUserPayments = "smpsUserPayments";

		if (!root.isNull(smpsUserPayments)) {

			userPayments = new ArrayList<PaymentAccount>();

			// Get the array of walletData objects
			payments = root.getJSONArray(smpsUserPayments);

			// Loop through the walletData objects
			for (int i = 0; i < payments.length(); i++) {

				// Get each walletData object
				account = payments.getJSONObject(i);

				// Element order from the JSON array is kept here; getSortedUserPayments may later
				// reorder the list.
				user = PaymentAccount.createPaymentAccount(account);

				// Add the walletData
				userPayments.add(user);

			}

		}

	}

	/**
	 * Method to parse out the addresses for a user
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setAddresses(JSONObject root) throws JSONException {

		// Get the address information
		JSONArray addressesJSON;
		JSONObject addressJSON;
		Address address;

		String lstAddresses = "lstAddress";

		if (!root.isNull(lstAddresses)) {
			lstAddress = new ArrayList<Address>();

			addressesJSON = root.getJSONArray(lstAddresses);

			for (int i = 0; i < addressesJSON.length(); i++) {
				addressJSON = addressesJSON.getJSONObject(i);

				// Address parsing is delegated to Address.createAddress, unlike setDefaultAddress,
				// which reads the fields itself.
				address = Address.createAddress(addressJSON);

				lstAddress.add(address);
			}
		}
	}

	void setTransactions(JSONObject root) throws JSONException {
		// Get the transactionList objects
		JSONArray transactionsJSON;
		JSONObject transactionJSON;
		PaymentTransaction transaction;

		// A new formatter per call with pattern "yyyy-MM-dd HH:mm:ss.S zzz", used for every
		// txnDate in this array.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.S zzz");

		String lstTransactionsName = "lstTransactions";

		if (!root.isNull(lstTransactionsName)) {
			lstTransactions = new ArrayList<PaymentTransaction>();

			transactionsJSON = root.getJSONArray(lstTransactionsName);

			// Loop through the transaction objects
			for (int i = 0; i < transactionsJSON.length(); i++) {
				transactionJSON = transactionsJSON.getJSONObject(i);
				Address a = null;
				// EndUserPaymentAccount is required for every transaction: getJSONObject throws
				// when it is absent, ending the whole parse.
				PaymentAccount pa = PaymentAccount
						.createPaymentAccount(transactionJSON
								.getJSONObject("EndUserPaymentAccount"));
				String cycle = "";
				String raStatus = "";
				// Without a nested "RecurringAgreement" object, cycle and raStatus stay empty
				// strings; when present, both Cycle and RecurringAgreementStatus must exist.
				if (!transactionJSON.isNull("RecurringAgreement")) {
					cycle = transactionJSON
							.getJSONObject("RecurringAgreement").getString(
									"Cycle");
					raStatus = transactionJSON
							.getJSONObject("RecurringAgreement").getString(
									"RecurringAgreementStatus");
				}

				// The address slot is always null here and the third argument is null; the date
				// comes from parse with a ParsePosition, which returns null rather than throwing,
				// so a missing, empty or mismatched txnDate yields a null date.
				transaction = new PaymentTransaction(
						transactionJSON.isNull("merchantFullName") ? EMPTY_STRING
								: transactionJSON.getString("merchantFullName"),
						transactionJSON.isNull("merchantInfo") ? EMPTY_STRING
								: transactionJSON.getString("merchantInfo"),
						null,
						transactionJSON.isNull("txnAmount") ? EMPTY_STRING
								: transactionJSON.getString("txnAmount"),
						formatter
								.parse(transactionJSON.isNull("txnDate") ? ""
										: transactionJSON.getString("txnDate"),
										new ParsePosition(0)),
						transactionJSON.isNull("txnDescription") ? EMPTY_STRING
								: transactionJSON.getString("txnDescription"),
						transactionJSON.isNull("txnStatus") ? EMPTY_STRING
								: transactionJSON.getString("txnStatus"),
						cycle,
						raStatus,
						transactionJSON.isNull("MaskedAccountNumber") ? ""
								: transactionJSON.getString("MaskedAccountNumber"),
						a, pa);

				lstTransactions.add(transaction);

			}

		}

	}

	/**
	 * Reads "smpsUserPayments" again and treats element 0 as the default; an empty array leaves
	 * defaultPayment null.
	 */
	private void setDefaultPayment(JSONObject root) throws JSONException {
		JSONArray jsonArray;

		JSONObject jsonObject = null;

		String smpsUserPaymentsName = "smpsUserPayments";

		if (!root.isNull(smpsUserPaymentsName)) {
			jsonArray = root.getJSONArray(smpsUserPaymentsName);

			// The first payment account is the default one
			if (jsonArray.length() > 0) {
				jsonObject = jsonArray.getJSONObject(0);

				defaultPayment = PaymentAccount.createPaymentAccount(jsonObject);

			}

		}

	}

	private void setDefaultAddress(JSONObject root) throws JSONException {
		JSONArray jsonArray;

		JSONObject jsonObject = null;

		String lstAddressName = "lstAddress";

		if (!root.isNull(lstAddressName)) {

			// Get the address information
			jsonArray = root.getJSONArray(lstAddressName);

			// The first address is the default one
			if (jsonArray.length() > 0) {
				jsonObject = jsonArray.getJSONObject(0);

				// The fourth constructor argument is passed as null, and a missing
				// "DefaultAddress" flag becomes false.
				defaultAddress = new Address(
						jsonObject.isNull(LastName) ? EMPTY_STRING : jsonObject
								.getString(LastName),
						jsonObject.isNull(FirstName) ? EMPTY_STRING
								: jsonObject.getString(FirstName),
						jsonObject.isNull(Street1) ? EMPTY_STRING : jsonObject
								.getString(Street1), null,
						jsonObject.isNull(City) ? EMPTY_STRING : jsonObject
								.getString(City),
						jsonObject.isNull(Zip) ? EMPTY_STRING : jsonObject
								.getString(Zip),
						jsonObject.isNull(State) ? EMPTY_STRING : jsonObject
								.getString(State),
						jsonObject.isNull(StateName) ? EMPTY_STRING
								: jsonObject.getString(StateName),
						jsonObject.isNull(AddressKey) ? EMPTY_STRING
								: jsonObject.getString(AddressKey),
						jsonObject.isNull(IsDefaultAddress) ? false
								: (jsonObject.getBoolean(IsDefaultAddress)));

			}

		}

	}

	/**
	 * Method to parse out the AMS recurring agreements
	 * 
	 * @param root
	 * @throws JSONException
	 */
	private void setRecurringAgreements(JSONObject root) throws JSONException {
		JSONArray jsonArray;
		JSONObject jsonObject;
		PaymentTransaction payment;

		String lstRecurringAgreementsName = "lstRecurringAgreements";

		if (!root.isNull(lstRecurringAgreementsName)) {

			lstRecurringAgreements = new ArrayList<PaymentTransaction>();

			jsonArray = root.getJSONArray(lstRecurringAgreementsName);

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// Each agreement needs EndUserAddressBook, EndUserPaymentAccount and Merchant
				// objects; any absent one throws and aborts the constructor.
				Address a = Address.createAddress(jsonObject
						.getJSONObject("EndUserAddressBook"));
				PaymentAccount pa = PaymentAccount
						.createPaymentAccount(jsonObject
								.getJSONObject("EndUserPaymentAccount"));
				Merchant m = Merchant.createMercant(jsonObject
						.getJSONObject("Merchant"));

				payment = PaymentTransaction.createPaymentTransaction(
						jsonObject, a, pa, m);
				lstRecurringAgreements.add(payment);

			}

		}

	}

	/**
	 * Reads the root-level scalar values; it is the last parser the constructor runs.
	 */
	private void setRootData(JSONObject root) throws JSONException {
		// Get the context
		if (!root.isNull("context"))
			context = root.getString("context");

		// Get the error description
		if (!root.isNull("errorDesc"))
			errorDesc = root.getString("errorDesc");

		// The local shadows the field and is copied to this.errorNo only at the end; defaulting to
		// "0" means a reply without errorNo counts as success.
		String errorNo = "0";

		// Get the error no
		if (!root.isNull("errorNo"))
			errorNo = root.getString("errorNo");

		// Get the payment key
		paymentKey = null;

		// Get the request id
		if (!root.isNull("requestID"))
			requestID = root.getString("requestID");

		// Get the response
		if (!root.isNull("responseID"))
			responseID = root.getString("responseID");

		if (!root.isNull("securityQuestionsSet"))
			securityQuestionsSet = root.getBoolean("securityQuestionsSet");

		if (!root.isNull("preLoginContext"))
			isUserRegisteredContext = root.getString("preLoginContext");

		// get the Terms and Conditions text
		try {
			String termsConditionsText = null;
			if (!root.isNull("termsConditionsText")) {
				termsConditionsText = root.getString("termsConditionsText");

				ByteArrayInputStream in = new ByteArrayInputStream(
						termsConditionsText.getBytes());
			}

			String faqText = null;
			if (!root.isNull("faqText")) {
				faqText = "<T>" + root.getString("faqText") + "</T>";

				ByteArrayInputStream in = new ByteArrayInputStream(
						faqText.getBytes());
			}
		} catch (Exception e) {
			Logger.error(e);
			status = "-2";
		}

		if (!root.isNull("paymentSortOrder")) {
			paymentOrder = new Vector<String>();
			// StringTokenizer skips empty tokens and keeps spaces, so "VISA,,MC" gives two
			// entries, while "VISA, MC" gives "VISA" and " MC".
			String sortOrder = root.getString("paymentSortOrder");

			StringTokenizer tokenizer = new StringTokenizer(sortOrder, ",");

			while (tokenizer.hasMoreElements()) {

				paymentOrder.addElement((((String) tokenizer.nextElement())));
			}
		}

		String upgradeFlag = null;

		if (!root.isNull("upgradeFlag")) {
			upgradeFlag = root.getString("upgradeFlag");

			// Any other flag value leaves both upgrade and mustUpgrade false.
			if (upgradeFlag.equalsIgnoreCase("NEW"))
				upgrade = true;
			else if (upgradeFlag.equalsIgnoreCase("MUST")) {
				upgrade = true;
				mustUpgrade = true;
			}

		}

		// Get the status
		if (!root.isNull("status"))
			status = root.getString("status").trim();
		else
			status = "0";

		// A literal "null" error number is treated as success
		if (errorNo != null && errorNo.equals("null"))
			this.errorNo = "0";
		else
			this.errorNo = errorNo;

	}

	public Vector<QuestionAnswer> getQuestions() {
		return _questions;
	}

	public Vector<QuestionAnswer> getUserQuestions() {
		return _userQuestions;
	}

	public void setQuestions(Vector<QuestionAnswer> questions) {
		_questions = questions;

	}

	public LinkedHashMap<String, Vector<QuestionAnswer>> getFAQs() {
		return faqs;

	}

	/**
	 * Flattens every category into one Vector in the LinkedHashMap's insertion order; returns an
	 * empty Vector when faqs is null.
	 */
	public List<QuestionAnswer> getFAQQuestions() {
		Vector<QuestionAnswer> faqQuestions = new Vector<QuestionAnswer>();

		if (faqs != null) {

			Iterator<String> categories = faqs.keySet().iterator();

			String catName;

			while (categories.hasNext()) {
				catName = categories.next();
				faqQuestions.addAll((List<QuestionAnswer>) faqs.get(catName));
			}
		}
		return faqQuestions;
	}

	public void setFAQs(LinkedHashMap<String, Vector<QuestionAnswer>> faqs) {
		this.faqs = faqs;

	}

	public TermsAndConditions getTermsAndConditions() {
		return tac;
	}

	public void setTermsAndConditions(TermsAndConditions tac) {
		this.tac = tac;

	}

	public PaymentAccount getDefaultPayment() {

		return defaultPayment;
	}

	public void setDefaultPayment(PaymentAccount defaultPaymentAccount) {
		defaultPayment = defaultPaymentAccount;

	}

	public Address getDefaultAddress() {
		return defaultAddress;

	}

	public void setDefaultAddress(Address defaultAddresst) {
		defaultAddress = defaultAddresst;

	}

	public boolean doUpgrade() {
		return upgrade;
	}

	public boolean mustDoUpgrade() {
		return mustUpgrade;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getIsUserRegisteredContext() {
		return isUserRegisteredContext;
	}

	public void setIsUserRegisteredContext(String context) {
		isUserRegisteredContext = context;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

	public List<Address> getLstAddress() {
		return lstAddress;
	}

	/**
	 * Method to check if the user has setup security questions
	 * 
	 * @return
	 */
	public boolean hasSecurityQuestionsSet() {
		return securityQuestionsSet;
	}

	/**
	 * errorNo "0" gives false; "12" or null gives true. Parsing maps a literal "null" string to
	 * "0".
	 */
	public boolean hasError() {
		return getErrorNo() == null || !getErrorNo().equals("0");
	}

	public void setLstAddress(List<Address> lstAddress) {
		this.lstAddress = lstAddress;
	}

	public List<PaymentTransaction> getLstTransactions() {
		return lstTransactions;
	}

	public void setLstTransactions(List<PaymentTransaction> lstTransactions) {
		this.lstTransactions = lstTransactions;
	}

	public List<PaymentTransaction> getLstRecurringAgreements() {
		return lstRecurringAgreements;
	}

	public void setLstRecurringAgreements(
			List<PaymentTransaction> lstRecurringAgreements) {
		this.lstRecurringAgreements = lstRecurringAgreements;
	}

	public String getPaymentKey() {
		return paymentKey;
	}

	public void setPaymentKey(String paymentKey) {
		this.paymentKey = paymentKey;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getResponseID() {
		return responseID;
	}

	public void setResponseID(String responseID) {
		this.responseID = responseID;
	}

	public User getEndUser() {
		return endUser;
	}

	public void setEndUser(User endUser) {
		this.endUser = endUser;
	}

	/**
	 * Reorders userPayments by card association following paymentOrder, stores the result back
	 * into the field, and returns it.
	 */
	public List<PaymentAccount> getSortedUserPayments() {

		ArrayList<PaymentAccount> sortedPayments;

		ArrayList<PaymentAccount> temp = new ArrayList<PaymentAccount>();

		temp.addAll(userPayments);

		sortedPayments = new ArrayList<PaymentAccount>();

		String type;

		Enumeration<String> enu = paymentOrder.elements();

		// Move the accounts of each card association in the configured order
		while (enu.hasMoreElements()) {
			type = enu.nextElement();

			// Walking backwards lets remove(i) run without shifting the entries still to visit,
			// but it also reverses matches within a type: with order [VISA, MC] and accounts [MC1,
			// VISA1, AMEX, VISA2], the result is [VISA2, VISA1, MC1, AMEX].
			for (int i = temp.size() - 1; i >= 0; i--) {
				// The match ignores case, so "visa" in the sort order matches an account whose
				// association is "VISA".
				if (type.equalsIgnoreCase(temp.get(i).getCardAssociation())) {
					sortedPayments.add(temp.remove(i));
				}

			}

		}
		// Accounts whose association is not in paymentOrder are appended last, keeping their
		// original relative order.
		if (!temp.isEmpty()) {
			for (int i = 0; i < temp.size(); i++) {
				sortedPayments.add((temp.get(i)));
			}

		}

		// Replaces the field, so later getUserPayments calls also see the sorted order.
		userPayments = sortedPayments;

		return userPayments;

	}

	public List<PaymentAccount> getUserPayments() {
		return userPayments;
	}

	/**
	 * Returns a new raw Vector holding the same account objects, so adding or removing from it
	 * leaves userPayments unchanged.
	 */
	public Vector getUserPaymentsList() {

		Vector v = new Vector(userPayments);

		return v;
	}

	public void setUserPayments(List<PaymentAccount> userPayments) {
		this.userPayments = userPayments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAlternativePayment(AlternativePayment alternativePayment) {
		this.alternativePayment = alternativePayment;
	}

	public AlternativePayment getAlternativePayment() {

		return alternativePayment;
	}

	/**
	 * Lists the scalar fields and main lists; questions, FAQs, recurring agreements and the
	 * upgrade flags are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(getClass().getName());
		sb.append(": context=");
		sb.append(context);
		sb.append(", errorDesc=");
		sb.append(errorDesc);
		sb.append(", errorNo=");
		sb.append(errorNo);
		sb.append(", lstAddress=");
		sb.append(lstAddress);
		sb.append(", lstTransactions=");
		sb.append(lstTransactions);
		sb.append(", paymentKey=");
		sb.append(paymentKey);
		sb.append(", requestID=");
		sb.append(requestID);
		sb.append(", responseID=");
		sb.append(responseID);
		sb.append(", endUser=");
		sb.append(endUser);
		sb.append(", userPayments=");
		sb.append(userPayments);
		sb.append(", alternativePayment=");
		sb.append(alternativePayment);
		sb.append(", status=");
		sb.append(status);

		return sb.toString();
	}

}
