/*
 * Gathers app-wide constants as static final fields. Status codes fall in bands of ten per
 * activity: processing -1 to 3, subscriber state 10–12 and 15–17, then uninstall 20s, install 30s,
 * download 40s, request 50s, device status 60s, grant payload 70s and grant ack 80s. The class
 * also holds error codes from 1000, microlog levels, file names and paths, ignition codes and
 * error bit masks. In TWENTY_YEAR_MILLIS, the int product 20*365*24*60*60 = 630,720,000 stays
 * within int range before the trailing 1000l widens it to 630,720,000,000. LAG_INTERVAL works out
 * to 10,000 ms.
 */
package com.evdaro.chrysler.drm.data;

import net.sf.microlog.core.Level;

/**
 * 
 * SharedConstants used to partition general definitions across the app.
 */
public class SharedConstants {

    /**
     * 
     * APP_NAME application name.
     */
    public static final String APP_NAME = "DRMSync";
    
    /**
     *
     * LOGERR log level.
     */
    public static final Level LOGERR = Level.ERROR;

    /**
     * 
     * LOGINFO log level.
     */
    public static final Level LOGINFO = Level.INFO;


    /**
     * 
     * LOGLVL to be used on debug runs.
     */ 
    public static final Level LOGLVL = Level.DEBUG;


    /**
     * 
     * UNSET value used to indicate an unset value.
     */
    public static final int UNSET = -1;


    /**
     * 
     * MAX_PROCESSING_IDS number of simultaneous ids to process
     */
    public static final int MAX_PROCESSING_IDS = 100;


    /**
     * 
     * 1 YEAR_MILLIS
     */
    public static final long YEAR_MILLIS = 1 * 365 * 24 * 60 * 60 * 1000l;


    /**
     * 
     * 20 YEAR_MILLIS
     */
    public static final long TWENTY_YEAR_MILLIS = 20 * 365 * 24 * 60 * 60 * 1000l;


    /**
     * 
     * HUREGAPPID
     */
    public static final String HUREGAPPID = "HU_REG_APP_ID_PLACEHOLDER";


    /**
     * 
     * NOT_PROCESSING
     */
    public static final int NOT_PROCESSING = -1;

    
    /**
     * 
     * PROCESS_WAITING 
     */
    public static final int PROCESS_WAITING = 0;


    /**
     * 
     * PROCESS_RUNNING 
     */
    public static final int PROCESS_RUNNING = 1;


    /**
     * 
     * PROCESS_COMPLETE
     */
    public static final int PROCESS_COMPLETE = 2;


    /**
     * 
     * PROCESS_FAILED
     */
    public static final int PROCESS_FAILED = 3;


    /**
     * 
     * SUBSCRIBER_STATE_PENDING
     */
    public static final int SUBSCRIBER_STATE_PENDING = 10;


    /**
     * 
     * SUBSCRIBER_STATE_COMPLETE
     */
    public static final int SUBSCRIBER_STATE_COMPLETE = 11;


    /**
     * 
     * SUBSCRIBER_STATE_FAILED
     */
    public static final int SUBSCRIBER_STATE_FAILED = 12;


    /**
     * 
     * SUBSCRIBER_STATE_UPDATE_PENDING
     */
    public static final int SUBSCRIBER_STATE_UPDATE_PENDING = 15;


    /**
     * 
     * SUBSCRIBER_STATE_UPDATE_COMPLETE
     */
    public static final int SUBSCRIBER_STATE_UPDATE_COMPLETE = 16;


    /**
     * 
     * SUBSCRIBER_STATE_UPDATE_FAILED
     */
    public static final int SUBSCRIBER_STATE_UPDATE_FAILED = 17;


    /**
     * 
     * UNINSTALL_CYCLE_PENDING
     */
    public static final int UNINSTALL_CYCLE_PENDING = 20;


    /**
     * 
     * UNINSTALL_CYCLE_COMPLETE 
     */
    public static final int UNINSTALL_CYCLE_COMPLETE = 21;


    /**
     * 
     * UNINSTALL_CYCLE_FAILED
     */
    public static final int UNINSTALL_CYCLE_FAILED = 22;


    /**
     * 
     * INSTALL_CYCLE_PENDING
     */
    public static final int INSTALL_CYCLE_PENDING = 30;


    /**
     * 
     * INSTALL_CYCLE_COMPLETE
     */
    public static final int INSTALL_CYCLE_COMPLETE = 31;


