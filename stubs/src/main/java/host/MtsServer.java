/* Stand-in for the MTS server (not the real service): the market, merchant, oem and drm HTTP services the xlets call.
 * Serves on 127.0.0.1 (port -Dmts.port, default 8280) from the data in resources mts/ (vehicles.json: vehicles by VIN
 * with make info, subscriber state, vault and notices; accounts.json: account DN and PIN; catalogue.json: bundles,
 * terms, tax; content.json + content/: image and app files). The data is loaded at start and kept in memory until
 * stop, so changes (archived notices, registration e-mails, carts, vault) last while it runs. completeSale answers
 * unpaid unless a test calls setPaid(true); the licence server (drm/grant/payload) always refuses.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MtsServer {

	/** Handles one call; throws Refused to answer with an error. */
	private interface Handler {
		Reply handle(Call c) throws Refused;
	}

	/** Routes: method, path ({} stands for one path segment, passed to the handler in order), handler. */
	private static final List<Object[]> ROUTES = new ArrayList<Object[]>();

	static {
		route("GET",    "/market/subscriberState",                   MtsServer::subscriberState);
		route("POST",   "/market/subscriberState/update/{}/{}",      MtsServer::subscriberStateUpdate);
		route("GET",    "/market/basicRegistration/{}",              MtsServer::basicRegistration);
		route("GET",    "/market/makeInfo",                          MtsServer::makeInfo);
		route("GET",    "/market/bundle/discovery",                  MtsServer::bundleDiscovery);
		route("GET",    "/market/content/{}/stream",                 MtsServer::contentStream);
		route("POST",   "/market/authenticate",                      MtsServer::authenticate);
		route("POST",   "/market/rtn",                               MtsServer::returnToNew);
		route("POST",   "/market/reset",                             MtsServer::reset);
		route("POST",   "/market/application/{}/deviceStatus/{}/{}", MtsServer::deviceStatus);
		route("POST",   "/market/application/{}/logger",             MtsServer::applicationLogger);
		route("POST",   "/merchant/cart",                            MtsServer::newCart);
		route("POST",   "/merchant/cart/{}/items",                   MtsServer::addCartItems);
		route("DELETE", "/merchant/cart/{}/item/{}",                 MtsServer::removeCartItem);
		route("POST",   "/merchant/cart/{}/checkout",                MtsServer::checkout);
		route("GET",    "/merchant/cart/{}/terms",                   MtsServer::terms);
		route("POST",   "/merchant/cart/{}/acceptTerms/{}",          MtsServer::acceptTerms);
		route("POST",   "/merchant/cart/{}/completeSale",            MtsServer::completeSale);
		route("POST",   "/merchant/cart/{}/completeSaleStatus",      MtsServer::completeSaleStatus);
		route("POST",   "/merchant/bundleLicense/cancel",            MtsServer::cancelBundleLicenses);
		route("GET",    "/oem/vehicle/message/discovery",            MtsServer::messageDiscovery);
		route("POST",   "/oem/vehicle/message/{}/archive",           MtsServer::archiveMessage);
		route("POST",   "/oem/vehicle/message/archiveAll",           MtsServer::archiveAllMessages);
		route("GET",    "/drm/vault",                                MtsServer::vault);
		route("GET",    "/drm/grant/payload",                        MtsServer::grantPayload);
		route("POST",   "/drm/grant/payload/acknowledgment",         MtsServer::grantPayloadAcknowledgment);
	}

	private static void route(String method, String path, Handler handler) {
		// A trailing slash is accepted too (the storefront asks for .../stream/).
		Pattern p = Pattern.compile(path.replace("{}", "([^/]+)") + "/?");
		ROUTES.add(new Object[] { method, p, handler });
	}

	/** Guards start/stop; the data and the test records are guarded by the class lock. */
	private static final Object LIFECYCLE = new Object();
	private static HttpServer server;
	private static Map<String, JSONObject> vehicles;
	private static Map<String, JSONObject> accounts;
	private static Map<Long, JSONObject> content;
	private static JSONObject catalogue;
	private static Map<Long, Cart> carts;
	private static long nextId;
	private static final List<String> requests = new ArrayList<String>();
	private static String lastEmail;
	private static boolean paid = false;

	private MtsServer() {
	}

	/** Starts on -Dmts.port (default 8280); returns the port. */
	public static int start() {
		return start(Integer.getInteger("mts.port", 8280).intValue());
	}

	/** Starts on port (0 = a free port) and returns the bound port; when already running, returns its port. */
	public static int start(int port) {
		synchronized (LIFECYCLE) {
			if (server == null) {
				synchronized (MtsServer.class) {
					loadData();
					requests.clear();
					lastEmail = null;
				}
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
					s.createContext("/", MtsServer::exchange);
					s.start();
					server = s;
				} catch (IOException e) {
					throw new IllegalStateException("MTS server cannot listen on 127.0.0.1:" + port, e);
				}
				System.out.println("MTS server listening on http://127.0.0.1:" + server.getAddress().getPort());
			}
			return server.getAddress().getPort();
		}
	}

	/** Stops the server; its data (and setPaid) go back to the files' state at the next start. */
	public static void stop() {
		HttpServer s;
		synchronized (LIFECYCLE) {
			s = server;
			server = null;
		}
		if (s != null) {
			// Not under the data lock: stopping waits for the dispatcher, which may be waiting for that lock.
			s.stop(0);
		}
		setPaid(false);
	}

	/** For tests: the "METHOD path" of every request received since start. */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** For tests: the last e-mail address given to basicRegistration since start, or null. */
	public static synchronized String lastEmail() {
		return lastEmail;
	}

	/** For tests only: true makes completeSale accept the payment (default false: every sale is refused, unpaid). */
	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	// ---------------------------------------------------------------- data

	private static void loadData() {
		vehicles = new HashMap<String, JSONObject>();
		JSONArray a = readJson("vehicles.json").getJSONArray("vehicles");
		for (int i = 0; i < a.length(); i++) {
			vehicles.put(a.getJSONObject(i).getString("vin"), a.getJSONObject(i));
		}
		accounts = new HashMap<String, JSONObject>();
		a = readJson("accounts.json").getJSONArray("accounts");
		for (int i = 0; i < a.length(); i++) {
			accounts.put(a.getJSONObject(i).getString("accountDn"), a.getJSONObject(i));
		}
		content = new HashMap<Long, JSONObject>();
		a = readJson("content.json").getJSONArray("content");
		for (int i = 0; i < a.length(); i++) {
			content.put(Long.valueOf(a.getJSONObject(i).getLong("id")), a.getJSONObject(i));
		}
		catalogue = readJson("catalogue.json");
		carts = new HashMap<Long, Cart>();
		nextId = 10000;
	}

	private static JSONObject readJson(String name) {
		return new JSONObject(new String(readResource(name), StandardCharsets.UTF_8));
	}

	private static byte[] readResource(String name) {
		InputStream in = MtsServer.class.getResourceAsStream("/mts/" + name);
		if (in == null) {
			throw new IllegalStateException("missing resource /mts/" + name);
		}
		try {
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read resource /mts/" + name, e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static JSONObject findBundle(long bundleId) {
		JSONArray bundles = catalogue.getJSONArray("bundles");
		for (int i = 0; i < bundles.length(); i++) {
			if (bundles.getJSONObject(i).getLong("bundleId") == bundleId) {
				return bundles.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject findLicense(JSONObject bundle, long licenseId) {
		JSONArray licenses = bundle.getJSONArray("licenses");
		for (int i = 0; i < licenses.length(); i++) {
			if (licenses.getJSONObject(i).getLong("id") == licenseId) {
				return licenses.getJSONObject(i);
			}
		}
		return null;
	}

	/** The price point at position 0 (the one the storefront shows), else the first. */
	private static JSONObject pricePoint(JSONObject license) {
		JSONArray pps = license.getJSONArray("pricePoints");
		for (int i = 0; i < pps.length(); i++) {
			if (pps.getJSONObject(i).getInt("position") == 0) {
				return pps.getJSONObject(i);
			}
		}
		return pps.getJSONObject(0);
	}

	private static JSONObject subscriberStateOf(JSONObject vehicle) {
		return vehicle.getJSONObject("subscriberState");
	}

	// ---------------------------------------------------------------- HTTP plumbing

	/** One request as the handlers see it. */
	private static final class Call {
		final HttpExchange exchange;
		final String[] params;
		final byte[] body;

		Call(HttpExchange exchange, String[] params, byte[] body) {
			this.exchange = exchange;
			this.params = params;
			this.body = body;
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		String requiredHeader(String name) throws Refused {
			String value = header(name);
			if (value == null) {
				throw new Refused(error(400, "MissingHeader", "header " + name + " is required"));
			}
			return value;
		}

		/** The vehicle named by the x-vin header: 400 without it, 422 for a VIN the server does not know. */
		JSONObject vehicle() throws Refused {
			return knownVehicle(requiredHeader("x-vin"));
		}

		long longParam(int i) throws Refused {
			try {
				return Long.parseLong(params[i]);
			} catch (NumberFormatException e) {
				throw new Refused(error(400, "BadRequest", "not a number: " + params[i]));
			}
		}
	}

	private static final class Reply {
		final int code;
		final byte[] body;
		final String type;
		final Map<String, String> headers = new HashMap<String, String>();

		Reply(int code, byte[] body, String type) {
			this.code = code;
			this.body = body;
			this.type = type;
		}
	}

	private static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		final Reply reply;

		Refused(Reply reply) {
			super(reply.code + " " + new String(reply.body, StandardCharsets.UTF_8));
			this.reply = reply;
		}
	}

	/** JSON reply on one line (the request classes read only the first line of a body). */
	private static Reply json(int code, JSONObject body) {
		return new Reply(code, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private static Reply empty(int code) {
		return new Reply(code, new byte[0], null);
	}

	/** Errors in the shape the request classes test for: "class" and "exception" keys. */
	private static Reply error(int code, String errorClass, String message) {
		return json(code, new JSONObject().put("class", errorClass).put("exception", message));
	}

	private static JSONObject knownVehicle(String vin) throws Refused {
		JSONObject vehicle = vehicles.get(vin);
		if (vehicle == null) {
			throw new Refused(error(422, "UnknownVehicle", "VIN " + vin + " is not provisioned"));
		}
		return vehicle;
	}

	private static void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			synchronized (MtsServer.class) {
				requests.add(method + " " + path);
				reply = dispatch(ex, method, path, body);
			}
		} catch (RuntimeException e) {
			reply = error(500, "ServerError", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Connection", "close");
		if (reply.type != null) {
			ex.getResponseHeaders().set("Content-Type", reply.type);
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		if (reply.body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		ex.close();
	}

	private static Reply dispatch(HttpExchange ex, String method, String path, byte[] body) {
		for (Object[] r : ROUTES) {
			Matcher m = ((Pattern) r[1]).matcher(path);
			if (r[0].equals(method) && m.matches()) {
				String[] params = new String[m.groupCount()];
				for (int i = 0; i < params.length; i++) {
					params[i] = m.group(i + 1);
				}
				try {
					return ((Handler) r[2]).handle(new Call(ex, params, body));
				} catch (Refused e) {
					return e.reply;
				}
			}
		}
		return error(404, "NotFound", "no service at " + method + " " + path);
	}

	// ---------------------------------------------------------------- registration and subscriber state

	private static Reply subscriberState(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		return json(200, new JSONObject().put("subscriberState", subscriberStateOf(vehicle)));
	}

	/** Records the DRM sync's own timestamp (-1: the server's clock) for return to new or reset. */
	private static Reply subscriberStateUpdate(Call c) throws Refused {
		JSONObject state = subscriberStateOf(c.vehicle());
		long ts = c.longParam(1);
		if (ts == -1) {
			ts = System.currentTimeMillis();
		}
		if (c.params[0].equals("DRM_SYNC_RTN_LAST_TS")) {
			state.getJSONObject("returnToNewInfo").put("drmSyncLastRtnTs", ts);
		} else if (c.params[0].equals("DRM_SYNC_RESET_LAST_TS")) {
			state.getJSONObject("resetInfo").put("drmSyncLastResetTs", ts);
		} else {
			throw new Refused(error(400, "BadRequest", "unknown update type " + c.params[0]));
		}
		return json(200, new JSONObject().put("subscriberState", state));
	}

	/**
	 * Basic registration by e-mail: records the address and the expiry of the registration window. A sign-in kind
	 * of service: no mail is sent.
	 */
	private static Reply basicRegistration(Call c) throws Refused {
		JSONObject vehicle = knownVehicle(c.params[0]);
		String email = c.requiredHeader("x-email-id");
		JSONObject reg = subscriberStateOf(vehicle).getJSONObject("registrationInfo");
		reg.put("basicRegEmail", email);
		reg.put("basicRegExpiryTs", System.currentTimeMillis() + reg.getLong("basicHoursToRegister") * 3600000L);
		if (reg.getString("stage").equals("NOT_REGISTERED")) {
			reg.put("stage", "BASIC_REGISTERED");
		}
		lastEmail = email;
		return empty(202);
	}

	private static Reply makeInfo(Call c) throws Refused {
		return json(200, new JSONObject().put("makeModel", c.vehicle().getJSONObject("makeInfo")));
	}

	// ---------------------------------------------------------------- catalogue, vault, content

	private static Reply bundleDiscovery(Call c) throws Refused {
		c.vehicle();
		return json(200, new JSONObject().put("bundleDiscoveryList", catalogue.getJSONArray("bundles")));
	}

	private static Reply vault(Call c) throws Refused {
		return json(200, new JSONObject().put("vaultList", c.vehicle().getJSONArray("vault")));
	}

	/**
	 * A content file; 410 when there is none. Ranged: a Range header (bytes=first-last) or the x-stream-begin-offset
	 * and x-stream-requested-length headers give 206 with that part and Content-Range.
	 */
	private static Reply contentStream(Call c) throws Refused {
		c.vehicle();
		JSONObject item = content.get(Long.valueOf(c.longParam(0)));
		if (item == null) {
			throw new Refused(error(410, "ContentGone", "no content " + c.params[0]));
		}
		byte[] data = readResource("content/" + item.getString("file"));
		long first;
		long last = data.length - 1;
		String range = c.header("Range");
		String begin = c.header("x-stream-begin-offset");
		try {
			if (range != null) {
				Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
				if (!m.matches()) {
					throw new Refused(error(400, "BadRequest", "unsupported range " + range));
				}
				first = Long.parseLong(m.group(1));
				if (m.group(2).length() > 0) {
					last = Math.min(last, Long.parseLong(m.group(2)));
				}
			} else if (begin != null) {
				first = Long.parseLong(begin);
				String length = c.header("x-stream-requested-length");
				if (length != null) {
					last = Math.min(last, first + Long.parseLong(length) - 1);
				}
			} else {
				return new Reply(200, data, item.getString("type"));
			}
		} catch (NumberFormatException e) {
			throw new Refused(error(400, "BadRequest", "bad range"));
		}
		if (first >= data.length || last < first) {
			Reply r = error(416, "RangeNotSatisfiable", "range outside 0-" + (data.length - 1));
			r.headers.put("Content-Range", "bytes */" + data.length);
			return r;
		}
		Reply r = new Reply(206, Arrays.copyOfRange(data, (int) first, (int) last + 1), item.getString("type"));
		r.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
		return r;
	}

	// ---------------------------------------------------------------- account

	/** Checks x-account-dn-pin against the PIN of the vehicle's account: 202 valid, 401 refused. */
	private static void checkPin(Call c, JSONObject vehicle) throws Refused {
		String pin = c.requiredHeader("x-account-dn-pin");
		JSONObject account = accounts.get(vehicle.optString("accountDn"));
		if (account == null || !account.getString("pin").equals(pin)) {
			throw new Refused(error(401, "AuthenticationFailed", "PIN not valid for this account"));
		}
	}

	private static Reply authenticate(Call c) throws Refused {
		checkPin(c, c.vehicle());
		return empty(202);
	}

	/** Return to new: the vault is emptied and its return-to-new time set, for the DRM sync to act on. */
	private static Reply returnToNew(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		checkPin(c, vehicle);
		vehicle.put("vault", new JSONArray());
		subscriberStateOf(vehicle).getJSONObject("returnToNewInfo").put("vaultLastRtnTs", System.currentTimeMillis());
		return empty(202);
	}

	/** Reset (uninstall and reload the apps): sets the vault's reset time, for the DRM sync to act on. */
	private static Reply reset(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		c.requiredHeader("x-account-dn-pin");
		subscriberStateOf(vehicle).getJSONObject("resetInfo").put("vaultLastResetTs", System.currentTimeMillis());
		return empty(202);
	}

	// ---------------------------------------------------------------- DRM sync reports

	private static Reply deviceStatus(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		long mask = c.longParam(2);
		if (!vehicle.has("deviceStatus")) {
			vehicle.put("deviceStatus", new JSONObject());
		}
		vehicle.getJSONObject("deviceStatus").put(c.params[0], new JSONObject().put("state", c.params[1]).put("mask", mask));
		return empty(200);
	}

	private static Reply applicationLogger(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		JSONObject report;
		try {
			report = new JSONObject(new String(c.body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new Refused(error(400, "BadRequest", "body is not a JSON object"));
		}
		if (!vehicle.has("applicationLog")) {
			vehicle.put("applicationLog", new JSONArray());
		}
		vehicle.getJSONArray("applicationLog").put(report.put("appId", c.params[0]).put("ts", System.currentTimeMillis()));
		return empty(200);
	}

	/** The licence server: it never grants a licence payload. */
	private static Reply grantPayload(Call c) throws Refused {
		c.vehicle();
		return error(403, "GrantRefused", "no licence grant is issued for this vehicle");
	}

	private static Reply grantPayloadAcknowledgment(Call c) throws Refused {
		c.vehicle();
		return empty(200);
	}

	// ---------------------------------------------------------------- notices

	private static Reply messageDiscovery(Call c) throws Refused {
		JSONArray notices = c.vehicle().getJSONArray("notices");
		JSONArray list = new JSONArray();
		for (int i = 0; i < notices.length(); i++) {
			if (!notices.getJSONObject(i).getString("status").equals("ARCHIVED")) {
				list.put(notices.getJSONObject(i));
			}
		}
		return json(200, new JSONObject().put("messageDiscoveryList", list));
	}

	private static Reply archiveMessage(Call c) throws Refused {
		JSONArray notices = c.vehicle().getJSONArray("notices");
		long id = c.longParam(0);
		for (int i = 0; i < notices.length(); i++) {
			if (notices.getJSONObject(i).getLong("id") == id) {
				notices.getJSONObject(i).put("status", "ARCHIVED");
				return empty(200);
			}
		}
		throw new Refused(error(404, "NotFound", "no message " + id));
	}

	private static Reply archiveAllMessages(Call c) throws Refused {
		JSONArray notices = c.vehicle().getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			notices.getJSONObject(i).put("status", "ARCHIVED");
		}
		return empty(200);
	}

	// ---------------------------------------------------------------- cart and sale

	private static final class Cart {
		final long id;
		final String vin;
		String status = "SHOPPING";
		final List<long[]> items = new ArrayList<long[]>(); // {itemId, bundleId, licenseId}
		boolean termsAccepted = false;
		int statusChecks = 0;

		Cart(long id, String vin) {
			this.id = id;
			this.vin = vin;
		}
	}

	private static Cart cart(Call c) throws Refused {
		String vin = c.vehicle().getString("vin");
		Cart cart = carts.get(Long.valueOf(c.longParam(0)));
		if (cart == null || !cart.vin.equals(vin)) {
			throw new Refused(error(404, "NotFound", "no cart " + c.params[0]));
		}
		return cart;
	}

	private static JSONObject charge(String type, BigDecimal amount, String currency) {
		String label = catalogue.getJSONObject("chargeLabels").optString(type, type);
		JSONObject price = new JSONObject().put("amount", amount.toPlainString()).put("currencyType", currency);
		return new JSONObject().put("type", type).put("label", new JSONObject().put("value", label))
				.put("rate", new JSONObject().put("price", price));
	}

	/** The cart as the storefront reads it, with its charges computed from the catalogue's prices and tax rate. */
	private static JSONObject cartJson(Cart cart) {
		BigDecimal rate = new BigDecimal(catalogue.optString("salesTaxRate", "0"));
		BigDecimal subtotal = BigDecimal.ZERO.setScale(2);
		BigDecimal tax = BigDecimal.ZERO.setScale(2);
		String currency = "USD";
		JSONArray items = new JSONArray();
		for (long[] item : cart.items) {
			JSONObject price = pricePoint(findLicense(findBundle(item[1]), item[2])).getJSONObject("price");
			currency = price.getString("currencyType");
			BigDecimal amount = new BigDecimal(price.getString("amount")).setScale(2, RoundingMode.HALF_UP);
			BigDecimal itemTax = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
			JSONArray charges = new JSONArray().put(charge("ITEM_PRICE", amount, currency));
			if (rate.signum() > 0) {
				charges.put(charge("SALES_TAX", itemTax, currency));
			}
			items.put(new JSONObject().put("id", item[0]).put("cartId", cart.id).put("bundleId", item[1])
					.put("licenseId", item[2]).put("charges", charges));
			subtotal = subtotal.add(amount);
			tax = tax.add(itemTax);
		}
		JSONArray charges = new JSONArray().put(charge("SUBTOTAL_ITEM_PRICE", subtotal, currency));
		if (rate.signum() > 0) {
			charges.put(charge("SUBTOTAL_SALES_TAX", tax, currency));
		}
		charges.put(charge("TOTAL", subtotal.add(tax), currency));
		return new JSONObject().put("id", cart.id).put("status", cart.status).put("items", items).put("charges", charges);
	}

	private static Reply cartReply(Cart cart) {
		return json(200, new JSONObject().put("cart", cartJson(cart)));
	}

	private static Reply newCart(Call c) throws Refused {
		Cart cart = new Cart(nextId++, c.vehicle().getString("vin"));
		carts.put(Long.valueOf(cart.id), cart);
		return cartReply(cart);
	}

	/** Body: [{"bundleId":..,"licenseId":..}, ...]; each must name a licence of a bundle for sale. */
	private static Reply addCartItems(Call c) throws Refused {
		Cart cart = cart(c);
		JSONArray add;
		try {
			add = new JSONArray(new String(c.body, StandardCharsets.UTF_8));
			for (int i = 0; i < add.length(); i++) {
				add.getJSONObject(i).getLong("bundleId");
				add.getJSONObject(i).getLong("licenseId");
			}
		} catch (JSONException e) {
			throw new Refused(error(400, "BadRequest", "body must be [{\"bundleId\":..,\"licenseId\":..}]"));
		}
		for (int i = 0; i < add.length(); i++) {
			long bundleId = add.getJSONObject(i).getLong("bundleId");
			long licenseId = add.getJSONObject(i).getLong("licenseId");
			JSONObject bundle = findBundle(bundleId);
			if (bundle == null || findLicense(bundle, licenseId) == null || !bundle.getString("saleType").equals("FOR_SALE")) {
				throw new Refused(error(422, "NotForSale", "bundle " + bundleId + " licence " + licenseId + " is not for sale"));
			}
		}
		for (int i = 0; i < add.length(); i++) {
			cart.items.add(new long[] { nextId++, add.getJSONObject(i).getLong("bundleId"), add.getJSONObject(i).getLong("licenseId") });
		}
		cart.status = "SHOPPING";
		cart.termsAccepted = false;
		return cartReply(cart);
	}

	private static Reply removeCartItem(Call c) throws Refused {
		Cart cart = cart(c);
		long itemId = c.longParam(1);
		for (Iterator<long[]> it = cart.items.iterator(); it.hasNext();) {
			if (it.next()[0] == itemId) {
				it.remove();
				cart.status = "SHOPPING";
				cart.termsAccepted = false;
				return cartReply(cart);
			}
		}
		throw new Refused(error(404, "NotFound", "no item " + itemId + " in cart " + cart.id));
	}

	private static Reply checkout(Call c) throws Refused {
		Cart cart = cart(c);
		cart.status = "CHECKOUT";
		return cartReply(cart);
	}

	/** The terms of sale plus one licence term for each item in the cart. */
	private static JSONObject termsJson(Cart cart) {
		JSONObject t = catalogue.getJSONObject("terms");
		JSONArray licenses = new JSONArray();
		for (long[] item : cart.items) {
			licenses.put(new JSONObject().put("id", item[0]).put("licenseId", item[2])
					.put("text", new JSONObject().put("value", t.getString("licenseText"))));
		}
		return new JSONObject().put("id", t.getInt("id")).put("description", new JSONObject().put("value", t.getString("text")))
				.put("licenses", licenses);
	}

	private static Reply terms(Call c) throws Refused {
		Cart cart = cart(c);
		c.requiredHeader("x-type");
		return json(200, new JSONObject().put("terms", termsJson(cart)));
	}

	private static Reply acceptTerms(Call c) throws Refused {
		Cart cart = cart(c);
		String termsId = c.requiredHeader("x-terms-id");
		if (!termsId.equals(String.valueOf(catalogue.getJSONObject("terms").getInt("id")))) {
			throw new Refused(error(422, "UnknownTerms", "terms " + termsId + " are not the terms of this sale"));
		}
		if (!c.params[1].equals("true") && !c.params[1].equals("false")) {
			throw new Refused(error(400, "BadRequest", "acceptTerms takes true or false"));
		}
		cart.termsAccepted = c.params[1].equals("true");
		return json(200, new JSONObject().put("terms", termsJson(cart)));
	}

	/** The charge. Unpaid (402) unless setPaid(true); a paid sale is then pending until its status is asked. */
	private static Reply completeSale(Call c) throws Refused {
		Cart cart = cart(c);
		if (!cart.status.equals("CHECKOUT") || !cart.termsAccepted || cart.items.isEmpty()) {
			throw new Refused(error(409, "SaleNotReady", "cart " + cart.id + " is not checked out with accepted terms"));
		}
		if (!paid) {
			throw new Refused(error(402, "PaymentRefused", "the payment was not accepted"));
		}
		cart.status = "SALE_PENDING";
		return empty(202);
	}

	/** 201 while the sale is pending (the first time it is asked), then 202 done: the bought licences join the vault. */
	private static Reply completeSaleStatus(Call c) throws Refused {
		Cart cart = cart(c);
		if (cart.status.equals("SALE_PENDING")) {
			if (cart.statusChecks++ == 0) {
				return empty(201);
			}
			JSONObject vehicle = vehicles.get(cart.vin);
			for (long[] item : cart.items) {
				removePurchases(vehicle, item[1], item[2]);
				vehicle.getJSONArray("vault").put(purchase(item[1], item[2]));
			}
			cart.status = "SALE_COMPLETE";
		}
		if (cart.status.equals("SALE_COMPLETE")) {
			return empty(202);
		}
		throw new Refused(error(409, "NoSale", "no sale for cart " + cart.id));
	}

	/** A new vault entry; it waits for the DRM sync to install it. */
	private static JSONObject purchase(long bundleId, long licenseId) {
		JSONObject bundle = findBundle(bundleId);
		JSONObject pp = pricePoint(findLicense(bundle, licenseId));
		long now = System.currentTimeMillis();
		boolean recurring = pp.getString("frequency").equals("RECURRING");
		long paidUpTo = 0;
		if (recurring) {
			JSONObject d = pp.getJSONObject("duration");
			ZonedDateTime t = ZonedDateTime.now(ZoneOffset.UTC);
			int n = d.getInt("length");
			String unit = d.getString("timeUnit");
			if (unit.equals("YEARS")) {
				t = t.plusYears(n);
			} else if (unit.equals("WEEKS")) {
				t = t.plusWeeks(n);
			} else if (unit.equals("DAYS")) {
				t = t.plusDays(n);
			} else if (unit.equals("HOURS")) {
				t = t.plusHours(n);
			} else {
				t = t.plusMonths(n);
			}
			paidUpTo = t.toInstant().toEpochMilli();
		}
		JSONArray features = bundle.getJSONArray("features");
		long featureId = features.length() > 0 ? features.getJSONObject(0).getLong("id") : 0;
		return new JSONObject().put("id", nextId++)
				.put("key", new JSONObject().put("bundleId", bundleId).put("licenseId", licenseId).put("featureId", featureId))
				.put("saleStateType", recurring ? "SYNC_PENDING_RECURRING_SELECTED" : "SYNC_PENDING")
				.put("paidUpToTs", paidUpTo)
				.put("drmTimeSpan", new JSONObject().put("begin", now).put("end", paidUpTo))
				.put("maintenanceHistory", new JSONObject().put("lastUpdateTimestamp", now));
	}

	private static int removePurchases(JSONObject vehicle, long bundleId, long licenseId) {
		JSONArray vault = vehicle.getJSONArray("vault");
		int removed = 0;
		for (int i = vault.length() - 1; i >= 0; i--) {
			JSONObject key = vault.getJSONObject(i).getJSONObject("key");
			if (key.getLong("bundleId") == bundleId && key.getLong("licenseId") == licenseId) {
				vault.remove(i);
				removed++;
			}
		}
		return removed;
	}

	/** Body: [{"bundleId":..,"licenseId":..}, ...]; cancels those licences: they leave the vault. 202 done. */
	private static Reply cancelBundleLicenses(Call c) throws Refused {
		JSONObject vehicle = c.vehicle();
		JSONArray cancel;
		try {
			cancel = new JSONArray(new String(c.body, StandardCharsets.UTF_8));
			for (int i = 0; i < cancel.length(); i++) {
				cancel.getJSONObject(i).getLong("bundleId");
				cancel.getJSONObject(i).getLong("licenseId");
			}
		} catch (JSONException e) {
			throw new Refused(error(400, "BadRequest", "body must be [{\"bundleId\":..,\"licenseId\":..}]"));
		}
		int removed = 0;
		for (int i = 0; i < cancel.length(); i++) {
			removed += removePurchases(vehicle, cancel.getJSONObject(i).getLong("bundleId"), cancel.getJSONObject(i).getLong("licenseId"));
		}
		if (removed == 0) {
			throw new Refused(error(422, "NotPurchased", "none of these licences is in the vault"));
		}
		return empty(202);
	}
}
