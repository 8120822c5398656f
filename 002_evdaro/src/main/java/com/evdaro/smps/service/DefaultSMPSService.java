package com.evdaro.smps.service;

import com.evdaro.smps.forms.Login;
import com.evdaro.smps.pojo.ChangeSecQuestion;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.microemu.log.Logger;

/**
 * The wallet's client of the SMPS web service. Each operation is one HTTP POST of a JSON object
 * to {smps-url}/{Operation}; the reply is a JSON object whose payload sits under the key
 * "{Operation}Result" and is read by ClientResponse. Status "0" is success.
 * <p>
 * Calls made before sign-in name the user by the id they are given (or by P._uConnectId); the
 * other calls carry the session context of the last successful sign-in. A request that does not
 * reach the service, or whose reply cannot be read, gives a ClientResponse with status and error
 * number "-1" and one of the failure texts the login form knows.
 * <p>
 * The base address is P.SMPS_2ID_REST_URL (filled by P from /wallet.properties, key smps-url),
 * read at each call.
 */
public class DefaultSMPSService {
	private static final String TAG = "DefaultSMPSService";

	/** Connect and read timeout in milliseconds. */
	private static final int TIMEOUT = 30000;

	/** PIN of the last successful sign-in (or of the last PIN change after it). */
	public String _PIN = null;

	/** Session context the service gave at the last successful sign-in. */
	private String context = null;

	public DefaultSMPSService() {
	}

	// ---------------------------------------------------------------- before sign-in

