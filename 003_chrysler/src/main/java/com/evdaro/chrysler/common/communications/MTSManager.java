package com.evdaro.chrysler.common.communications;

import com.evdaro.chrysler.common.data.HuCommon;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.Properties;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

/**
 * Static access to the MTS server: its addresses (from mts.properties), the Basic credentials
 * and the request queue.
 */
public class MTSManager {
	public static final String TAG = "MTSManager";

	protected static Logger _logger = Log.createLogger(TAG);

	private static final String FILE_NAME = "/mts.properties";
	private static final String SERVER_KEY = "mts-server";

	private static String _baseServerAddress = null;

	private MTSManager() {
	}

	/**
	 * Reads the server address from mts.properties. The file gives the default: an address that
	 * was already set (by setBaseServerAddress, e.g. from the vehicle config) is kept.
	 */
	public static void readPropertiesFile() {
		Properties properties = new Properties();
		InputStream in = MTSManager.class.getResourceAsStream(FILE_NAME);
		if (in != null) {
			try {
				properties.load(in);
				in.close();
			}
			catch (IOException ioe) {
				_logger.error("readPropertiesFile - unable to read " + FILE_NAME, ioe);
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
		else {
			_logger.error("readPropertiesFile - " + FILE_NAME + " not found");
		}

		String server = properties.getProperty(SERVER_KEY);
		if (_baseServerAddress == null && server != null && server.length() > 0) {
			_baseServerAddress = server;
		}
		_logger.debug("readPropertiesFile - base server address [" + _baseServerAddress + "]");
	}

	public static String getBaseServerAddress() {
		return _baseServerAddress;
	}

	public static void setBaseServerAddress(String address) {
		_logger.debug("setBaseServerAddress [" + address + "]");
		_baseServerAddress = address;
	}

	public static String getBaseMarketAddress() {
		return getBaseServerAddress() + "/market";
	}

	public static String getBaseMerchantAddress() {
		return getBaseServerAddress() + "/merchant";
	}

	public static String getBaseOemAddress() {
		return getBaseServerAddress() + "/oem";
	}

	public static String getBaseDrmAddress() {
		return getBaseServerAddress() + "/drm";
	}

	/**
	 * Basic credentials of this head unit: its VIN and MEID.
	 */
	public static String getAuthToken() {
		return getAuthToken(HuCommon.getVIN(), HuCommon.getMEID());
	}

	/**
	 * The value that follows "Basic " in the Authorization header: base64 of "vin:meid".
	 */
	public static String getAuthToken(String vin, String meid) {
		String credentials = vin + ":" + meid;
		return Base64.getEncoder().encodeToString(credentials.getBytes());
	}

	/**
	 * True when the results hold a non-null value under key.
	 */
	public static boolean validateResults(JSONObject results, String key) {
		return (results != null) && (key != null) && !results.isNull(key);
	}

	/**
	 * The platform gives no connection events to listen to; each request brings the connection
	 * up itself before it calls the server (BaseRequest.establishConnection), so there is
	 * nothing more to set up here.
	 */
	public static void setupConnectionListener() {
		_logger.debug("setupConnectionListener - connections are made per request");
	}

	/**
	 * Queues the request; requests run one at a time, in the order they were added.
	 */
	public static void addRequest(MTSBaseRequest request) {
		_logger.debug("addRequest [" + request.getRequestName() + "]");
		ConnectionManager.addRequest(request);
	}
}
