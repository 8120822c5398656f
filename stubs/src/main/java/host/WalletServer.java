/*
 * Stand-in for the wallet (SMPS) web service (not the real service): sign-in, PIN, profile, security questions,
 * payment cards, subscriptions and payment history over HTTP on 127.0.0.1, from the data files under
 * stubs/src/main/resources/wallet/. A plain sign-in and billing record service: it never charges a card.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet's server side. Each operation is a POST of a JSON object to {anything}/{Operation}; the
 * reply is {"{Operation}Result": {...}} with "status" and "errorNo" ("0" = success) and
 * "errorDesc". Users, security question catalog, cards, subscriptions and payments come from
 * /wallet/users.json and /wallet/questions.json on the classpath and are kept in memory while the
 * server runs (each start reloads them). A user is named by "secondaryUserKey" (the uConnect id);
 * after sign-in (or a PIN reset by security question), calls carry the session "context" it returned.
 * <p>
 * Error numbers: 10001 bad request, 10098 no valid session, 10099 user not registered, 10100 no
 * stored security questions, 10101 already registered, 10102 security question or answer not
 * valid, 10201 wrong PIN or temporary PIN, 10202 new PIN not valid, 10203 wrong security answer,
 * 10205 credential locked (three wrong PINs, or three wrong security answers), 10209 temporary
 * PIN expired, 10301 card number not valid, 10302 card already in the wallet, 10303 payment
 * account not found, 10401 subscription not found.
 */
public class WalletServer {

	static final int DEFAULT_PORT = 8281;
	static final int MAX_FAILURES = 3;
	static final long RESET_TOKEN_MILLIS = 30L * 60L * 1000L;
	static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
	static final String LOCKED_TEXT = "The credential is locked.";
	static final String WRONG_ANSWER_TEXT = "Security questions are not valid for this user";

	/** Guards the data; start and stop synchronize on the class. */
	private static final Object LOCK = new Object();
	private static HttpServer _server;

	private static final SecureRandom RANDOM = new SecureRandom();

	// in-memory state, reloaded by each start
	private static Map<String, User> _users = new LinkedHashMap<String, User>();
	private static Map<String, String> _catalog = new LinkedHashMap<String, String>();
	private static Map<String, String> _sessions = new HashMap<String, String>();
	private static int _nextKey = 5000;

	/** Starts on -Dwallet.port (default 8281). */
	public static int start() {
		return start(Integer.getInteger("wallet.port", DEFAULT_PORT).intValue());
	}