    /**
     * 
     * INSTALL_CYCLE_NEED_DRM_UPGRADE 
     */
    public static final int INSTALL_CYCLE_NEED_DRM_UPGRADE = 32;


    /**
     * 
     * INSTALL_CYCLE_FAILED
     */
    public static final int INSTALL_CYCLE_FAILED = 33;


    /**
     * 
     * INSTALL_CYCLE_DRM_UPGRADE_FAILED
     */
    public static final int INSTALL_CYCLE_DRM_UPGRADE_FAILED = 34;


    /**
     * 
     * DOWNLOAD_CYCLE_PENDING
     */
    public static final int DOWNLOAD_CYCLE_PENDING = 40;


    /**
     * 
     * DOWNLOAD_CYCLE_COMPLETE 
     */
    public static final int DOWNLOAD_CYCLE_COMPLETE = 41;


    /**
     * 
     * DOWNLOAD_CYCLE_FAILED 
     */
    public static final int DOWNLOAD_CYCLE_FAILED = 42;


    /**
     * 
     * REQUEST_PENDING
     */
    public static final int REQUEST_PENDING = 50;


    /**
     * 
     * REQUEST_COMPLETE
     */
    public static final int REQUEST_COMPLETE = 51;


    /**
     * 
     * REQUEST_FAILED
     */
    public static final int REQUEST_FAILED = 52;


    /**
     * 
     * DEVICE_STATUS_PENDING 
     */
    public static final int DEVICE_STATUS_PENDING = 60;


    /**
     * 
     * DEVICE_STATUS_COMPLETE 
     */
    public static final int DEVICE_STATUS_COMPLETE = 61;


    /**
     * 
     * DEVICE_STATUS_FAILED 
     */
    public static final int DEVICE_STATUS_FAILED = 62;


    /**
     * 
     * GRANT_PAYLOAD_PENDING
     */
    public static final int GRANT_PAYLOAD_PENDING = 70;


    /**
     * 
     * GRANT_PAYLOAD_COMPLETE
     */
    public static final int GRANT_PAYLOAD_COMPLETE = 71;


    /**
     * 
     * GRANT_PAYLOAD_FAILED
     */
    public static final int GRANT_PAYLOAD_FAILED = 72;


    /**
     * 
     * GRANT_ACK_PENDING
     */
    public static final int GRANT_ACK_PENDING = 80;


    /**
     * 
     * GRANT_ACK_COMPLETE
     */
    public static final int GRANT_ACK_COMPLETE = 81;


    /**
     * 
     * GRANT_ACK_FAILED
     */
    public static final int GRANT_ACK_FAILED = 82;


    /**
     * 
     * ERROR_MTS_NOT_PROVISIONED
     */     
    public static final int ERROR_MTS_NOT_PROVISIONED = 1000;


    /**
     * 
     * ERROR_AMS_BUSY 
     */
    public static final int ERROR_AMS_BUSY = 1001;


    /**
     * 
     * ERROR_WRITE_ACCESS
     */
    public static final int ERROR_WRITE_ACCESS = 1002;


    /**
     * 
     * ERROR_DRM_VIN 
     */
    public static final int ERROR_DRM_VIN = 1003;


    /**
     * 
     * DRM jar file name 
     */
    public static final String DRM_JAR_FILE_NAME = "DRM.jar";


    /**
     * 
     * DOWNLOAD_PATH
     */
    public static final String DOWNLOAD_PATH = "/fs/mmc1/download";


    /**
     * 
     * TMP_FILE_SUFFIX
     */
    public static final String TMP_FILE_SUFFIX = ".tmp";


    /**
     * 
     * TMP_DEFAULT_NAME
     */
    public static final String TMP_DEFAULT_NAME = "0_default.jar";


    /**
     * 
     * DEFAULT_FILE_SUFFIX
     */
    public static final String DEFAULT_FILE_SUFFIX = ".jar";


    /**
     * the LAG_INTERVAL size in millis
     */
    public static final long LAG_INTERVAL = 1000 *  // 1 sec's
                                                 10; // number of sec's requested for a lag
    
    
    /**
     * STARTING_VIN placeholder vin, obviously not an actual vin.
     */
    public static final String STARTING_VIN = "00000000000000000";

    
    /**
     * IGNORE_CHECKSUM 
     */
    public static final boolean IGNORE_CHECKSUM = true;


    /**
     * Return message desc
     */
    public static final String RTN_DESC = "ReturnToNew";


