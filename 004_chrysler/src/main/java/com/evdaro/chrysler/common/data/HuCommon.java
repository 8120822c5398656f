package com.evdaro.chrysler.common.data;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import kona.logger.Log;
import kona.platform.PlatformInfo;

import konax.automotive.ComponentManager;
import konax.automotive.UnsupportedComponentException;
import konax.sensors.SensorConnection;

import net.sf.microlog.core.Logger;

import org.json.me.JSONObject;

/**
 * Head unit facts shared by the xlets: locale, vehicle ids and resource bundles.
 * In the emulator the ids come from the vehicle config file (/fs/etfs/uConnect.txt), with the
 * all-zero VIN when it has none; on a head unit the VIN comes from the vehicle.
 */
public class HuCommon {
	public static final String TAG = "HuCommon";

	protected static Logger _logger = Log.createLogger(TAG);

	public static final String EMULATOR_VIN = "00000000000000000";

	/**
	 * Name of the vehicle component that reports the brand.
	 */
	private static final String BRAND_COMPONENT = "VehicleBrand";

	private HuCommon() {
	}

	/**
	 * The platform's current locale as language_country, e.g. "en_US".
	 */
	public static String getLocale() {
		Locale locale = PlatformInfo.getPlatformInfo().getCurrentLocale();
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	public static String getVIN() {
		String vin = "";
		if (PlatformInfo.isRunningInEmulator()) {
			VehicleConfig c = loadConfig();
			if (c != null && c.hasVin() && c.getVin().length() > 0) {
				vin = c.getVin();
			}
			else {
				vin = EMULATOR_VIN;
			}
		}
		else {
			vin = new ComponentManager().getVehicleId();
		}
		return vin;
	}

	/**
	 * The MEID from the vehicle config file; "" when there is none.
	 */
	public static String getMEID() {
		String meid = "";
		VehicleConfig c = loadConfig();
		if (c != null && c.hasMEID()) {
			meid = c.getMEID();
		}
		return meid;
	}

	/**
	 * The uConnect id from the vehicle config file; "" when there is none.
	 */
	public static String getUConnectId() {
		String uConnectId = "";
		VehicleConfig c = loadConfig();
		if (c != null && c.hasUConnect()) {
			uConnectId = c.getUConnect();
		}
		return uConnectId;
	}

	/**
	 * The value of the vehicle's brand sensor, or -1 when the vehicle has no such sensor or it
	 * cannot be read.
	 */
	public static int getVehicleBrandFromSensor() {
		int brand = -1;
		try {
			SensorConnection sensor = (SensorConnection) new ComponentManager().getComponent(BRAND_COMPONENT);
			brand = sensor.getData(1)[0].getIntValues()[0];
		}
		catch (UnsupportedComponentException uce) {
			_logger.debug("getVehicleBrandFromSensor - no " + BRAND_COMPONENT + " component");
		}
		catch (IOException ioe) {
			_logger.debug("getVehicleBrandFromSensor - unable to read " + BRAND_COMPONENT, ioe);
		}
		return brand;
	}

	/**
	 * The bundle for the platform's current locale; the default bundle when there is none for
	 * that locale.
	 */
	public static ResourceBundle loadResourceBundleFromLocale(String bundleName) {
		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle(bundleName, PlatformInfo.getPlatformInfo().getCurrentLocale());
		}
		catch (MissingResourceException mre) {
			_logger.debug("loadResourceBundleFromLocale - no bundle for the locale, using the default " + bundleName);
			bundle = ResourceBundle.getBundle(bundleName);
		}
		return bundle;
	}

	/**
	 * Checks the AppManager's {"drm":{...},"errorCode":n} answer. Returns 0 when it holds a "drm"
	 * object and no error code, the error code when it has one, and -1 when it is missing or has
	 * no "drm".
	 */
	public static int validateAppManagerJSON(JSONObject json) {
		int errCode = -1;
		if (json != null) {
			errCode = json.optInt("errorCode");
			if (errCode == 0 && json.optJSONObject("drm") == null) {
				errCode = -1;
			}
		}
		return errCode;
	}

	/**
	 * The config file is read only when it exists, so a head unit without one logs nothing.
	 */
	private static VehicleConfig loadConfig() {
		VehicleConfig c = null;
		if (VehicleConfig.isConfigPresent()) {
			c = VehicleConfig.loadConfig();
		}
		return c;
	}
}