	/**
	 * Asks whether the user is registered. Error number 10099 means not registered.
	 */
	public ClientResponse isUserRegistered(String secondaryUserKey) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		return call("IsUserRegistered", in);
	}

	/**
	 * Signs the user in with the PIN. On status "0" the session context and the PIN are kept for
	 * the calls that follow.
	 */
	public ClientResponse authenticateUserClientWallet(String secondaryUserKey,
			String password) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		put(in, "password", password);
		ClientResponse response = call("AuthenticateUserClientWallet", in);
		if ("0".equals(response.getStatus())) {
			context = response.getContext();
			_PIN = password;
			P._context = context;
		}
		return response;
	}

	/**
	 * Resets the PIN with the answer to one of the user's security questions. On status "0" the
	 * reply opens a session as a sign-in does: its context, the new PIN and the user it carries
	 * (P.user, which the wallet's screens read) are kept.
	 */
	public ClientResponse resetSMPSPINEx(String secondaryUserKey, String newPIN,
			String questionKey, String answer) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		put(in, "newPIN", newPIN);
		put(in, "questionKey", questionKey);
		put(in, "answer", answer);
		ClientResponse response = call("ResetSMPSPINEx", in);
		if ("0".equals(response.getStatus())) {
			context = response.getContext();
			_PIN = newPIN;
			P._context = context;
			P.user = response;
		}
		return response;
	}

	/**
	 * Asks the service to e-mail the user a temporary PIN (the token for authEmailReset).
	 */
	public ClientResponse emailReset(String secondaryUserKey) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		return call("EmailReset", in);
	}

	/**
	 * Sets a new PIN with the temporary PIN from the reset e-mail.
	 */
	public ClientResponse authEmailReset(String secondaryUserKey, String token,
			String newPIN, String confirmPIN) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		put(in, "token", token);
		put(in, "newPIN", newPIN);
		put(in, "confirmPIN", confirmPIN);
		return call("AuthEmailReset", in);
	}

	/**
	 * The user's own security questions (without answers). Error number 10100 means none are
	 * stored.
	 */
	public ClientResponse getUserSecurityQuestions(String locale) {
		JSONObject in = newSessionRequest();
		put(in, "secondaryUserKey", P._uConnectId);
		put(in, "locale", locale);
		return call("GetUserSecurityQuestions", in);
	}

	/**
	 * The list of security questions a user may choose from.
	 */
	public ClientResponse getSecurityQuestions(String locale) {
		JSONObject in = new JSONObject();
		put(in, "locale", locale);
		return call("GetSecurityQuestions", in);
	}

	/**
	 * Registers a user from the sign-up entries (keys as the sign-up forms store them).
	 */
	public ClientResponse createUser(Hashtable<String, String> values) {
		Hashtable<String, String> questionAnswers = new Hashtable<String, String>();
		for (int i = 1; i <= 3; i++) {
			String q = values.get("q" + i);
			String a = values.get("a" + i);
			if (q != null && a != null) {
				questionAnswers.put(q, a);
			}
		}
		return createUser(values.get("mobileNum"), values.get("email"),
				values.get("firstName"), values.get("lastName"),
				values.get("pin1"), values.get("acctNum"),
				values.get("secCode"), values.get("nameOnAcct"),
				values.get("street"), values.get("city"),
				values.get("stateAbbr"), values.get("zip"),
				values.get("countryCode"), values.get("preferredContact"),
				values.get("expMonth"), values.get("expYear"),
				values.get("nickName"), questionAnswers);
	}

	/**
	 * Registers a user with a first payment card and security questions (question key or text
	 * mapped to its answer).
	 */
	public ClientResponse createUser(String secondaryUserKey, String email,
			String firstName, String lastName, String pin,
			String accountNumber, String securityCode, String nameOnAccount,
			String street, String city, String state, String zip,
			String countryCode, String preferredContact, String expiryMonth,
			String expiryYear, String nickName,
			Hashtable<String, String> questionAnswers) {
		JSONObject in = new JSONObject();
		put(in, "secondaryUserKey", secondaryUserKey);
		put(in, "emailAddress", email);
		put(in, "firstName", firstName);
		put(in, "lastName", lastName);
		put(in, "pin", pin);
		put(in, "preferredContact", preferredContact);
		put(in, "paymentAccount", cardJSON(accountNumber, securityCode,
				nameOnAccount, street, city, state, zip, countryCode,
				expiryMonth, expiryYear, nickName));

		JSONArray questions = new JSONArray();
		if (questionAnswers != null) {
			Enumeration<String> keys = questionAnswers.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				JSONObject qa = new JSONObject();
				put(qa, "Key", key);
				put(qa, "Answer", questionAnswers.get(key));
				questions.put(qa);
			}
		}
		put(in, "questions", questions);
		return call("CreateUser", in);
	}

	// ---------------------------------------------------------------- after sign-in

	public ClientResponse getPaymentAccounts() {
		return call("GetPaymentAccounts", newSessionRequest());
	}

	/**
	 * Adds a payment card. The reply's first (only) account is the card added.
	 */
	public ClientResponse addUserPayment(PaymentAccount paymentAccount,
			String active) {
		JSONObject in = newSessionRequest();
		put(in, "active", active);
		put(in, "paymentAccount", accountJSON(paymentAccount));
		return call("AddUserPayment", in);
	}

	/**
	 * Adds a payment card from its single values.
	 */
	public ClientResponse addUserPayment(String accountNumber,
			String securityCode, String nameOnAccount, String street,
			String city, String state, String zip, String countryCode,
			String expiryMonth, String expiryYear, String nickName) {
		JSONObject in = newSessionRequest();
		put(in, "active", "true");
		put(in, "paymentAccount", cardJSON(accountNumber, securityCode,
				nameOnAccount, street, city, state, zip, countryCode,
				expiryMonth, expiryYear, nickName));
		return call("AddUserPayment", in);
	}

	/**
	 * Saves a changed payment card; with active "false" the card is removed from the wallet.
	 */
	public ClientResponse updateUserPayment(PaymentAccount paymentAccount,
			String active) {
		JSONObject in = newSessionRequest();
		put(in, "active", active);
		put(in, "paymentAccount", accountJSON(paymentAccount));
		return call("UpdateUserPayment", in);
	}

	/**
	 * Makes the card the default; on status "0" it becomes P.defaultPaKey, the key the wallet
	 * returns when no card was chosen.
	 */
	public ClientResponse setDefaultPayment(String paKey) {
		JSONObject in = newSessionRequest();
		put(in, "paKey", paKey);
		ClientResponse response = call("SetDefaultPayment", in);
		if ("0".equals(response.getStatus())) {
			P.defaultPaKey = paKey;
		}
		return response;
	}

	/**
	 * The user's recurring agreements (lstRecurringAgreements).
	 */
	public ClientResponse getSubscriptions() {
		return call("GetSubscriptions", newSessionRequest());
	}

	public ClientResponse RemoveSubscription(String recurringAgreementId) {
		JSONObject in = newSessionRequest();
		put(in, "recurringAgreementId", recurringAgreementId);
		return call("RemoveSubscription", in);
	}

	/**
	 * The user's payments of the last days (range in days, e.g. "30").
	 */
	public ClientResponse getTransactions(String range) {
		JSONObject in = newSessionRequest();
		put(in, "days", range);
		return call("GetSMPSTransactions", in);
	}

	/**
	 * Changes the PIN; the new PIN comes first.
	 */
	public ClientResponse changePIN(String newPIN, String currentPIN) {
		JSONObject in = newSessionRequest();
		put(in, "newPIN", newPIN);
		put(in, "currentPIN", currentPIN);
		ClientResponse response = call("ChangePIN", in);
		if ("0".equals(response.getStatus())) {
			_PIN = newPIN;
		}
		return response;
	}

	/**
	 * Replaces the user's security questions and answers. Entries without a current key are left
	 * as they are.
	 */
	public ClientResponse updateSecurityQuestions(
			Vector<ChangeSecQuestion> questions) {
		JSONObject in = newSessionRequest();
		JSONArray list = new JSONArray();
		for (int i = 0; i < questions.size(); i++) {
			ChangeSecQuestion q = questions.get(i);
			JSONObject item = new JSONObject();
			put(item, "originalKey", q.originalKey);
			put(item, "currentKey", q.currentKey);
			put(item, "currentAnswer", q.currentAnswer);
			list.put(item);
		}
		put(in, "questions", list);
		return call("UpdateSecurityQuestions", in);
	}

	/**
	 * Saves the profile; empty values leave the stored ones as they are.
	 */
	public ClientResponse updateProfile(String firstName, String lastName,
			String address, String city, String state, String stateName,
			String zip, String email, String mobileNum) {
		JSONObject in = newSessionRequest();
		put(in, "firstName", firstName);
		put(in, "lastName", lastName);
		put(in, "address", address);
		put(in, "city", city);
		put(in, "state", state);
		put(in, "stateName", stateName);
		put(in, "zip", zip);
		put(in, "emailAddress", email);
		put(in, "mobileNum", mobileNum);
		return call("UpdateProfile", in);
	}

	/**
	 * Deletes the signed-in user's wallet account and ends the session.
	 */
	public ClientResponse deleteAccount(String secondaryUserKey) {
		JSONObject in = newSessionRequest();
		put(in, "secondaryUserKey", secondaryUserKey);
		ClientResponse response = call("DeleteAccount", in);
		if ("0".equals(response.getStatus())) {
			context = null;
			_PIN = null;
			P._context = null;
		}
		return response;
	}

	/**
	 * Calls the named operation with a list of values.
	 */
	public ClientResponse genericCall(String operation, String[] data) {
		JSONObject in = newSessionRequest();
		put(in, "secondaryUserKey", P._uConnectId);
		JSONArray list = new JSONArray();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				list.put(data[i]);
			}
		}
		put(in, "data", list);
		return call(operation, in);
	}

	// ---------------------------------------------------------------- plumbing

	private JSONObject newSessionRequest() {
		JSONObject in = new JSONObject();
		put(in, "context", context);
		return in;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			Logger.error(TAG, "put " + key + ": " + e.toString());
		}
	}

	/**
	 * A payment account with the keys PaymentAccount.createPaymentAccount reads, plus the account
	 * number.
	 */
	private static JSONObject accountJSON(PaymentAccount pa) {
		JSONObject o = new JSONObject();
		put(o, "PAKey", pa.getPaKey());
		put(o, "AccountNumber", pa.getAccountNumber());
		put(o, "AccountType", pa.getAccountType());
		put(o, "CardAssociation", pa.getCardAssociation());
		put(o, "ExpiryMonth", pa.getExpiryMonth());
		put(o, "ExpiryYear", pa.getExpiryYear());
		put(o, "NameOnAccount", pa.getNameOnAccount());
		put(o, "NickName", pa.getNickName());
		put(o, "Street", pa.getStreet());
		put(o, "City", pa.getCity());
		put(o, "State", pa.getState());
		put(o, "StateName", pa.getStateAbbr());
		put(o, "Zip", pa.getZip());
		put(o, "CountryCode", pa.getCountryCode());
		put(o, "DefaultPaymentType", pa.isDefaultPayment() ? Boolean.TRUE
				: Boolean.FALSE);
		return o;
	}

	private static JSONObject cardJSON(String accountNumber,
			String securityCode, String nameOnAccount, String street,
			String city, String state, String zip, String countryCode,
			String expiryMonth, String expiryYear, String nickName) {
		JSONObject o = new JSONObject();
		put(o, "AccountNumber", accountNumber);
		put(o, "SecurityCode", securityCode);
		put(o, "NameOnAccount", nameOnAccount);
		put(o, "Street", street);
		put(o, "City", city);
		put(o, "State", state);
		put(o, "Zip", zip);
		put(o, "CountryCode", countryCode);
		put(o, "ExpiryMonth", expiryMonth);
		put(o, "ExpiryYear", expiryYear);
		put(o, "NickName", nickName);
		return o;
	}

	/**
	 * The base address without a trailing "/".
	 */
	private static String getBaseUrl() {
		String url = P.SMPS_2ID_REST_URL;
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}


	/**
	 * Posts the request to {base}/{operation} and reads the reply under "{operation}Result".
	 */
	private ClientResponse call(String operation, JSONObject request) {
		String resultName = operation + "Result";
		String base = getBaseUrl();
		if (base == null) {
			return failure(Login.UNKNOWN_HOST_EXCEPTION);
		}
		String url = base + "/" + operation;
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpParams params = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);

			HttpPost post = new HttpPost(url);
			post.setHeader("Accept", "application/json");
			StringEntity entity = new StringEntity(request.toString(), "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			post.setEntity(entity);

			Logger.debug(TAG, operation + " -> " + url);
			HttpResponse httpResponse = httpclient.execute(post);
			int code = httpResponse.getStatusLine().getStatusCode();
			String body = httpResponse.getEntity() != null ? EntityUtils
					.toString(httpResponse.getEntity(), "UTF-8") : "";
			if (code != 200) {
				Logger.error(TAG, operation + ": HTTP " + code);
				return failure(Login.UNABLE_TO_PROCESS_REQUEST);
			}
			JSONObject out = new JSONObject(body);
			if (out.isNull(resultName)) {
				return failure(Login.UNABLE_TO_PROCESS_REQUEST);
			}
			ClientResponse response = new ClientResponse(resultName, out);
			// A reply ClientResponse could not read leaves no error number.
			if (response.getErrorNo() == null) {
				return failure(Login.UNABLE_TO_PROCESS_REQUEST);
			}
			return response;
		} catch (UnknownHostException e) {
			Logger.error(TAG, operation + ": " + e.toString());
			return failure(Login.UNKNOWN_HOST_EXCEPTION);
		} catch (ConnectTimeoutException e) {
			Logger.error(TAG, operation + ": " + e.toString());
			return failure(Login.CONNECTIVITY_TIMEOUT);
		} catch (SocketTimeoutException e) {
			Logger.error(TAG, operation + ": " + e.toString());
			return failure(Login.CONNECTIVITY_TIMEOUT);
		} catch (IOException e) {
			Logger.error(TAG, operation + ": " + e.toString());
			return failure(Login.CONNECTIVITY_MANAGER_EXCEPTION);
		} catch (Exception e) {
			Logger.error(TAG, operation + ": " + e.toString());
			return failure(Login.UNABLE_TO_PROCESS_REQUEST);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	private static ClientResponse failure(String errorDesc) {
		ClientResponse response = new ClientResponse();
		response.setStatus("-1");
		response.setErrorNo("-1");
		response.setErrorDesc(errorDesc);
		return response;
	}
}