    /**
     * Reset message desc
     */
    public static final String RST_DESC = "Reset";


    /**
     * 
     * INSTALLER_TYPE_NONE
     */
    public static final String INSTALLER_TYPE_NONE = "NONE";
    
    
    /**
     * 
     * INSTALLER_TYPE_DRM_SYNC
     */
    public static final String INSTALLER_TYPE_DRM_SYNC = "DRM_SYNC"; 


    /**
     * 
     * INSTALLER_TYPE_UNSUPPORTED
     */
    public static final String INSTALLER_TYPE_UNSUPPORTED = "UNSUPPORTED";


    /**
     *
     * SENSOR_POWER_MODE_NAME
     */
    public static final String SENSOR_POWER_MODE_NAME =  "PowerMode";


     /**
     * Ignition states
     */
    public static final int IGNITION_STATE_UNSET = UNSET;
    /**
     * Ignition codes are plain ints from 0 to 7; IGNITION_STATE_UNSET reuses UNSET (-1), which
     * lies outside that range.
     */
    public static final int IGNITION_STATE_LOCK = 0;
    public static final int IGNITION_STATE_OFF = 1;
    public static final int IGNITION_STATE_ACCESSORY = 2;
    /**
     * Its value 3 equals OFF + ACCESSORY (1 + 2), but it is declared as its own code in the
     * sequence.
     */
    public static final int IGNITION_STATE_OFF_AND_ACCESSORY = 3;
    public static final int IGNITION_STATE_RUN = 4;
    public static final int IGNITION_STATE_START = 5;
    /**
     * Value 6 is skipped, and no ignition constant here has that value.
     */
    public static final int IGNITION_STATE_SIGNAL_NOT_AVAILABLE = 7;


    /**
     * Error state bit masks
     */
    public static final long BM_UNSET = 0l;
    /**
     * Each mask sets one distinct bit of a long, so several errors can be ORed into one value and
     * tested with (flags & mask) != 0; BM_UNSET (0) has no bit set. 1l << 0 is 1.
     */
    public static final long BM_AMS_BUSY_ERROR = 1l << 0;
    /**
     * 1l << 1 is 2; together with BM_AMS_BUSY_ERROR the flags read 3.
     */
    public static final long BM_NO_WRITE_ACCESS_ERROR = 1l << 1;
    /**
     * 1l << 2 is 4.
     */
    public static final long BM_APP_NOT_IN_DRM_ERROR = 1l << 2;
    /**
     * 1l << 3 is 8.
     */
    public static final long BM_AUTOSTART_AMS_ERROR = 1l << 3;
    /**
     * 1l << 4 is 16.
     */
    public static final long BM_AUTOSTART_TIMEOUT_ERROR = 1l << 4;
    /**
     * 1l << 5 is 32; e.g. flags of 33 hold this mask and BM_AMS_BUSY_ERROR.
     */
    public static final long BM_DRM_DATE_CHECK_ERROR = 1l << 5;
    /**
     * 1l << 6 is 64.
     */
    public static final long BM_DRM_VIN_ERROR = 1l << 6;
    /**
     * 1l << 7 is 128.
     */
    public static final long BM_GET_INFO_TIMEOUT_ERROR = 1l << 7;
    /**
     * 1l << 8 is 256; because the masks are longs, bits up to 63 remain open for new masks.
     */
    public static final long BM_INSTALL_ERROR = 1l << 8;
    /**
     * 1l << 9 is 512.
     */
    public static final long BM_INSTALL_TIMEOUT_ERROR = 1l << 9;
    /**
     * 1l << 10 is 1024.
     */
    public static final long BM_JAR_NOT_FOUND_ERROR = 1l << 10;
    /**
     * 1l << 11 is 2048.
     */
    public static final long BM_JAR_NOT_SIGNED_ERROR = 1l << 11;
    /**
     * 1l << 12 is 4096.
     */
    public static final long BM_STOP_REQUEST_TIMEOUT_ERROR = 1l << 12;
    /**
     * 1l << 13 is 8192.
     */
    public static final long BM_XLET_PACKAGE_EXCEPTION_ERROR = 1l << 13;
    /**
     * 1l << 14 is 16384.
     */
    public static final long BM_XLET_UNSTOPPABLE_ERROR = 1l << 14;
    /**
     * The highest bit in use, 1l << 15 = 32768; all sixteen masks ORed together give 65535.
     */
    public static final long BM_JAR_SIZE_ERROR = 1l << 15;

}
