package com.evdaro.smps.service;

import com.evdaro.smps.pojo.Address;
import com.evdaro.smps.pojo.PaymentAccount;

import java.util.Hashtable;

/**
 * Every operation except getDocumentation answers with a ClientResponse. Check hasError() before
 * reading its other fields, since only errorNo "0" marks success. Lists and objects missing from
 * the reply come back null, not empty. getDocumentation returns raw bytes, so it carries no
 * errorNo or status. getDefaultAddress and getDefaultPayment results take the first entry of
 * lstAddress and smpsUserPayments as the default. Transactions are parsed with a null address.
 * isUserRegistered exposes the preLoginContext value through getIsUserRegisteredContext.
 */
public interface SMPSService {

	/**
	 * The result's getStatus() is "-1" when the reply could not be parsed.
	 */
	ClientResponse deleteAccount(String paymentKey);

	/**
	 * The JSON constructor of ClientResponse never fills FAQs, so getFAQs() and getFAQQuestions()
	 * on the result show them only after setFAQs. The same holds for terms and conditions, which
	 * need setTermsAndConditions.
	 */
	ClientResponse getFAQs(String marketCode);

	/**
	 * Method to retrieve the terms and conditions
	 * 
	 * @param marketCode
	 *            The user's market code
	 * @return ClientResponse The results from the API call
	 */
	ClientResponse getTermsAndConditions(String marketCode);

	/**
	 * Method to retrieve the list of security questions from the service
	 * 
	 * @param marketCode
	 *            The market code
	 * 
	 * @return ClientResponse the response from the service
	 */
	ClientResponse getSecurityQuestions(String marketCode);

	/**
	 * Method to set the security questions for the account
	 * 
	 * @param locale
	 *            the three character locale
	 * @param pinSecurityQuestions
	 *            the pin scurity questions (in XML format)
	 */
	ClientResponse createSecurityQuestion(String locale,
			String pinSecurityQuestions, Hashtable<String, String> hParams);

	/**
	 * Method to retrieve the list of security questions from the service
	 * 
	 * @param userKey
	 *            The user's unique key
	 * 
	 * @return ClientResponse the response from the service
	 */
	ClientResponse getUserSecurityQuestions(String userKey);

	/**
	 * Method to reset the user's PIN
	 * 
	 * @param userKey
	 *            the end user's primary key
	 * @param smpsPin
	 *            the PIN to use to reset the user's account
	 * @param answer1
	 *            the answer to question 1
	 * @param answer2
	 *            the answer to question 2
	 * @return ClientResponse the API response
	 */
	ClientResponse resetSMPSPINEx(String userKey, String smpsPin,
			String answer1, String answer2);

	/**
	 * Method to retrieve the users default address from the service
	 * 
	 * @return ClientResponse the API response
	 */
	ClientResponse getDefaultAddress();

	/**
	 * Method to set a users default address
	 * 
	 * @param addressKey
	 *            the user's unique address key
	 * @return ClientResponse the API response
	 */
	ClientResponse setDefaultAddress(String addressKey);

	/**
	 * Method to retrieve the user's default payment account
	 * 
	 * @return ClientResponse the API response
	 */
	ClientResponse getDefaultPayment();

	/**
	 * Method to set the user's default payment account
	 * 
	 * @param paymentKey
	 * @return ClientResponse the API response
	 */
	ClientResponse setDefaultPayment(String paymentKey);

	/**
	 * Method to update the user's profile (account information)
	 * 
	 * @param firstName
	 * @param lastName
	 * @param address
	 * @param city
	 * @param state
	 * @param zip
	 * @param email
	 * @return ClientResponse the API response
	 */
	ClientResponse updateProfile(String firstName, String lastName,
			String address, String city, String state, String zip,
			String email);

	/**
	 * Method to add a new address
	 * 
	 * @param firstName
	 * @param lastName
	 * @param address
	 * @param city
	 * @param state
	 * @param zip
	 * @return
	 */
	ClientResponse addNewAddress(String firstName, String lastName,
			String address, String city, String state, String zip);

	/**
	 * Method add a new user payment account
	 * 
	 * @param cardNumber
	 * @param expirtyMonth
	 * @param expiryYear
	 * @param cvc
	 * @param paymentType
	 * @param firstName
	 * @param lastName
	 * @param city
	 * @param state
	 * @param zip
	 * @return ClientResponse the API response
	 */
	ClientResponse addUserPayment(String cardNumber, String expirtyMonth,
			String expiryYear, String cvc, String paymentType, String firstName,
			String lastName, String city, String state, String zip);