	/**
	 * Starts on the port (0 = a free port) with the data files freshly loaded; a server already
	 * running is stopped first. Returns the port.
	 */
	public static synchronized int start(int port) {
		stop();
		try {
			synchronized (LOCK) {
				load();
			}
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new Handler());
			server.start();
			_server = server;
			int bound = server.getAddress().getPort();
			System.out.println("WalletServer: listening on http://127.0.0.1:" + bound + "/");
			return bound;
		} catch (IOException e) {
			throw new IllegalStateException("WalletServer: cannot start on port " + port + ": " + e, e);
		}
	}

	/** Stops the server if it runs (the data lock is not held, so a running request can finish). */
	public static synchronized void stop() {
		if (_server != null) {
			HttpServer server = _server;
			_server = null;
			server.stop(0);
		}
	}

	/**
	 * The temporary PIN the last EmailReset "mailed" to the user (the server has no mail; it also
	 * prints it), or null.
	 */
	public static String getResetToken(String userId) {
		synchronized (LOCK) {
			User u = _users.get(userId);
			return u == null ? null : u.resetToken;
		}
	}

	// ------------------------------------------------------------------ data

	static class Card {
		String paKey, number, accountType, nameOnAccount, nickName, expiryMonth, expiryYear;
		String street, city, state, stateName, zip, countryCode;
		boolean active = true;
	}

	static class Subscription {
		String id, description, amount, cycle, status, currency, paKey;
		String merchantId, merchantName, merchantInfo;
		Date start, end;
	}

	static class Payment {
		String merchantFullName, merchantInfo, amount, description, status, paKey, subscriptionId;
		Date date;
	}

	static class User {
		String id, pin, firstName, lastName, email, mobile, preferredContact;
		String street, city, state, stateName, zip, countryCode;
		LinkedHashMap<String, String> questions = new LinkedHashMap<String, String>();
		List<Card> cards = new ArrayList<Card>();
		String defaultPaKey;
		List<Subscription> subscriptions = new ArrayList<Subscription>();
		List<Payment> payments = new ArrayList<Payment>();
		int failedPins, failedAnswers;
		boolean pinLocked, answersLocked;
		String resetToken;
		long resetTokenExpiry;
	}

	private static void load() throws IOException {
		Map<String, User> users = new LinkedHashMap<String, User>();
		Map<String, String> catalog = new LinkedHashMap<String, String>();
		long now = System.currentTimeMillis();

		JSONArray questions = new JSONObject(readResource("/wallet/questions.json")).getJSONArray("securityQuestions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			catalog.put(q.getString("key"), q.getString("text"));
		}

		JSONArray list = new JSONObject(readResource("/wallet/users.json")).getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject j = list.getJSONObject(i);
			User u = new User();
			u.id = j.getString("id");
			u.pin = j.getString("pin");
			u.firstName = j.optString("firstName");
			u.lastName = j.optString("lastName");
			u.email = j.optString("email");
			u.mobile = j.optString("mobile");
			u.preferredContact = j.optString("preferredContact");
			u.street = j.optString("street");
			u.city = j.optString("city");
			u.state = j.optString("state");
			u.stateName = j.optString("stateName");
			u.zip = j.optString("zip");
			u.countryCode = j.optString("countryCode");
			JSONArray qs = j.optJSONArray("questions");
			for (int k = 0; qs != null && k < qs.length(); k++) {
				u.questions.put(qs.getJSONObject(k).getString("key"), qs.getJSONObject(k).getString("answer"));
			}
			JSONArray cards = j.optJSONArray("cards");
			for (int k = 0; cards != null && k < cards.length(); k++) {
				JSONObject c = cards.getJSONObject(k);
				Card card = new Card();
				card.paKey = c.getString("paKey");
				card.number = c.getString("number");
				card.accountType = c.optString("accountType", "CREDIT");
				card.nameOnAccount = c.optString("nameOnAccount");
				card.nickName = c.optString("nickName");
				card.expiryMonth = c.optString("expiryMonth");
				card.expiryYear = c.optString("expiryYear");
				card.street = c.optString("street", u.street);
				card.city = c.optString("city", u.city);
				card.state = c.optString("state", u.state);
				card.stateName = c.optString("stateName", u.stateName);
				card.zip = c.optString("zip", u.zip);
				card.countryCode = c.optString("countryCode", u.countryCode);
				card.active = c.optBoolean("active", true);
				u.cards.add(card);
			}
			u.defaultPaKey = j.has("defaultCard") ? j.getString("defaultCard") : null;
			JSONArray subs = j.optJSONArray("subscriptions");
			for (int k = 0; subs != null && k < subs.length(); k++) {
				JSONObject s = subs.getJSONObject(k);
				Subscription sub = new Subscription();
				sub.id = s.getString("id");
				sub.description = s.optString("description");
				sub.amount = s.getString("amount");
				sub.cycle = s.getString("cycle");
				sub.status = s.optString("status", "ACTIVE");
				sub.currency = s.optString("currency", "USD");
				sub.paKey = s.getString("card");
				sub.start = new Date(now - s.getLong("startDaysAgo") * DAY_MILLIS);
				sub.end = new Date(now + s.getLong("endDaysAhead") * DAY_MILLIS);
				JSONObject m = s.getJSONObject("merchant");
				sub.merchantId = m.getString("id");
				sub.merchantName = m.getString("name");
				sub.merchantInfo = m.optString("info");
				u.subscriptions.add(sub);
			}
			JSONArray pays = j.optJSONArray("payments");
			for (int k = 0; pays != null && k < pays.length(); k++) {
				JSONObject p = pays.getJSONObject(k);
				Payment pay = new Payment();
				pay.merchantFullName = p.getString("merchant");
				pay.merchantInfo = p.optString("merchantInfo");
				pay.amount = p.getString("amount");
				pay.description = p.optString("description");
				pay.status = p.optString("status", "COMPLETED");
				pay.paKey = p.getString("card");
				pay.subscriptionId = p.has("subscription") ? p.getString("subscription") : null;
				pay.date = new Date(now - p.getLong("daysAgo") * DAY_MILLIS);
				u.payments.add(pay);
			}
			users.put(u.id, u);
		}
		_users = users;
		_catalog = catalog;
		_sessions = new HashMap<String, String>();
	}

	private static String readResource(String name) throws IOException {
		InputStream in = WalletServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("missing resource " + name);
		}
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	// ------------------------------------------------------------------ HTTP

	static class Handler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			try {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, 405, "{\"error\":\"POST only\"}");
					return;
				}
				String path = ex.getRequestURI().getPath();
				String op = path.substring(path.lastIndexOf('/') + 1);
				JSONObject in;
				try {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					ex.getRequestBody().transferTo(buf);
					String body = buf.toString(StandardCharsets.UTF_8);
					in = body.trim().length() == 0 ? new JSONObject() : new JSONObject(body);
				} catch (JSONException e) {
					send(ex, 400, "{\"error\":\"body is not a JSON object\"}");
					return;
				}
				JSONObject result;
				synchronized (LOCK) {
					result = dispatch(op, in);
				}
				if (result == null) {
					send(ex, 404, "{\"error\":\"unknown operation " + op.replace('"', '\'') + "\"}");
					return;
				}
				send(ex, 200, new JSONObject().put(op + "Result", result).toString());
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "{\"error\":\"server error\"}");
			}
		}
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The result object of the operation, or null when the operation is unknown. */
	static JSONObject dispatch(String op, JSONObject in) {
		if ("IsUserRegistered".equals(op)) return isUserRegistered(in);
		if ("AuthenticateUserClientWallet".equals(op)) return authenticate(in);
		if ("ResetSMPSPINEx".equals(op)) return resetPinWithAnswer(in);
		if ("EmailReset".equals(op)) return emailReset(in);
		if ("AuthEmailReset".equals(op)) return authEmailReset(in);
		if ("GetUserSecurityQuestions".equals(op)) return getUserSecurityQuestions(in);
		if ("GetSecurityQuestions".equals(op)) return getSecurityQuestions();
		if ("CreateUser".equals(op)) return createUser(in);
		if ("GetPaymentAccounts".equals(op)) return withSession(in, op);
		if ("AddUserPayment".equals(op)) return withSession(in, op);
		if ("UpdateUserPayment".equals(op)) return withSession(in, op);
		if ("SetDefaultPayment".equals(op)) return withSession(in, op);
		if ("GetSubscriptions".equals(op)) return withSession(in, op);
		if ("RemoveSubscription".equals(op)) return withSession(in, op);
		if ("GetSMPSTransactions".equals(op)) return withSession(in, op);
		if ("ChangePIN".equals(op)) return withSession(in, op);
		if ("UpdateSecurityQuestions".equals(op)) return withSession(in, op);
		if ("UpdateProfile".equals(op)) return withSession(in, op);
		if ("DeleteAccount".equals(op)) return withSession(in, op);
		return null;
	}

	private static JSONObject withSession(JSONObject in, String op) {
		String userId = _sessions.get(in.optString("context"));
		User u = userId == null ? null : _users.get(userId);
		if (u == null) {
			return error("10098", "The session is not valid. Please sign in again.");
		}
		if ("GetPaymentAccounts".equals(op)) return ok().put("smpsUserPayments", cardList(u));
		if ("AddUserPayment".equals(op)) return addCard(u, in);
		if ("UpdateUserPayment".equals(op)) return updateCard(u, in);
		if ("SetDefaultPayment".equals(op)) return setDefaultCard(u, in);
		if ("GetSubscriptions".equals(op)) return getSubscriptions(u);
		if ("RemoveSubscription".equals(op)) return removeSubscription(u, in);
		if ("GetSMPSTransactions".equals(op)) return getPayments(u, in);
		if ("ChangePIN".equals(op)) return changePin(u, in);
		if ("UpdateSecurityQuestions".equals(op)) return updateSecurityQuestions(u, in);
		if ("UpdateProfile".equals(op)) return updateProfile(u, in);
		return deleteAccount(u, in);
	}

	// ------------------------------------------------------------------ operations before sign-in

	private static JSONObject isUserRegistered(JSONObject in) {
		User u = _users.get(in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		return ok().put("securityQuestionsSet", !u.questions.isEmpty());
	}

	private static JSONObject authenticate(JSONObject in) {
		User u = _users.get(in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		if (u.pinLocked) {
			return error("10205", LOCKED_TEXT);
		}
		if (!u.pin.equals(in.optString("password"))) {
			u.failedPins++;
			if (u.failedPins >= MAX_FAILURES) {
				u.pinLocked = true;
				return error("10205", LOCKED_TEXT);
			}
			return error("10201", "Invalid PIN.");
		}
		u.failedPins = 0;
		return signedIn(u);
	}

	/** A new session for the user: the reply of a sign-in, with its context. */
	private static JSONObject signedIn(User u) {
		String context = newToken(16);
		_sessions.put(context, u.id);
		return ok().put("context", context)
				.put("smpsEndUser", userJSON(u))
				.put("smpsUserPayments", cardList(u))
				.put("lstAddress", new JSONArray().put(addressJSON(u)))
				.put("securityQuestionsSet", !u.questions.isEmpty());
	}

	private static JSONObject resetPinWithAnswer(JSONObject in) {
		User u = _users.get(in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		if (u.questions.isEmpty()) {
			return noQuestions();
		}
		if (u.answersLocked) {
			return error("10205", LOCKED_TEXT);
		}
		String answer = u.questions.get(in.optString("questionKey"));
		if (answer == null || !answer.equals(in.optString("answer"))) {
			u.failedAnswers++;
			if (u.failedAnswers >= MAX_FAILURES) {
				u.answersLocked = true;
				return error("10205", LOCKED_TEXT);
			}
			return error("10203", WRONG_ANSWER_TEXT);
		}
		String newPin = in.optString("newPIN");
		if (!validPin(newPin)) {
			return badPin();
		}
		setPin(u, newPin);
		return signedIn(u);
	}

	private static JSONObject emailReset(JSONObject in) {
		User u = _users.get(in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		u.resetToken = String.valueOf(100000 + RANDOM.nextInt(900000));
		u.resetTokenExpiry = System.currentTimeMillis() + RESET_TOKEN_MILLIS;
		System.out.println("WalletServer: mail to " + u.email + " (" + u.id + "): your temporary wallet PIN is "
				+ u.resetToken + ", valid for " + (RESET_TOKEN_MILLIS / 60000) + " minutes");
		return ok();
	}

	private static JSONObject authEmailReset(JSONObject in) {
		User u = _users.get(in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		if (u.resetToken == null || !u.resetToken.equals(in.optString("token"))) {
			return error("10201", "The temporary PIN is not correct.");
		}
		if (System.currentTimeMillis() > u.resetTokenExpiry) {
			u.resetToken = null;
			return error("10209", "The temporary PIN has expired.");
		}
		String newPin = in.optString("newPIN");
		if (!validPin(newPin) || !newPin.equals(in.optString("confirmPIN"))) {
			return badPin();
		}
		setPin(u, newPin);
		return ok();
	}

	/** The user of a valid session, else the registered user the key names. */
	private static JSONObject getUserSecurityQuestions(JSONObject in) {
		String userId = _sessions.get(in.optString("context"));
		User u = _users.get(userId != null ? userId : in.optString("secondaryUserKey"));
		if (u == null) {
			return notRegistered();
		}
		if (u.questions.isEmpty()) {
			return noQuestions();
		}
		JSONArray list = new JSONArray();
		for (String key : u.questions.keySet()) {
			list.put(new JSONObject().put("Key", key).put("Value", _catalog.containsKey(key) ? _catalog.get(key) : key));
		}
		return ok().put("lstSecurityQuestions", list);
	}

	private static JSONObject getSecurityQuestions() {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> e : _catalog.entrySet()) {
			list.put(new JSONObject().put("Key", e.getKey()).put("Value", e.getValue()));
		}
		return ok().put("lstSecurityQuestions", list);
	}

	private static JSONObject createUser(JSONObject in) {
		String id = in.optString("secondaryUserKey");
		if (id.length() == 0) {
			return error("10001", "A user id is required.");
		}
		if (_users.containsKey(id)) {
			return error("10101", "The user is already registered.");
		}
		String pin = in.optString("pin");
		if (!validPin(pin)) {
			return badPin();
		}
		LinkedHashMap<String, String> questions = new LinkedHashMap<String, String>();
		JSONArray qs = in.optJSONArray("questions");
		for (int i = 0; qs != null && i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			String key = catalogKey(q.optString("Key"));
			String answer = q.optString("Answer");
			if (key == null) {
				return error("10102", "The security question is not known.");
			}
			if (answer.length() == 0) {
				return error("10102", "An answer is required for each security question.");
			}
			if (questions.containsKey(key)) {
				return error("10102", "Each security question can be used only once.");
			}
			questions.put(key, answer);
		}
		User u = new User();
		u.id = id;
		u.pin = pin;
		u.email = in.optString("emailAddress");
		u.firstName = in.optString("firstName");
		u.lastName = in.optString("lastName");
		u.preferredContact = in.optString("preferredContact");
		u.questions = questions;
		JSONObject c = in.optJSONObject("paymentAccount");
		if (c != null && c.optString("AccountNumber").length() > 0) {
			Card card = new Card();
			String err = fillCard(card, c, true);
			if (err != null) {
				return error("10301", err);
			}
			card.paKey = "pa-" + (++_nextKey);
			u.cards.add(card);
			u.defaultPaKey = card.paKey;
			u.street = card.street;
			u.city = card.city;
			u.state = card.state;
			u.stateName = card.stateName;
			u.zip = card.zip;
			u.countryCode = card.countryCode;
		}
		_users.put(u.id, u);
		return ok().put("smpsEndUser", userJSON(u));
	}

	// ------------------------------------------------------------------ operations after sign-in

	private static JSONObject addCard(User u, JSONObject in) {
		JSONObject c = in.optJSONObject("paymentAccount");
		if (c == null) {
			return error("10001", "A payment account is required.");
		}
		Card card = new Card();
		String err = fillCard(card, c, true);
		if (err != null) {
			return error("10301", err);
		}
		for (Card other : u.cards) {
			if (other.active && other.number.equals(card.number)) {
				return error("10302", "This card is already in the wallet.");
			}
		}
		card.paKey = "pa-" + (++_nextKey);
		u.cards.add(card);
		if (u.defaultPaKey == null) {
			u.defaultPaKey = card.paKey;
		}
		return ok().put("smpsUserPayments", new JSONArray().put(cardJSON(u, card)));
	}

	private static JSONObject updateCard(User u, JSONObject in) {
		JSONObject c = in.optJSONObject("paymentAccount");
		Card card = c == null ? null : activeCard(u, c.optString("PAKey"));
		if (card == null) {
			return notFoundCard();
		}
		if ("false".equalsIgnoreCase(in.optString("active"))) {
			card.active = false;
			if (card.paKey.equals(u.defaultPaKey)) {
				u.defaultPaKey = null;
			}
			return ok().put("smpsUserPayments", cardList(u));
		}
		Card changed = copy(card);
		String err = fillCard(changed, c, false);
		if (err != null) {
			return error("10301", err);
		}
		u.cards.set(u.cards.indexOf(card), changed);
		return ok().put("smpsUserPayments", new JSONArray().put(cardJSON(u, changed)));
	}

	private static JSONObject setDefaultCard(User u, JSONObject in) {
		Card card = activeCard(u, in.optString("paKey"));
		if (card == null) {
			return notFoundCard();
		}
		u.defaultPaKey = card.paKey;
		return ok().put("smpsUserPayments", cardList(u));
	}

	private static JSONObject getSubscriptions(User u) {
		JSONArray list = new JSONArray();
		for (Subscription s : u.subscriptions) {
			if ("CANCELLED".equals(s.status)) {
				continue;
			}
			JSONObject o = new JSONObject();
			o.put("RecurringAgreementId", s.id);
			o.put("RecurringDescription", s.description);
			o.put("Amount", s.amount);
			o.put("Cycle", s.cycle);
			o.put("frequency", s.cycle);
			o.put("RecurringAgreementStatus", s.status);
			o.put("status", s.status);
			o.put("currencyCode", s.currency);
			o.put("StartDate", formatDate(s.start));
			o.put("EndDate", formatDate(s.end));
			o.put("EndUserAddressBook", addressJSON(u));
			o.put("EndUserPaymentAccount", cardJSON(u, card(u, s.paKey)));
			o.put("Merchant", new JSONObject().put("MerchantId", s.merchantId)
					.put("MerchantName", s.merchantName).put("MerchantInfo", s.merchantInfo));
			list.put(o);
		}
		return ok().put("lstRecurringAgreements", list);
	}

	private static JSONObject removeSubscription(User u, JSONObject in) {
		String id = in.optString("recurringAgreementId");
		for (Subscription s : u.subscriptions) {
			if (s.id.equals(id) && !"CANCELLED".equals(s.status)) {
				s.status = "CANCELLED";
				return ok();
			}
		}
		return error("10401", "The subscription was not found.");
	}

	private static JSONObject getPayments(User u, JSONObject in) {
		int days;
		try {
			days = Integer.parseInt(in.optString("days", "30").trim());
		} catch (NumberFormatException e) {
			return error("10001", "The range must be a number of days.");
		}
		long from = System.currentTimeMillis() - days * DAY_MILLIS;
		List<Payment> found = new ArrayList<Payment>();
		for (Payment p : u.payments) {
			if (p.date.getTime() >= from) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Payment>() {
			public int compare(Payment a, Payment b) {
				return b.date.compareTo(a.date);
			}
		});
		JSONArray list = new JSONArray();
		for (Payment p : found) {
			Card card = card(u, p.paKey);
			JSONObject o = new JSONObject();
			o.put("merchantFullName", p.merchantFullName);
			o.put("merchantInfo", p.merchantInfo);
			o.put("txnAmount", p.amount);
			o.put("txnDate", formatDate(p.date));
			o.put("txnDescription", p.description);
			o.put("txnStatus", p.status);
			o.put("MaskedAccountNumber", masked(card));
			o.put("EndUserPaymentAccount", cardJSON(u, card));
			Subscription s = subscription(u, p.subscriptionId);
			if (s != null) {
				o.put("RecurringAgreement", new JSONObject().put("Cycle", s.cycle)
						.put("RecurringAgreementStatus", s.status));
			}
			list.put(o);
		}
		return ok().put("lstTransactions", list);
	}

	private static JSONObject changePin(User u, JSONObject in) {
		if (!u.pin.equals(in.optString("currentPIN"))) {
			return error("10201", "The current PIN is not correct.");
		}
		String newPin = in.optString("newPIN");
		if (!validPin(newPin)) {
			return badPin();
		}
		u.pin = newPin;
		return ok();
	}

	private static JSONObject updateSecurityQuestions(User u, JSONObject in) {
		JSONArray changes = in.optJSONArray("questions");
		if (changes == null) {
			return error("10001", "The questions are required.");
		}
		List<String> keys = new ArrayList<String>(u.questions.keySet());
		List<String> answers = new ArrayList<String>(u.questions.values());
		for (int i = 0; i < changes.length(); i++) {
			JSONObject c = changes.getJSONObject(i);
			if (c.isNull("currentKey")) {
				continue;
			}
			String key = catalogKey(c.getString("currentKey"));
			String answer = c.optString("currentAnswer");
			if (key == null) {
				return error("10102", "The security question is not known.");
			}
			if (answer.length() == 0) {
				return error("10102", "An answer is required for each security question.");
			}
			int at = keys.indexOf(c.optString("originalKey"));
			if (at < 0) {
				keys.add(key);
				answers.add(answer);
			} else {
				keys.set(at, key);
				answers.set(at, answer);
			}
		}
		LinkedHashMap<String, String> questions = new LinkedHashMap<String, String>();
		for (int i = 0; i < keys.size(); i++) {
			if (questions.containsKey(keys.get(i))) {
				return error("10102", "Each security question can be used only once.");
			}
			questions.put(keys.get(i), answers.get(i));
		}
		u.questions = questions;
		return ok();
	}

	private static JSONObject updateProfile(User u, JSONObject in) {
		u.firstName = keep(u.firstName, in.optString("firstName"));
		u.lastName = keep(u.lastName, in.optString("lastName"));
		u.street = keep(u.street, in.optString("address"));
		u.city = keep(u.city, in.optString("city"));
		u.state = keep(u.state, in.optString("state"));
		u.stateName = keep(u.stateName, in.optString("stateName"));
		u.zip = keep(u.zip, in.optString("zip"));
		u.email = keep(u.email, in.optString("emailAddress"));
		u.mobile = keep(u.mobile, in.optString("mobileNum"));
		return ok().put("smpsEndUser", userJSON(u));
	}

	private static JSONObject deleteAccount(User u, JSONObject in) {
		String id = in.optString("secondaryUserKey");
		if (id.length() > 0 && !id.equals(u.id)) {
			return error("10098", "The session does not belong to this user.");
		}
		_users.remove(u.id);
		_sessions.values().removeIf(v -> v.equals(u.id));
		return ok();
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject ok() {
		return new JSONObject().put("status", "0").put("errorNo", "0").put("errorDesc", "Success");
	}

	private static JSONObject error(String errorNo, String errorDesc) {
		return new JSONObject().put("status", "1").put("errorNo", errorNo).put("errorDesc", errorDesc);
	}

	private static JSONObject notRegistered() {
		return error("10099", "The user is not registered.");
	}

	private static JSONObject noQuestions() {
		return error("10100", "No security questions are stored for this user.");
	}

	private static JSONObject badPin() {
		return error("10202", "The new PIN must be 4 to 6 digits, entered the same twice.");
	}

	private static JSONObject notFoundCard() {
		return error("10303", "The payment account was not found.");
	}

	private static boolean validPin(String pin) {
		return pin != null && pin.matches("[0-9]{4,6}");
	}

	private static void setPin(User u, String pin) {
		u.pin = pin;
		u.failedPins = 0;
		u.pinLocked = false;
		u.failedAnswers = 0;
		u.answersLocked = false;
		u.resetToken = null;
	}

	private static String keep(String old, String value) {
		return value == null || value.length() == 0 ? old : value;
	}

	/** The catalog key for a key or a question text, or null. */
	private static String catalogKey(String keyOrText) {
		if (_catalog.containsKey(keyOrText)) {
			return keyOrText;
		}
		for (Map.Entry<String, String> e : _catalog.entrySet()) {
			if (e.getValue().equals(keyOrText)) {
				return e.getKey();
			}
		}
		return null;
	}

	private static String newToken(int hexDigits) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < hexDigits) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	private static String formatDate(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S zzz", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(date);
	}

	/**
	 * Fills the card from the request's account. A number is required for a new card; for a
	 * change, a missing or masked number keeps the stored one, and empty values keep the stored
	 * ones. Returns an error text or null.
	 */
	private static String fillCard(Card card, JSONObject c, boolean isNew) {
		String number = c.optString("AccountNumber").trim();
		if (isNew || number.matches("[0-9]+")) {
			if (!luhn(number)) {
				return "The card number is not valid.";
			}
			card.number = number;
		}
		card.accountType = keep(card.accountType == null ? "CREDIT" : card.accountType, c.optString("AccountType"));
		card.nameOnAccount = keep(card.nameOnAccount, c.optString("NameOnAccount"));
		card.nickName = keep(card.nickName, c.optString("NickName"));
		card.expiryMonth = keep(card.expiryMonth, c.optString("ExpiryMonth"));
		card.expiryYear = keep(card.expiryYear, c.optString("ExpiryYear"));
		card.street = keep(card.street, c.optString("Street"));
		card.city = keep(card.city, c.optString("City"));
		card.state = keep(card.state, c.optString("State"));
		card.stateName = keep(card.stateName, c.optString("StateName"));
		card.zip = keep(card.zip, c.optString("Zip"));
		card.countryCode = keep(card.countryCode, c.optString("CountryCode"));
		return null;
	}

	private static boolean luhn(String number) {
		if (!number.matches("[0-9]{13,19}")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int d = number.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	private static String association(String number) {
		if (number.startsWith("4")) return "Visa";
		if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) return "MasterCard";
		if (number.startsWith("34") || number.startsWith("37")) return "AmericanExpress";
		if (number.startsWith("6011") || number.startsWith("65")) return "Discover";
		return "Other";
	}

	private static String masked(Card card) {
		String n = card.number;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n.length() - 4; i++) {
			sb.append('#');
		}
		return sb.append(n.substring(n.length() - 4)).toString();
	}

	private static Card copy(Card c) {
		Card n = new Card();
		n.paKey = c.paKey;
		n.number = c.number;
		n.accountType = c.accountType;
		n.nameOnAccount = c.nameOnAccount;
		n.nickName = c.nickName;
		n.expiryMonth = c.expiryMonth;
		n.expiryYear = c.expiryYear;
		n.street = c.street;
		n.city = c.city;
		n.state = c.state;
		n.stateName = c.stateName;
		n.zip = c.zip;
		n.countryCode = c.countryCode;
		n.active = c.active;
		return n;
	}

	private static Card card(User u, String paKey) {
		for (Card c : u.cards) {
			if (c.paKey.equals(paKey)) {
				return c;
			}
		}
		return null;
	}

	private static Card activeCard(User u, String paKey) {
		Card c = card(u, paKey);
		return c != null && c.active ? c : null;
	}

	private static Subscription subscription(User u, String id) {
		for (Subscription s : u.subscriptions) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The active cards, the default one first. */
	private static JSONArray cardList(User u) {
		JSONArray list = new JSONArray();
		Card def = activeCard(u, u.defaultPaKey);
		if (def != null) {
			list.put(cardJSON(u, def));
		}
		for (Card c : u.cards) {
			if (c.active && c != def) {
				list.put(cardJSON(u, c));
			}
		}
		return list;
	}

	/** A card with the keys the wallet reads (never the full number). */
	private static JSONObject cardJSON(User u, Card c) {
		JSONObject o = new JSONObject();
		if (c == null) {
			return o;
		}
		o.put("PAKey", c.paKey);
		o.put("AccountType", c.accountType);
		o.put("Active", c.active);
		o.put("CardAssociation", association(c.number));
		o.put("MaskedAccountNumber", masked(c));
		o.put("TruncatedAccountNumber", c.number.substring(c.number.length() - 4));
		o.put("NameOnAccount", c.nameOnAccount);
		o.put("NickName", c.nickName);
		o.put("ExpiryMonth", c.expiryMonth);
		o.put("ExpiryYear", c.expiryYear);
		o.put("Street", c.street);
		o.put("City", c.city);
		o.put("State", c.state);
		o.put("StateName", c.stateName);
		o.put("Zip", c.zip);
		o.put("CountryCode", c.countryCode);
		o.put("Currency", "USD");
		o.put("DefaultPaymentType", c.paKey.equals(u.defaultPaKey));
		return o;
	}

	private static JSONObject userJSON(User u) {
		return new JSONObject().put("UserKey", u.id).put("FirstName", u.firstName)
				.put("LastName", u.lastName).put("Street1", u.street).put("City", u.city)
				.put("State", u.state).put("StateName", u.stateName).put("Zip", u.zip)
				.put("countryCode", u.countryCode).put("EmailAddress", u.email)
				.put("PreferredContact", u.preferredContact);
	}

	private static JSONObject addressJSON(User u) {
		return new JSONObject().put("AddressKey", "ad-" + u.id).put("FirstName", u.firstName)
				.put("LastName", u.lastName).put("Street1", u.street).put("City", u.city)
				.put("State", u.state).put("StateName", u.stateName).put("Zip", u.zip)
				.put("DefaultAddress", true);
	}
}
