/*
 * Keeps the wallet app's global state as static fields: configuration URLs, session flags, the
 * current user, the SMPS service instance, UI singletons and debug form defaults. initialize does
 * its setup only on the first call while initialized is false. That setup fills debug entry
 * values, builds the virtual keyboard, and reads wallet.properties to set the service URL and TLS
 * flag and create smpsApi. It then loads the uConnect id and VIN, either from the vehicle or from
 * the vehicle config file. Debug switches are driven by marker files on flash or USB storage,
 * which are checked on every call. The class is never instantiated, so the Properties it extends
 * goes unused as an instance.
 */
package com.evdaro.smps.properties;

import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.VehicleConfig;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.pojo.PaymentTransaction;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.evdaro.util.L;
import com.sun.lwuit.impl.midp.VirtualKeyboard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.xlet.XletContext;

import kona.platform.PlatformInfo;

import konax.automotive.ComponentManager;

import org.microemu.log.Logger;

/**
 * Properties for the wallet app.
 */
public class P extends Properties {
    /**
     * Logging tag; it holds the fully qualified class name.
     */
    private static final String TAG = P.class.getName();

    /**
     * Private so no instance is created; every member is used statically.
     */
    private P() {
    }

    /**
     * Set at the start of the first initialize call so later calls skip setup and only refresh
     * lastReferenced.
     */
    public static boolean initialized = false;
    public static final String PREFS_NAME = "MyPrefsFile";

    public static final boolean useRSAforNAI = true;

    // use a new single dialog window with more stuff on it.
    public static final boolean useNewDialog = true;

    public static final boolean useHUCertLoad = true;

    /*
     * properties
     */
    public static boolean emulatorTesting = true;
    /**
     * Derived in setGlobalProperties from whether the smps-url value begins with "https"; stays
     * false if that read fails.
     */
    public static boolean useTls = false;
    public static String SMPS_2ID_REST_URL = null;
    public static String SMPS_2ID_REST_TLS_URL = null;
    public static String PARTNER_URL = null;
    public static DefaultSMPSService smpsApi = null;
    public static boolean registered = false;
    /**
     * Starts at class-load time and is refreshed by referenced, which initialize calls every time.
     */
    public static long lastReferenced = System.currentTimeMillis();
    public static long timeoutPeriodSec = 60;
    public static long preLogintimeoutPeriodSec = 180;
    public static boolean loggedIn = false;
    public static int appVersion = -1;
    public static String appVersionName = null;
    public static String appPackageName = null;
    public static String virtualMagUrl = null;
    public static String isUserRegisteredContext = null;
    public static boolean apiCallInProgress = false;

    /**
     * Filled during initialize, from the vehicle or from the config file; getShortUConnectId
     * expects it to contain an '@'.
     */
    public static String _uConnectId = "";

    public static ClientResponse user = null; // the user

    public static String _emailId = "";

    public static String autoGenUconnectID = "OWNCAEN_JD";

    public static String encryptedNaiKey = "ClientID";
    public static String encryptedNai = null;
    public static String accountNumber = null;

    public static boolean debug = true;
    /**
     * The labels are resolved through Messages.getString once, when P is first loaded. Later
     * changes to the message source do not alter this array unless it is reassigned.
     */
    public static String[] ranges = { Messages.getString("LAST_30_DAYS"),
            Messages.getString("LAST_60_DAYS"),
            Messages.getString("LAST_120_DAYS"),
            Messages.getString("SUBSCRIPTIONS"),
            Messages.getString("ACCOUNT_TYPE") };
    /**
     * Filled by createEntryValues only when debug is true.
     */
    public static Hashtable<String, String> entryValues = new Hashtable<String, String>();
    public static WaitSpinnerDialog _wait;
    public static VirtualKeyboard _vkb;
    public static boolean _isLastAPIcallSuccess = false;
    public static boolean _isLoggedIn = false; // prevent login if already logged
                                                // in.
    public static String _vin;
    /**
     * Obtained when P is first loaded, not during initialize.
     */
    public static WalletScreenManager _screen = WalletScreenManager
            .getInstance();

