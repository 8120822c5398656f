/*
 * Holds one stored payment account. createPaymentAccount maps a JSON object onto the long
 * positional constructor, putting "" or false in place of absent or JSON-null keys, and the
 * constructor keeps only some of those values. The masked number is rewritten to use '*' both at
 * construction and in its setter. The attached PaymentTransaction is written through a setter only
 * and is not read anywhere in this class.
 */
package com.evdaro.smps.pojo;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PaymentAccount {
	/**
	 * Used by the factory for absent keys, so string fields built from JSON are non-null except
	 * accountNumber, which the factory always passes as null.
	 */
	private static final String EMPTY_STRING = "";
	private String accountNumber = null;
	private String accountType = null;
	private boolean active = false;
	private String cardAssociation = null;
	private String expiryMonth = null;
	private String expiryYear = null;
	private String externalRef1 = null;
	private String externalRef2 = null;
	private String maskedAccountNumber = null;
	private String nameOnAccount = null;
	private String nickName = null;
	private String paKey = null;
	private String truncatedAccountNumber = null;
	private String street = null;
	private String city = null;
	private String state = null;
	private String stateAbbr = null;
	private String zip = null;
	private String countryCode;
	private boolean defaultPaymentType = false;
	/**
	 * Set only through setPaymentTransaction; it is not part of toString or of any constructor.
	 */
	private PaymentTransaction paymentTransaction;
	/*
	 * balanceAmount, balanceDt, currency, firstName and lastName are accepted but not stored.
	 */
	public PaymentAccount(String accountNumber, String accountType,
			boolean active, String balanceAmount, String balanceDt,
			String cardAssociation, String currency, String expiryMonth,
			String expiryYear, String externalRef1, String externalRef2,
			String maskedAccountNumber, String nameOnAccount, String firstName,
			String lastName, String nickName, String paKey,
			String truncatedAccountNumber, String street, String city,
			String state, String stateAbbr, String zip, String countryCode,
			boolean defaultPayment) {
		super();
		this.accountNumber = accountNumber;
		this.accountType = accountType;
		this.active = active;
		this.cardAssociation = cardAssociation;
		this.expiryMonth = expiryMonth;
		this.expiryYear = expiryYear;
		this.externalRef1 = externalRef1;
		this.externalRef2 = externalRef2;
		// Masking '#' characters become '*', so "####1234" becomes "****1234". A null argument
		// throws NullPointerException here, but the factory always passes a string.
		maskedAccountNumber = maskedAccountNumber.replace('#', '*');
		this.maskedAccountNumber = maskedAccountNumber;
		this.nameOnAccount = nameOnAccount;
		this.nickName = nickName;
		this.paKey = paKey;
		this.truncatedAccountNumber = truncatedAccountNumber;
		this.street = street;
		this.city = city;
		this.state = state;
		this.stateAbbr = stateAbbr;
		this.zip = zip;
		this.countryCode = countryCode;
		this.defaultPaymentType = defaultPayment;

	}

	/**
	 * Leaves all strings null and both flags false, so getters on such an instance return null
	 * until the setters are called.
	 */
	public PaymentAccount() {
	}

	/**
	 * Arguments are positional, so each key must stay in the constructor's parameter order. For
	 * example, the "StateName" value lands in stateAbbr, and firstName and lastName are read with
	 * lowercase keys. A non-boolean value in "Active" or "DefaultPaymentType" makes getBoolean
	 * throw, and the JSONException propagates to the caller.
	 */
	public static PaymentAccount createPaymentAccount(JSONObject jsonObject)
			throws JSONException {
		return new PaymentAccount(null,
				jsonObject.isNull("AccountType") ? EMPTY_STRING : jsonObject
						.getString("AccountType"),
				jsonObject.isNull("Active") ? false : jsonObject
						.getBoolean("Active"),
				jsonObject.isNull("BalanceAmount") ? EMPTY_STRING : jsonObject
						.getString("BalanceAmount"),
				jsonObject.isNull("BalanceDt") ? EMPTY_STRING : jsonObject
						.getString("BalanceDt"),

				jsonObject.isNull("CardAssociation") ? EMPTY_STRING
						: jsonObject.getString("CardAssociation"),

				jsonObject.isNull("Currency") ? EMPTY_STRING : jsonObject
						.getString("Currency"),

				jsonObject.isNull("ExpiryMonth") ? EMPTY_STRING : jsonObject
						.getString("ExpiryMonth"),

				jsonObject.isNull("ExpiryYear") ? EMPTY_STRING : jsonObject
						.getString("ExpiryYear"),

				jsonObject.isNull("ExternalRef1") ? EMPTY_STRING : jsonObject
						.getString("ExternalRef1"),

				jsonObject.isNull("ExternalRef2") ? EMPTY_STRING : jsonObject
						.getString("ExternalRef2"),

				jsonObject.isNull("MaskedAccountNumber") ? EMPTY_STRING
						: jsonObject.getString("MaskedAccountNumber"),

				jsonObject.isNull("NameOnAccount") ? EMPTY_STRING : jsonObject
						.getString("NameOnAccount"),

				jsonObject.isNull("firstName") ? EMPTY_STRING : jsonObject
						.getString("firstName"),

				jsonObject.isNull("lastName") ? EMPTY_STRING : jsonObject
						.getString("lastName"),

				jsonObject.isNull("NickName") ? EMPTY_STRING : jsonObject
						.getString("NickName"),

				jsonObject.isNull("PAKey") ? EMPTY_STRING : jsonObject
						.getString("PAKey"),

				jsonObject.isNull("TruncatedAccountNumber") ? EMPTY_STRING
						: jsonObject.getString("TruncatedAccountNumber"),

				jsonObject.isNull("Street") ? EMPTY_STRING : jsonObject
						.getString("Street"),

				jsonObject.isNull("City") ? EMPTY_STRING : jsonObject
						.getString("City"),

				jsonObject.isNull("State") ? EMPTY_STRING : jsonObject
						.getString("State"),

				jsonObject.isNull("StateName") ? EMPTY_STRING : jsonObject
						.getString("StateName"),

				jsonObject.isNull("Zip") ? EMPTY_STRING : jsonObject
						.getString("Zip"),

				jsonObject.isNull("CountryCode") ? EMPTY_STRING : jsonObject
						.getString("CountryCode"),

				jsonObject.isNull("DefaultPaymentType") ? false : jsonObject
						.getBoolean("DefaultPaymentType"));
	}

	/**
	 * Factory-built accounts return null here until setAccountNumber is called.
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * False when the "Active" key was absent or JSON null in the source object.
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getCardAssociation() {
		return cardAssociation;
	}

	public void setCardAssociation(String cardAssociation) {
		this.cardAssociation = cardAssociation;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	public String getExternalRef1() {
		return externalRef1;
	}

	public void setExternalRef1(String externalRef1) {
		this.externalRef1 = externalRef1;
	}

	public String getExternalRef2() {
		return externalRef2;
	}

	public void setExternalRef2(String externalRef2) {
		this.externalRef2 = externalRef2;
	}

	public String getMaskedAccountNumber() {
		return maskedAccountNumber;
	}

	/**
	 * Applies the same '#' to '*' rewrite as the constructor; passing null throws
	 * NullPointerException.
	 */
	public void setMaskedAccountNumber(String maskedAccountNumber) {
		maskedAccountNumber = maskedAccountNumber.replace('#', '*');
		this.maskedAccountNumber = maskedAccountNumber;
	}

	public String getNameOnAccount() {
		return nameOnAccount;
	}

	public void setNameOnAccount(String nameOnAccount) {
		this.nameOnAccount = nameOnAccount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTruncatedAccountNumber() {
		return truncatedAccountNumber;
	}

	public void setTruncatedAccountNumber(String truncatedAccountNumber) {
		this.truncatedAccountNumber = truncatedAccountNumber;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateAbbr() {
		return stateAbbr;
	}

	public void setStateAbbr(String stateAbbr) {
		this.stateAbbr = stateAbbr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * False when DefaultPaymentType was absent or JSON null in the source object.
	 */
	public boolean isDefaultPayment() {
		return defaultPaymentType;
	}

	/**
	 * This setter shares the getter's name and is told apart only by its boolean parameter.
	 */
	public void isDefaultPayment(boolean isDefaultPayment) {
		this.defaultPaymentType = isDefaultPayment;
	}

	/**
	 * There is no setter, so the key comes only from the full constructor.
	 */
	public String getPaKey() {
		return paKey;
	}

	/**
	 * Returns the nickname, two spaces, then the truncated number, as in "Travel  1234"; unset
	 * fields print as null.
	 */
	public String toString() {
		return this.nickName + "  " + this.truncatedAccountNumber;
	}

	public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
		this.paymentTransaction = paymentTransaction;
	}
}
