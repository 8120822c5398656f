/*
 * Holds process-wide registration state in static fields: the vehicle VIN, the server address and
 * a component manager that reads the VIN from the vehicle. isRegistrationShow reads the stored
 * subscriber state. When its registration stage matches either configured completed stage, it ends
 * the hosting xlet. The singleton instance carries no state of its own, and every method here is
 * static.
 */
package com.evdaro.chrysler.hur.communications;

import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.HuRegistrationProperties;
import com.evdaro.chrysler.hur.data.JSONSubscriberState;
import com.evdaro.chrysler.hur.xlet.HuRegistrationXlet;

import kona.logger.Log;
import kona.platform.PlatformInfo;

import konax.automotive.ComponentManager;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class HuRegistrationManager
{

    // / ////////////////////////////////////////////////////////////
    // Constants

    public static final String TAG = "HURegistrationManager";
    public static final Level LOGLVL = Level.INFO;

    public static final int UNSET = -1;
    public static final int MAX_PROCESSING_IDS = 100;

    // Processing status values
    public static final int PROCESS_WAITING = 0;
    public static final int PROCESS_RUNNING = 1;
    public static final int PROCESS_COMPLETE = 2;
    public static final int PROCESS_FAILED = 3;

    public static final String RMS_REG_STATUS_STORE_NAME = "com.evdaro.chrysler.hur.regstore";
    // Record ID in the RMS that stores the registration status data.
    public static final int REG_STATUS_RECORD_ID = 1;

    /** Logger */
    protected static Logger _logger = Log.createLogger(HuRegistrationManager.TAG);

    // / ////////////////////////////////////////////////////////////
    // Private member variables

    private static String _vin;
    private static String _server;
    private static ComponentManager _componentManager = new ComponentManager();
    /**
     * These are keys looked up in the registration properties. The values they map to, not these
     * names, are compared with the stored stage.
     */
    private static final String REG_STAGE = "completed-stage";
    private static final String FULL_STAGE = "full-stage";

    protected static JSONSubscriberState _subscriberState = null;

    // / ////////////////////////////////////////////////////////////
    // Singleton Handling
    private static class HuRegistrationManagerLoader
    {

        /**
         * Holder idiom: the instance is created only when getInstance first touches this nested
         * class.
         */
        private static HuRegistrationManager INSTANCE = new HuRegistrationManager();
    }

    /**
     * Get the instance of the singleton.
     * 
     * @return HuRegistrationManager instance
     */
    public static HuRegistrationManager getInstance()
    {
        return HuRegistrationManagerLoader.INSTANCE;
    }

    public static void setVin(String vin)
    {
        // Null, empty and longer-than-17-character values are ignored and the previous VIN is
        // kept. For example, an 18-character string leaves _vin unchanged.
        if (vin != null && vin.length() > 0 && vin.length() <= 17)
        {
            _vin = vin;
        }
    }

    /**
     * Each call refreshes _vin. In the emulator it is overwritten with a fixed constant, otherwise
     * with the vehicle ID from the component manager. A value stored by setVin is therefore
     * returned only if the component manager reference is null.
     */
    public static String getVin()
    {
        if (PlatformInfo.isRunningInEmulator())
        { // When running in the emulator
            _vin = "00000000000000000";
        }
        else if (_componentManager != null)
        {
            _vin = _componentManager.getVehicleId();
        }
        return _vin;
    }

    public static void setServer(String server)
    {
        _logger.debug(TAG + " Setting server [" + server + "]");
        _server = server;
    }

    public static String getServer()
    {
        return _server;
    }

    public static boolean isRegistrationShow()
    {
        _logger.debug(TAG + "in isRegistrationShow()---before calling HuRecordStoreManager.loadSubscriberState()---");
        // Reads the persisted subscriber state. A null result, or one that fails validateJSON,
        // skips straight to returning false.
        JSONSubscriberState subscriberState = HuRecordStoreManager.loadSubscriberState();
        _logger.debug(TAG + "in isRegistrationShow()---after calling HuRecordStoreManager.loadSubscriberState()---");
        boolean isRegistered = false;

        if (subscriberState != null && subscriberState.validateJSON())
        {
            try
            {

                _logger.debug(TAG + " the registration stage =    " + subscriberState.getRegistrationItem().getStage());
                _logger.debug(TAG
                        + " subscriberState.getRegistrationItem().getStage().equals(HuRegistrationProperties.getPropertyByName(REG_STAGE))"
                        + subscriberState.getRegistrationItem().getStage()
                                .equals(HuRegistrationProperties.getPropertyByName(REG_STAGE)));
                _logger.debug(TAG
                        + " subscriberState.getRegistrationItem().getStage().equals(HuRegistrationProperties.getPropertyByName(FULL_STAGE))"
                        + subscriberState.getRegistrationItem().getStage()
                                .equals(HuRegistrationProperties.getPropertyByName(FULL_STAGE)));

                // Either matching stage counts as registered. For example, a stage equal to the
                // completed-stage property's value returns true even when it differs from the
                // full-stage value.
                if (subscriberState.getRegistrationItem().getStage()
                        .equals(HuRegistrationProperties.getPropertyByName(REG_STAGE))
                        || subscriberState.getRegistrationItem().getStage()
                                .equals(HuRegistrationProperties.getPropertyByName(FULL_STAGE)))
                {
                    isRegistered = true;

                    _logger.debug(TAG + " - going to call destroyXlet via getContext().notifyDestroyed()");
                    // A true result also tells the xlet context it is destroyed, so a true return
                    // coincides with the xlet announcing its own shutdown.
                    HuRegistrationXlet.getContext().notifyDestroyed();
                    _logger.debug(TAG + " - after calling destroyXlet via getContext().notifyDestroyed()");
                }
                else
                {
                    isRegistered = false;
                }

            }
            catch (JSONException jse)
            {
                _logger.error(TAG + "Exception in reading status description");
                isRegistered = false;
            }

        }
        else
        {
            isRegistered = false;
        }

        return isRegistered;
    }

}