    public static final int MODE_NONE = 0;
    public static final int MODE_PIN = 1;
    public static final int MODE_CHANGE_DEFAULT = 2;
    public static final int MODE_SELECT_PMT = 3;
    public static final int MODE_REMOVE = 4;
    public static final int MODE_REMOVE_ACCEPTANCE = 5;
    public static final int MODE_IS_USER_REGISTERED = 6;
    /**
     * Holds one of the MODE_ constants above, starting at MODE_NONE.
     */
    public static int _mode = MODE_NONE;
    public static String _receivedAmount = "";
    public static String _txtMessage = "";
    public static WalletFactory.WalletReturn _walletReturn;

    public static WalletUser _walletUser;

    public static String _context;

    public static Vector<QuestionAnswer> _securityQuestions;
    public static Vector<QuestionAnswer> _UserSecurityQuestions;
    public static XletContext _xlet;
    public static List<PaymentTransaction> _transactions;

    /**
     * Setup order here: debug entry values, keyboard, properties and service, then vehicle ids.
     */
    public static void initialize() {
        referenced();
        if (!initialized) {
            Logger.debug(TAG, "Initializing Properties...");
            initialized = true;
            Logger.info(TAG, "Launching WalletLib. xlet.version = " + getVersion());
            if (debug) {
                // Runs before the ids are loaded below. As a result, "email" and "mobileNum"
                // capture whatever _emailId and _uConnectId hold at this moment, which is the
                // empty-string default unless set earlier.
                createEntryValues();
            }
            if (isEmulator()) {
                emulatorTesting = true;
            }
            // Builds the virtual keyboard through L only while _vkb is still null.
            if (_vkb == null) {
                L.buildVKB();
            }
            // Reads the service URL from wallet.properties and creates smpsApi.
            setGlobalProperties();
            // Clears the session flags on first initialization.
            registered = false;
            loggedIn = false;
            // on a real head unit without a config file, read the ids from the vehicle
            if (!VehicleConfig.isConfigPresent() && !isEmulator()) {
                Logger.debug("Wallet: Loading from HuCommon.getUConnectId().");
                _uConnectId = HuCommon.getUConnectId();
                processDRM();
                ComponentManager cm = new ComponentManager();
                _vin = cm.getVehicleId();
            } else {
                Logger.debug("Wallet: Loading from uConnect.txt.");
                loadVehicleConfig();
            }
            Logger.debug("");
            Logger.debug("uConnect ID: " + _uConnectId);
            Logger.debug("VIN: " + _vin);
            Logger.debug(TAG, "Properties Initialized.");
        }
    }

    public static void processDRM() {
    }

    /**
     * Copies the uConnect id, VIN and email id from the loaded VehicleConfig into the static
     * fields.
     */
    public static void loadVehicleConfig() {
        VehicleConfig vehicleConfig = VehicleConfig.loadConfig();
        _uConnectId = vehicleConfig.getUConnect();
        _vin = vehicleConfig.getVin();
        _emailId = vehicleConfig.getEmailId();
    }

    // default values for the entry forms in debug mode
    private static void createEntryValues() {
        entryValues.put("firstName", "John");
        entryValues.put("lastName", "Doe");
        entryValues.put("email", _emailId);
        entryValues.put("mobileNum", _uConnectId);
        entryValues.put("pin1", "1111");
        entryValues.put("pin2", "1111");
        entryValues.put("q1", "EN_001");
        entryValues.put("q2", "EN_002");
        entryValues.put("q3", "EN_003");
        entryValues.put("a1", "Apple");
        entryValues.put("a2", "Apple");
        entryValues.put("a3", "Apple");
        entryValues.put("acctNum", "1234123412341111");
        entryValues.put("nickName", "My Card");
        entryValues.put("default", "Yes");
        entryValues.put("expMonth", "12");
        entryValues.put("expYear", "2014");
        entryValues.put("secCode", "123");
        entryValues.put("nameOnAcct", "John Q. Doe");
        entryValues.put("street", "100 Example Street");
        entryValues.put("city", "Springfield");
        entryValues.put("stateAbbr", "KS");
        entryValues.put("zip", "12345");
    }

    /**
     * Records the current time as the latest activity and returns that same value.
     */
    public static long referenced() {
        lastReferenced = System.currentTimeMillis();
        return lastReferenced;
    }

    public static String getUconnectID() {
        return _uConnectId;
    }

    /**
     * Returns the part before the first '@', so "abc@host" gives "abc". Without an '@', indexOf
     * returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getShortUConnectId() {
        String id = getUconnectID();
        int index = id.indexOf("@");
        return id.substring(0, index);
    }

    /**
     * The user id is the stored email id.
     */
    public static String getUconnectUserId() {
        return getEmailId();
    }