	/**
	 * Method add an alternative payment for an account
	 * 
	 * @param userKey
	 *            end user's key.
	 * @param paymentKey
	 *            payer ID
	 * @param token
	 *            a unique token string
	 */
	ClientResponse addAlternativePayment(String userKey, String paymentKey,
			String token);

	/**
	 * Method to complete the add of the alternative payment action
	 * 
	 * @param context
	 *            user's key
	 */
	ClientResponse completeAlternativePaymentAdd(String context);

	/**
	 * Method to authenticate the user
	 * 
	 * @param secondaryUserKey
	 * @param password
	 * 
	 * @return
	 */
	ClientResponse authenticateUserClientWallet(String secondaryUserKey,
			String password);

	/**
	 * Method to create a new user
	 * 
	 * @param firstName
	 * @param lastName
	 * @param city
	 * @param state
	 * @param stateName
	 * @param address1
	 * @param zip
	 * @param code
	 * @param email
	 * @param phone
	 * @param smpsPIN
	 * @param answer
	 * @param secondaryAnswer
	 * @param ssn
	 * @param imei
	 *            the Sprint device ID
	 * @param hParams
	 * @return
	 */
	ClientResponse createUser(String firstName, String lastName, String city,
			String state, String stateName, String address1, String zip,
			String code, String email, String phone, String smpsPIN,
			String answer, String secondaryAnswer, String ssn, String imei,
			Hashtable<String, String> hParams);

	/**
	 * Method to retrieve the documentation
	 * 
	 * @return byte[]
	 */
	byte[] getDocumentation();

	/**
	 * Method to retrieve the Recurring Agreements
	 * 
	 * @param userKey
	 * @return ClientResponse
	 */
	ClientResponse getTransactions(String userKey);

	/**
	 * Method to the payment accounts
	 * 
	 * @return ClientResponse
	 * 
	 * */
	ClientResponse getPaymentAccounts();

	/**
	 * Method to retrieve the user's profile
	 * 
	 * @return ClientResponse
	 */
	ClientResponse getUserProfile();

	/**
	 * Method that get the sprint user infos
	 * 
	 * @param userKey
	 * @return ClientResponse
	 */
	ClientResponse getSprintUserInfo(String userKey);

	/**
	 * 
	 * @return ClientResponse
	 */
	ClientResponse getUserAddressBook();

	/**
	 * Method to cahnge the user's PIN
	 * 
	 * @param userKey
	 * @param pin
	 * @return ClientResponse
	 */
	ClientResponse changePIN(String userKey, String pin);

	/**
	 * Method to reset the PIN
	 * 
	 * @param oldPin
	 * @param newPin
	 * @param securityQuestion
	 * @param securityAnswer
	 * @param secondaryAnswer
	 * @param ssn
	 * @return ClientResponse
	 */
	ClientResponse resetPIN(String oldPin, String newPin,
			String securityQuestion, String securityAnswer,
			String secondaryAnswer, String ssn);

	/**
	 * Method to update the user's address
	 * 
	 * @param address
	 *            the new address
	 * @return ClientResponse
	 */
	ClientResponse updateAddress(String address, String firstName,
			String lastName, String city, String state, String stateName,
			String zip, String phone, String userKey, String addressKey);

	/**
	 * Method to update the user's address
	 * 
	 * @param address
	 *            the new address
	 * @return ClientResponse
	 */
	ClientResponse updateAddress(Address address, String smpsPin);

	/**
	 * Method to update a user's payment account
	 * 
	 * @return ClientResponse the response from the service
	 */
	ClientResponse updateUserPayment(String paymentKey, String cardNumber,
			String expiryMonth, String expiryYear, String cvc,
			String paymentType, String firstName, String lastName,
			String city, String state, String zip);

	/**
	 * Method to update a user's payment account
	 * 
	 * @return ClientResponse the response from the service
	 */
	ClientResponse updateUserPayment(PaymentAccount userPayment, String paymentKey);

	/**
	 * Method to check if the user is registered
	 * 
	 * @return ClientResponse the response from the service
	 */
	ClientResponse isUserRegistered(String addressKey);

}