    public static String getEmailId() {
        return _emailId;
    }

    public static void setEmailId(String emailId) {
        _emailId = emailId;
    }

    /**
     * Always reports -1.
     */
    public static int getDataConnectionState() {
        int state = -1;
        return state;
    }

    /**
     * Always reports true.
     */
    public static boolean hasDataConnection() {
        return true;
    }

    private static void setGlobalProperties() {
		String url = null;
		if (url != null) {
	    	virtualMagUrl = url;
		}
	      
        // TODO - get this dynamically
        appVersion = -1;
        // The version name is a fixed literal, not read from any file.
        appVersionName = "1.5";

        InputStream is = null;
        try {
          	is = P.class.getResourceAsStream("/wallet.properties");
            Properties prop = new Properties();            
            prop.load(is);
            SMPS_2ID_REST_URL = prop.getProperty("smps-url");
            // If smps-url is absent, getProperty returns null and startsWith throws. The catch
            // then leaves useTls at its earlier value.
            useTls = SMPS_2ID_REST_URL.startsWith("https");
        } catch (Exception e) {
            Logger.error("Failed to read from xlet properties file.");
            Logger.error(TAG, "Message: " + e.getMessage());
            if (isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // Runs whether or not loading succeeded.
            closeQuietly(is);
        }

        // Kept in a separate try so the service is still created when the properties read failed.
        try {
            Logger.debug(TAG, "Logger.isDebugEnabled(): " + Logger.isDebugEnabled());
            smpsApi = new DefaultSMPSService();
            
            
        } catch (Exception e) {
            Logger.error(TAG,
                    "Exception trying to instaniate the SMPS Service class: "
                            + e.toString());
        }
    }

    public static void restoreTimeout() {
    }

    public static String getWelcomeText() {
        return Messages.getString("WALLET_WELCOME_TEXT");
    }

    public static boolean isEmulator() {
        return PlatformInfo.isRunningInEmulator();
    }

    /**
     * Reads xlet.properties on each call and returns null when the xlet.version key is absent.
     */
    public static String getVersion() {
        InputStream is = P.class.getResourceAsStream("/xlet.properties");
        Properties prop = new Properties();
        try {
            prop.load(is);
        } catch (IOException e) {
            Logger.error(TAG, "Failed to read from xlet properties file.");
            if (isDebug()) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(is);
        }
        return prop.getProperty("xlet.version");
    }

    /**
     * Does nothing for a null stream and ignores any failure on close.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    // debug mode is enabled by a marker file on internal flash or USB
    public static boolean isDebug() {
        // The marker is looked up on each call, so adding or removing the file takes effect
        // without a restart.
        File loc1 = new File("/fs/etfs/", "WALLET_DEBUG");
        File loc2 = new File("/fs/usb0/", "WALLET_DEBUG");
        return (loc1 != null && loc1.exists())
                || (loc2 != null && loc2.exists());
    }

    /**
     * Uses the same two-location marker check as isDebug, with a different file name.
     */
    public static boolean isDebugData() {
        return isDebugFile("WALLET_DEBUG_DATA");
    }

    /**
     * Returns true if the named file exists in either the internal flash directory or the USB
     * directory.
     */
    private static boolean isDebugFile(String fileName) {
        File loc1 = new File("/fs/etfs/", fileName);
        File loc2 = new File("/fs/usb0/", fileName);
        return (loc1 != null && loc1.exists())
                || (loc2 != null && loc2.exists());
    }

    /**
     * Another marker-file switch, with its own file name.
     */
    public static boolean isDebugFakeRecurringData() {
        return isDebugFile("WALLET_DEBUG_RECURRING_DATA");
    }

    /**
     * Scans every payment account of the current user. If several are flagged default, the last
     * one in iteration order wins. Returns null when there is no user or no default account.
     */
    public static String getDefaultPaKey() {

        String paKey = null;
        if (user != null) {
            Iterator<PaymentAccount> i = user.getUserPayments().iterator();
            while (i.hasNext()) {
                PaymentAccount item = i.next();
                if (item.isDefaultPayment()) {
                    paKey = item.getPaKey();
                }
            }
        }
        return paKey;
    }
    
    public static String defaultPaKey = null;
}
