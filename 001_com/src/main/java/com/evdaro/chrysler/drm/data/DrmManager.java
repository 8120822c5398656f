package com.evdaro.chrysler.drm.data;

import com.valmelia.sdp.common.SDPClientException;
import com.valmelia.sdp.common.SDPClientRuntimeException;
import com.evdaro.chrysler.common.communications.BaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.communications.MTSApplicationDeviceStatusManager;
import com.evdaro.chrysler.drm.communications.MTSApplicationLoggerManager;
import com.evdaro.chrysler.drm.communications.MTSContentStreamManager;
import com.evdaro.chrysler.drm.communications.MTSGrantPayloadAckManager;
import com.evdaro.chrysler.drm.communications.MTSGrantPayloadManager;
import com.evdaro.chrysler.drm.communications.MTSSRTBrandDetailRequest;
import com.evdaro.chrysler.drm.communications.MTSSubscriberStateManager;
import com.evdaro.chrysler.drm.ixc.AppChangeMessage;
import com.evdaro.chrysler.drm.ixc.DrmNotificationManagerServiceImpl;
import com.evdaro.chrysler.drm.ixc.ProcessCompleteMessage;
import com.evdaro.chrysler.drm.sdp.ProjectDrmFactory;
import com.evdaro.chrysler.drm.xlet.DrmSyncXlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.AccessException;
import java.rmi.NotBoundException;

import javax.microedition.xlet.ixc.IxcRegistry;

import kona.appManager.AppListener;
import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.logger.Log;

import konax.automotive.ComponentManager;
import konax.automotive.UnsupportedComponentException;
import konax.automotive.VehicleComponent;
import konax.sensors.Data;
import konax.sensors.DataListener;
import konax.sensors.SensorConnection;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * DrmManager is the class that drives DRMSync by retrieving subscriber state, new DRM payloads, and 
 * then processing them through completion. If any exceptions are encountered along the way, processing
 * stops and DRMSync sends a failure notification so that DRMSync can return to its waiting-for-notification state.
 *
 */
public class DrmManager
	implements 
			Runnable, 
			DataListener, 
			AppListener,
			DrmProcessingStateCallback
{

	public static final String TAG = "DrmManager";
	public static final String THREAD_NAME = "thread-" + TAG;

	// DRM types / modes
	public static final int TYPE_LOCAL_SYNC    = 0;
	public static final int TYPE_EXTERNAL_SYNC = 1;
	public static final int TYPE_RESET         = 2;
	public static final int TYPE_RETURN_TO_NEW = 3;

	protected static Logger _logger = Log.createLogger( TAG );
	
	private static JSONAppIdentifierList _appIdList = new JSONAppIdentifierList();
	
	// primary set of instance members
	private static String _vin = null;
	private static String _uConnectId = null;
	private static String _server = null;
	
	private static int _drmType = TYPE_LOCAL_SYNC;
	
	// support for active registry instance
	private static IxcRegistry _registry = null;
	
	// support for active notification service
	private static DrmNotificationManagerServiceImpl _drmNotifyService;
	
	private static final String SELF_APP_ID_DEFAULT = "2BA676FA-1542-11E1-A537-1F614824019B";
	private static String _selfAppId = "2BA676FA-1542-11E1-A537-1F614824019B"; // DrmSync appId
	
	
	private static String _sdpClientAppId = "f7583530-8d53-11e0-91e4-0800200c9a66"; // SDPClientAppId

	// DRM Installer appId
	public static final String DRM_INSTALLER_APP_ID = "DE041BFA-1818-4EDE-9761-3168B3D7CC3D";
	
	// test values
	private static String _testVin = "1D4SE4GT8BC649003";
	private static String _testUConnectId = "sampleaccount01";
	
	// thread management
	private static Object _threadLock = new Object();
	private static boolean _isRunning = false;
	private static boolean _isAtStartup = true;
	private static boolean _isWirelessAck = false;
	
	private static Object _powerModeLock = new Object();
	/**
	 * -1 means unset until the PowerMode sensor reports, and it counts as low power.
	 */
	private static int _ignitionState = -1;
	
	// lock and flag to prevent thread from sending more than one process request / cycle at a time
	private static Object _runCycleLock = new Object();
	private static boolean _isProcessing = false;
	
	// DRM processing states
	private static Object _processingLock = new Object();
	/**
	 * All step states start at -1, meaning not started. The completion checks treat -1 as
	 * complete.
	 */
	private static int _processingState = -1;
	
	// DRM subscriber processing states
	private static Object _subStateLock = new Object();
	private static int _subState = -1;
	
	// DRM subscriber update processing states
	private static Object _subUpdateStateLock = new Object();
	private static int _subUpdateState = -1;
	/**
	 * These hold the trigger between sending the update request and its reply. callRstRtnNow reads
	 * them.
	 */
	private static long _subUpdateLastTs = -1; // use on reset/rtn state triggers
	private static int _subUpdateType = -1;  // use on reset/rtn state triggers
	
	// DRM uninstalls processing states
	private static Object _uninstallLock = new Object();
	private static int _uninstallState = -1;
	
	// DRM installs processing states
	private static Object _installLock = new Object();
	private static int _installState = -1;
	
	// DRM downloads processing states
	private static Object _downloadLock = new Object();
	private static int _downloadState = -1;
	
	// DRM requests processing states
	private static Object _requestLock = new Object();
	private static int _requestState = -1;
	
	// DRM device status states
	private static Object _deviceStatusLock = new Object();
	private static int _deviceStatusState = -1;
	
	// DRM grant payload states
	private static Object _grantPayloadLock = new Object();
	private static int _grantPayloadState = -1;

	// DRM grant payload ack states
	private static Object _grantPayloadAckLock = new Object();
	private static int _grantPayloadAckState = -1;
	private static boolean _wasGrantPayloadAckSuccessful = false;

	// other state identifiers
	private static Object _mtsProvisionedLock = new Object();
	/**
	 * This starts as true, and the run loop sets it true again on its first pass. It is cleared
	 * only when told the VIN is not provisioned.
	 */
	private static boolean _isMTSProvisioned = true;
	
	private static Object _shoulderTapLock = new Object();
	private static boolean _hasPendingShoulderTap = false;
	private static long _shoulderTapCreateMillis = -1;
	private static long _shoulderTapStartMillis = -1;
	
	private static Object _selfUpgradeLock = new Object();
	private static boolean _needSelfUpgrade = false;
	
	// konax and MTS protocol members
	private static ComponentManager _componentManager = new ComponentManager();
	
	private static MTSGrantPayloadManager     _grantPayloadManager;
	private static MTSGrantPayloadAckManager  _grantPayloadAckManager;
	private static MTSSubscriberStateManager  _subscriberStateManager;
	private static InstallManager             _installManager;
	private static MTSContentStreamManager    _streamManager;
	private static MTSApplicationDeviceStatusManager _deviceStatusManager;
	private static MTSApplicationLoggerManager _appLoggerManager = new MTSApplicationLoggerManager();
	
	protected static AppInfoManager       _appInfo = new AppInfoManager(); // list of current appIdentifiers, to which we'll add metadata
	protected static JSONVinGrantList     _rmsVinGrantList = new JSONVinGrantList(); // instance retrieved from RMS
	protected static JSONGrantList        _existingDrmGrantList = new JSONGrantList(); // items retrieved from the AppManager (AMS cache of current DRM)
	protected static JSONSubscriberState  _subscriberState = null; // subscriber state object
	protected static JSONGrantList        _drmGrantList = new JSONGrantList(); // grant list currently being processed
	
	/**
	 * These hold the deferred items from processApplications, and the self-upgrade methods read
	 * the self item.
	 */
	protected static JSONGrantItem _selfGrantItem       = null; // use reference instead of list index number, if possible
	protected static JSONGrantItem _sdpClientGrantItem  = null; // use reference instead of list index number, if possible
	
	/**
	 * No method in this class changes this flag.
	 */
	private static boolean _isTest = true;        // overall test mode flag
	
	
	/**
	 * Singleton class for DrmManager. This allows run-case access to a
	 * single DrmManager instance.
	 */
	private static class DrmManagerLoader {
		private static DrmManager INSTANCE = new DrmManager();
	}
	
	
	/**
	 * Constructor. 
	 * Initializes the protocol managers.
	 */
	public DrmManager() {
		if ( DrmManagerLoader.INSTANCE != null ) { }
		
		_subscriberStateManager = new MTSSubscriberStateManager( DrmManagerLoader.INSTANCE );
		_grantPayloadManager    = new MTSGrantPayloadManager( DrmManagerLoader.INSTANCE );
		_grantPayloadAckManager = new MTSGrantPayloadAckManager( DrmManagerLoader.INSTANCE );
		_installManager         = new InstallManager( DrmManagerLoader.INSTANCE );
		_streamManager          = new MTSContentStreamManager( DrmManagerLoader.INSTANCE );
		_deviceStatusManager    = new MTSApplicationDeviceStatusManager( DrmManagerLoader.INSTANCE );
	}

	
	/**
	 * Public interface for singleton DrmManager instance.
	 * 
	 * @return DrmManager singleton instance
	 */
	public static DrmManager getInstance() {
		return DrmManagerLoader.INSTANCE;
	}
	
	/**
	 * Set Registry instance from DrmSyncXlet.
	 * @param registry
	 */
	public static void setRegistry( IxcRegistry registry) {
		_registry = registry;
	}
	
	/**
	 * Get active registry instance.
	 * @return registry, or null if not available
	 */
	public static IxcRegistry getRegistry() {
		return _registry;
	}
	
	
	/**
	 * Check the stored brand info file and request brand details from MTS if it is missing or invalid.
	 */
	public static void loadBrandDetail() {
		_logger.debug( "loading SRT Config");
		boolean requestBrand = true;
		File brandInfo = new File( "/fs/mmc1/download/", "isSRT");
		if( brandInfo.exists()) {
			BufferedReader br = null;
			try {
				FileInputStream s = new FileInputStream( brandInfo);
				br = new BufferedReader( new InputStreamReader( s));
				String brand = br.readLine();
				if( null != brand) {
					// The first line must be "Y" or "N" in any case. A missing file, empty file,
					// other text or read error all lead to a brand request.
					if( brand.equalsIgnoreCase( "Y") || brand.equalsIgnoreCase( "N")) {
						_logger.debug( "File has valid data, nothing to do. isSRT = " + brand);
						requestBrand = false;
					} else {
						_logger.debug( "isSRT file has invalid data");
					}
				}
			} catch ( FileNotFoundException e) {
				_logger.info( "FileNotFoundException", e);
			} catch ( IOException e) {
				_logger.info( "IOException", e);
			} finally {
				if( br != null) {
					try { br.close(); } catch ( IOException e) { }
				}
			}
		} else {
			_logger.debug( "isSRT file does not exist");
		}
		if( requestBrand) {
			_logger.debug( "Request MTS for Brand Details");
			MTSManager.addRequest( new MTSSRTBrandDetailRequest( getVin()));
		}
	}
	

	/**
	 * Get member stream manager instance.
	 * @return stream manager instance
	 */
	public static MTSContentStreamManager getMTSContentStreamManager() {
		return _streamManager;
	}

	/**
	 * Get member MTS application device status instance.
	 * @return MTS application device status instance
	 */
	public static MTSApplicationDeviceStatusManager getMTSApplicationDeviceStatusManager() {
		return _deviceStatusManager;
	}
	
	/**
	 * Send device status request, if the device status manager is available.
	 * @param appId
	 * @param contentId
	 * @param statusCode
	 * @param statusMask
	 */
	public static void sendDeviceStatusRequest( String appId, long contentId, int statusCode, long statusMask ) {
		if ( _deviceStatusManager != null ) {
			_deviceStatusManager.sendDeviceStatusRequest( appId, contentId, statusCode, statusMask);
		}
	}
	
	/**
	 * Set DRM notification service instance.
	 *  
	 * @param drmNotifyService
	 */
	public static void setDrmNotificationService( DrmNotificationManagerServiceImpl drmNotifyService ) {
		_drmNotifyService = drmNotifyService;
	}
	
	/**
	 * Get DRM notification service instance.
	 * @return DRM notification service instance
	 */
	public static DrmNotificationManagerServiceImpl getDrmNotificationService() {
		return _drmNotifyService;
	}
	
	/**
	 * App notifications are no longer sent; this method does nothing.
	 * @param appId
	 * @param state
	 */
	public static void sendDrmAppNotification( String appId, int state ) {
	}
	
	/**
	 * Send message with appId/state to any registered notify service listeners.
	 * @param appId
	 * @param state
	 */
	public static void sendPingThruDrmAppNotification( String appId, int state ) {
		if ( _drmNotifyService != null ) {
			_drmNotifyService.sendNotifyMessage( new AppChangeMessage( appId, state));
		}
	}
	
	/**
	 * Send process-complete state to any registered notify service listeners.
	 */
	public static void sendDrmCompleteNotification( int state  ) {
		if ( _drmNotifyService != null ) {
			_drmNotifyService.sendNotifyMessage( new ProcessCompleteMessage( state));
		}
	}
	
	/**
	 * Registration notifications are no longer sent; this method does nothing.
	 * @param uConnectId
	 * @param regStage
	 * @param state
	 */
	public static void sendRegistrationNotification( String uConnectId, String regStage, int state ) {
	}
	
	/**
	 * Reset warning notifications are no longer sent; this method does nothing.
	 * @param resetTs
	 * @param state
	 */
	public static void sendResetWarningNotification( long resetTs, int state ) {
		if ( _drmNotifyService != null ) {
		}
	}

	
	/**
	 * Set DRM synch type.
	 * @param drmType
	 */
	public static void setDrmType( int drmType ) {
		// Any value outside the four known types is stored as TYPE_LOCAL_SYNC.
		switch ( drmType ) {
			case TYPE_EXTERNAL_SYNC:
			case TYPE_LOCAL_SYNC:
			case TYPE_RESET:
			case TYPE_RETURN_TO_NEW:
				_drmType = drmType;
				break;
			default:
				_drmType = TYPE_LOCAL_SYNC;
				break;
		}
	}
	
	/**
	 * Get DRM synch type.
	 * @return type
	 */
	public static int getDrmType() {
		return _drmType;
	}
	
	/**
	 * Is this instance in test mode?
	 * @return true if test, or false otherwise
	 */
	public static boolean isTest() {
		return _isTest;
	}
	
	public static String getSelfAppId() {
		return _selfAppId;
	}
	
	/**
	 * Set our appId.
	 * @param selfAppId
	 */
	public static void setSelfAppId( String selfAppId ) {
		// A null or empty id falls back to the default DRMSync app id.
		if ( selfAppId != null && selfAppId.length() > 0 ) {
			_selfAppId = selfAppId;
		} else { 
			_selfAppId = SELF_APP_ID_DEFAULT; 
		}
	}

	
	/**
	 * Fetch appId for SDP client on ATOLL process.
	 * @return appId
	 */
	public static String getSdpClientAppId() {
		return _sdpClientAppId;
	}
	
	/**
	 * Set the VIN.
	 * @param vin
	 */
	public static void setVin( String vin ) {
		if ( vin != null && vin.length() > 0 && vin.length() <= 17 ) { 
			_vin = vin;
		}
	}
	
	/**
	 * Get VIN.
	 * @return vin from the component manager, or empty string if no component manager is available.
	 */
	public static String getVin() {
		// The cached VIN is replaced on every call. The result is the component manager's vehicle
		// id, or "" if there is no manager.
		_vin = "";
		
		if ( _componentManager != null ) { 
			_vin = _componentManager.getVehicleId();
		}
		
		return _vin; 
	}
	
	/**
	 * Get uConnectId.
	 * @return uConnectId
	 */
	public static String getUConnectId() {
		return _uConnectId;
	}
	
	/**
	 * Set uConnectId.
	 * @param uConnectId
	 */
	public static void setUConnectId( String uConnectId ) {
		if ( uConnectId != null ) { 
			_uConnectId = uConnectId; 
		}
	}

	/**
	 * Get member MTSApplicationLoggerManager instance.
	 * @return
	 */
	public static MTSApplicationLoggerManager getAppLoggerManager() {
		return _appLoggerManager;
	}
	
	/**
	 * Set member MTSApplicationLoggerManager instance.
	 * @param appLoggerManager
	 */
	public static void setAppLoggerManager( MTSApplicationLoggerManager appLoggerManager ) {
		_appLoggerManager = appLoggerManager;
	}
	
	/**
	 * Set the current IgnitionState. 
	 * DrmManager is observing a PowerMode sensor, so this method is
	 * used to set the status flag. Unknown values are stored as unset (-1).
	 * 
	 * @param ignitionState
	 */
	public static void setIgnitionState( int ignitionState ) {
		synchronized ( _powerModeLock ) {
			// The accepted values are 0 to 5, 7 and -1. Anything else, including 6, is stored as
			// -1 (unset).
			switch ( ignitionState ) {
				case 2:
				case 0:
				case 1:
				case 3:
				case 4:
				case 7:
				case 5:
				case -1:
					_ignitionState = ignitionState;
					break;
				default:
					_ignitionState = -1;
			}
		}
	}
	
	/**
	 * Get the current IgnitionState. 
	 * Returns a cached/local value for ignitionState -- this value is current
	 * provided that setIgnitionState is updated when the observing
	 * PowerMode sensor fires a notification.
	 * 
	 * Logic using this value is as accurate as the DrmManager's interest
	 * in PowerMode switching events.
	 * @return ignitionState value
	 */
	public static int getIgnitionState() {
		return _ignitionState;
	}

	/**
	 * Get string description for an ignitionState value.
	 * @param ignitionState
	 * @return string description
	 */
	public static String getIgnitionStateDesc( int ignitionState ) {
		String desc = "unknown";
		
		switch ( ignitionState ) {
			case 0:
				desc = "IGNITION_STATE_LOCK";
				break;
			case 1:
				desc = "IGNITION_STATE_OFF";
				break;
			case 2:
				desc = "IGNITION_STATE_ACCESSORY";
				break;
			case 3:
				desc = "IGNITION_STATE_OFF_AND_ACCESSORY";
				break;
			case 4:
				desc = "IGNITION_STATE_RUN";
				break;
			case 5:
				desc = "IGNITION_STATE_START";
				break;
			case 7:
				desc = "IGNITION_STATE_SIGNAL_NOT_AVAILABLE";
				break;
			case -1:
				desc = "IGNITION_STATE_UNSET";
				break;
			default:
				desc = "unknown";
		}
		
		return desc;
	}
	
	
	/**
	 * Check the cached ignitionState for low power.
	 * @return boolean true if yes, or false otherwise
	 */
	public static boolean isLowPowerState() {
		return isLowPowerState( getIgnitionState() );
	}
	
	/**
	 * Check whether the given ignitionState is a low power state (anything other than RUN).
	 * @return boolean true if yes, or false otherwise
	 */
	public static boolean isLowPowerState( int ignitionState ) {
		_logger.log( SharedConstants.LOGLVL, "isLowPowerState - at start - " +
				"for ignitionState " + "[(" + ignitionState + ") - " + getIgnitionStateDesc( ignitionState ) + "]" );
		
		boolean isLowPowerState = true;
		
		switch ( ignitionState ) {
			case 0:
			case 1:
			case 3:
			case 2:
			case 7:
			case 5:
				isLowPowerState = true;
				break;
				
			// Only RUN (4) counts as high power. Every other known value, unset, and unknown
			// values are low power, and the run loop never starts a cycle in low power.
			case 4:
				isLowPowerState = false;
				break;
				
			case -1:
			default:
				isLowPowerState = true;
				break;
		}
			
		return isLowPowerState;
	}
	

	/**
	 * Retrieve current state for component, and register this instance as its data listener.
	 * @param componentName
	 */
	public void initSensor( String componentName ) {
		_logger.log( SharedConstants.LOGLVL, "initSensor - at start - beginning sensor sweep - component name [" + componentName + "]" );
		
		try {
			// get the component connection and capture its initial data if it is already connected
			ComponentManager componentManager = new ComponentManager();
			SensorConnection sensorConnection = (SensorConnection) componentManager.getComponent( componentName );
			// Initial data is read only when the connection reports state 1. The listener is
			// registered whatever the state.
			if ( sensorConnection.getState() == 1 ) {
				_logger.log( SharedConstants.LOGLVL, "initSensor - for component name [" + componentName + "] - capturing initial sensor values" );
				dataReceived( sensorConnection, sensorConnection.getData( 1 ), false );	
			}
			
			_logger.log( SharedConstants.LOGLVL, "initSensor - for component name [" + componentName + "] - register sensor listener" );
			sensorConnection.setDataListener( this, 1 );		
		} catch ( UnsupportedComponentException uce ) { 
		} catch ( IllegalStateException ise ) {
			_logger.log( SharedConstants.LOGLVL, "initSensor - received IllegalStateException for component name [" + componentName + "]", ise );
		} catch ( IOException ioe ) {
			_logger.log( SharedConstants.LOGLVL, "initSensor - received IOException for component name [" + componentName + "]", ioe );
		} 
		
		_logger.log( SharedConstants.LOGLVL, "initSensor - at end - completed sensor sweep" );
	}
	
	/**
	 * Sweep through all vehicle components, launching sensor initialization for each component.
	 * This is a helper.
	 */
	public void initAllSensors() {
		_logger.log( SharedConstants.LOGLVL, "initAllSensors - at start - beginning sensor sweep" );
		
		ComponentManager componentManager = new ComponentManager();
		VehicleComponent[] vehicleComponents = componentManager.getSupportedComponents();

		_logger.log( SharedConstants.LOGLVL, "initAllSensors - found [" + vehicleComponents.length + "] supported components" );
		
		for ( int i=0; i<vehicleComponents.length; i++ ) {
			String name = vehicleComponents[ i ].getName();

			String inum = new String( "   " + i );
			// The index is padded to width 3. For example, 7 becomes "   7", whose last three
			// characters are "  7".
			inum = inum.substring( inum.length() - 3 );
			_logger.log( SharedConstants.LOGLVL, "initAllSensors - sensor # " + inum + ". component name [" + name + "]" );			
			initSensor( vehicleComponents[ i ].getName() );
		}
		_logger.log( SharedConstants.LOGLVL, "initAllSensors - at end - completed sensor sweep" );
	}
	
	/**
	 * Helper method to determine whether we are interested in a sensor. 
	 */
	public boolean isDesiredSensor( SensorConnection sconn ) {
		boolean result = false;
		
		String sensor = sconn.getSensorInfo().getQuantity();
		
		_logger.log( SharedConstants.LOGLVL, "isDesiredSensor - determining our interest in sensor [" + sensor + "]" );
		
		// Interest depends on the description prefix alone. The quantity is used only in the log.
		if ( sconn.getSensorInfo().getDescription().startsWith( "PowerMode" ) ) {
			result = true;
		} 
		
		_logger.log( SharedConstants.LOGLVL, "isDesiredSensor - determining our interest in sensor [" + sensor + "] - interested? [" + result + "]" );
		return result;
	}
	
	/**
	 * Update ignitionState if necessary.
	 */
	public void dataReceived( SensorConnection sensor, Data[] data, boolean isDataLost ) {
		_logger.log( SharedConstants.LOGLVL, "dataReceived - at start - isDataLost [" + isDataLost + "]" );

		// only power mode data is of interest
		if ( sensor.getSensorInfo().getDescription().startsWith( "PowerMode" ) ) {

			// Only the first int of the first data element is read. Power mode is a single value.
			int powerMode = data[ 0 ].getIntValues()[ 0 ];
			_logger.log( SharedConstants.LOGLVL, "dataReceived - retrieved power mode [" + powerMode + "] - setting our ignition state to [" + getIgnitionStateDesc( powerMode ) + "]" );

			setIgnitionState( powerMode );
			
			// Every report of RUN requests an external sync with the wireless ack cleared. While a
			// cycle is active, the run loop ignores the request.
			if ( !isLowPowerState() ) {
				_logger.log( SharedConstants.LOGINFO, "dataReceived - in high power mode (isLowPowerState [false]), but not currently processing - starting DRMSync run cycle, if necessary" );
				setWirelessAck( false );
				process( TYPE_EXTERNAL_SYNC );
			}
		}

	}

	public static boolean isWirelessAck() {
		return _isWirelessAck;
	}

	public static void setWirelessAck( boolean isWirelessAck ) {
		_isWirelessAck = isWirelessAck;
	}

	/**
	 * Set thread running state. 
	 */
	public static void setRunning( boolean isRunning ) {
		_isRunning = isRunning;
	}
	
	/**
	 * Get thread running state. 
	 * @return true if yes, or false otherwise
	 */
	public static boolean isRunning() {
		return _isRunning;
	}
	
	public static void setProcessing( boolean isProcessing ) {
		synchronized( _runCycleLock ) {
			_isProcessing = isProcessing;
		}
	}
	
	public static boolean isProcessing() {
		return _isProcessing;
	}
	
	/**
	 * Set whether DRMSync is just getting started.
	 */
	public static void setIsAtStartup( boolean isAtStartup ) {
		_isAtStartup = isAtStartup;
	}

	/**
	 * Get whether DRMSync is just getting started.
	 * @return boolean
	 */
	public static boolean isAtStartup() {
		return _isAtStartup;
	}
	
	/**
	 * Determine if conditions have been met and it's OK to run DRM Sync.
	 * 
	 * @return
	 */
	public static boolean shouldProcessNow() {
		// This is true only on the worker's first pass, and only when the ignition is RUN.
		return( isAtStartup() && !isLowPowerState() );
	}
	
	/**
	 * Remember whether the MTS system provisioned this vin.
	 * 
	 * @param isMTSProvisioned boolean (true if provisioned, or false otherwise)
	 */
	public static void setMTSProvisioned( boolean isMTSProvisioned ) {
		synchronized( _mtsProvisionedLock ) {
			_isMTSProvisioned = isMTSProvisioned;
		}
	}

	/**
	 * Get whether this vin is provisioned in MTS. 
	 */
	public static boolean isMTSProvisioned() {
		return _isMTSProvisioned;
	}
	
	/**
	 * Remember whether a shoulder tap is pending for the next ignition cycle. Default the 
	 * create millis to -1.
	 * 
	 * @param hasPendingShoulderTap boolean (true if yes, or false otherwise)
	 */
	public static void setPendingShoulderTap( boolean hasPendingShoulderTap ) {
		setPendingShoulderTap( hasPendingShoulderTap, -1 );
	}
	
	/**
	 * Remember whether a shoulder tap is pending for the next ignition cycle -- set startTs as well.
	 * This method is synchronized, to prevent millis from leaking in between threads.
	 * 
	 * @param hasPendingShoulderTap boolean (true if yes, or false otherwise)
	 */
	public static void setPendingShoulderTap( boolean hasPendingShoulderTap, long shoulderTapCreateMillis ) {
		synchronized( _shoulderTapLock ) { 
			_hasPendingShoulderTap = hasPendingShoulderTap;
			_shoulderTapCreateMillis = shoulderTapCreateMillis;
			// The start time is always set to the current time when a tap is recorded or cleared.
			// The one-argument form stores -1 as the create time.
			_shoulderTapStartMillis = System.currentTimeMillis();
		}
	}
	
	/**
	 * Check value of hasPendingShoulderTap.
	 * @return boolean
	 */
	public static boolean hasPendingShoulderTap() {
		return _hasPendingShoulderTap;
	}
	
	/**
	 * Set shoulderTapCreateMillis long.
	 * @param createMillis
	 */
	public static void setShoulderTapCreateMillis( long createMillis ) {
		_shoulderTapCreateMillis = createMillis;
	}
	
	/**
	 * Get shoulderTapCreateMillis long.
	 * @return createMillis
	 */
	public static long getShoulderTapCreateMillis() {
		return _shoulderTapCreateMillis;
	}

	/**
	 * Set shoulderTapStartMillis long.
	 * @param startMillis
	 */
	public static void setShoulderTapStartMillis( long startMillis ) {
		_shoulderTapStartMillis = startMillis;
	}
	
	/**
	 * Get shoulderTapStartMillis long.
	 * @return startMillis (or 0 if a negative value is stored here)
	 */
	public static long getShoulderTapStartMillis() {
		// A negative stored value, including the initial -1, is reported as 0.
		return (_shoulderTapStartMillis < 0) ? 0 : _shoulderTapStartMillis;
	}
	
	/**
	 * Remember whether DRMSync needs to upgrade itself.
	 * 
	 * @param needSelfUpgrade boolean (true if an upgrade is needed, or false otherwise)
	 */
	public static void setSelfUpgrade( boolean needSelfUpgrade ) {
		synchronized( _selfUpgradeLock ) {
			_needSelfUpgrade = needSelfUpgrade;
		}
	}

	/**
	 * Does this app need to upgrade itself during this session?
	 */
	public static boolean needSelfUpgrade() {
		return _needSelfUpgrade;
	}
	

	
	// sync processing and thread management methods
	
	/**
	 * Set the drmType member, call process(), then fall back to external sync type.
	 * @param drmType
	 */
	public static void process( int drmType ) {
		setDrmType( drmType );
		process();
		// Once the notify is sent, the type falls back to TYPE_EXTERNAL_SYNC. External sync is
		// therefore the default for any later request that does not name a type.
		setDrmType( TYPE_EXTERNAL_SYNC );
	}
	
	/**
	 * Notify the processing thread to start a run cycle.
	 */
	public static void process() {
		_logger.log( SharedConstants.LOGINFO, "process() - notifying the thread to start processing - type [" + getDrmType() + "]" );
		
		// The running flag is set before notifying, so a worker woken by this call passes its loop
		// test even after an earlier interrupt cleared it.
		_isRunning = true;
		synchronized ( _threadLock ) { 
			_logger.log( SharedConstants.LOGLVL, "process() - inside lock, before notify()" );
			// notify wakes the worker only if it is already blocked in wait. A request that
			// arrives while a cycle is processing, or before the loop first waits, is lost. Later
			// runs are restarted through the pending shoulder tap check in notifyProcessingState
			// instead.
			_threadLock.notify(); 
		}
	}
	
	/**
	 * Terminate the DRMSync thread loop.
	 */
	public static void interrupt() {
		_logger.log( SharedConstants.LOGINFO, "interrupt() - notifying the thread to close" );

		_isRunning = false;
		synchronized ( _threadLock ) { 
			_logger.log( SharedConstants.LOGLVL, "interrupt() - inside lock, before notify()" );
			_threadLock.notify(); 
		}
	}
	
	/**
	 * Runnable interface.  This runs on its own thread in the parent instance. 
	 * Loops, waiting for a process request, and starts a run cycle when appropriate.
	 */
	@Override
	public void run() {
		_logger.log( SharedConstants.LOGINFO, "run() - at start" );
		
		_logger.log( SharedConstants.LOGLVL, "run() - wait for 10 seconds" );
		try {
			// DRMSync waits 10 seconds before it registers listeners and initializes. An interrupt
			// only shortens the wait.
			Thread.sleep( 10 * 1000 );
		} catch ( InterruptedException ie ) {
			_logger.log( SharedConstants.LOGLVL, "run() - 10 second timer was interrupted early" );
		}
		_logger.log( SharedConstants.LOGLVL, "run() - 10 second delay is complete - starting DRMSync processing" );
		
		// The app listener and sensor are registered before init. initSensor may already call
		// dataReceived and process(), and that notify is lost because nothing waits yet. The
		// startup path at 935 covers it.
		AppManager.getInstance().setAppListener(this);
		initSensor( "PowerMode" );
		
		// If init fails, the thread ends without entering the loop, so no sync runs in this
		// session.
		if ( !init() ) { return; }
		
		int notifyCount = 0;
		
		_isRunning = true;
		while( _isRunning ) { 
			_logger.log( SharedConstants.LOGINFO, "run() - at loop start" );

			// block until the process request is received, or we receive an interrupt
			synchronized( _threadLock ) {
				try { 
					_logger.log( SharedConstants.LOGINFO, "run() - before wait - drm type [" + getDrmType() + "] - notifyCount [" + notifyCount + "] - isAtStartup [" + isAtStartup() +"]" );
					// The first pass does not wait if the ignition is already RUN. It assumes
					// provisioning and uses a local sync type, because a power mode notification
					// sent before the loop started waiting would have been lost.
					if ( shouldProcessNow() ) {
						setMTSProvisioned( true );
						setDrmType( TYPE_LOCAL_SYNC );
					} else {
						_threadLock.wait();
						notifyCount += 1;
						_logger.log( SharedConstants.LOGINFO, "run() - after wait - drm type [" + getDrmType() + "] - notifyCount [" + notifyCount + "] - isAtStartup [" + isAtStartup() +"]" );
					}
				} catch ( InterruptedException ie ) {
					_isRunning = false;
				}
				
				// The flag is cleared after the first pass whatever the outcome, so every later
				// pass blocks in wait until process() or interrupt() notifies.
				setIsAtStartup( false );
			}
			
			_logger.log( SharedConstants.LOGINFO, "run() - after lock - drm type [" + getDrmType() + "] - notifyCount [" + notifyCount + "]" + 
					" - isRunning [" + _isRunning + "] - isProcessing [" + isProcessing() + "] - isLowPowerState [" + isLowPowerState() + "]" );

			// All three conditions are needed. Interrupt ends the loop, an active cycle is never
			// doubled, and nothing runs unless the ignition is RUN. A request that fails these
			// checks is dropped, not queued.
			if ( _isRunning && !isProcessing() && !isLowPowerState() ) {
				// The flag stays set until notifyProcessingState receives 2 with all steps
				// complete, or receives 3.
				setProcessing( true );
				// This cycle covers any shoulder tap recorded before it started. Only a tap set
				// after this point triggers the re-run at cycle end.
				setPendingShoulderTap( false );

				// Every step state must go back to -1 before a new cycle. Otherwise
				// isProcessingComplete would still see the previous cycle's pending states.
				resetAllProcessingStates();
				loadBrandDetail();
				
				// This returns as soon as the request is queued. The rest of the cycle runs from
				// the updateProcessingState callbacks, not on this thread.
				retrieveSubscriberState();
				
				notifyCount = 0;
			} 
		}
	}
	
	/**
	 * Set up variables and other helpers. Load any saved payload from RMS.
	 */
	public static boolean init() {
		_logger.log( SharedConstants.LOGINFO, "init() - at start - DRMSync version [" + XletProperties.getVersion() + "]" );
		
		// read properties file to get server details
		setSelfAppId( XletProperties.getAppId() );
		MTSManager.readPropertiesFile();
		_logger.log( SharedConstants.LOGINFO, "init() - using server [" + MTSManager.getBaseServerAddress() + "]" );

		// initialize the connection listener before proceeding
		MTSManager.setupConnectionListener();
		
		// reset all of the processing states
		resetAllProcessingStates();
		
		// retrieve SDPClient registry items
		try {
			initSDPClient();
		} catch ( SDPClientException sce ) { 
			_logger.log( SharedConstants.LOGERR, "init() - failure initializing SDPClient" );
			return false; 
		}
		
		_logger.log( SharedConstants.LOGLVL, "init() - after getting registry instance - is it null? [" + (_registry == null) + "]" );
		
		sendPingThruDrmAppNotification( "initial_startup", 99 );
		
		// retrieve existing set of payloads from RMS, if it exists
		if ( DrmPayloadStore.hasRecordStore()) {
			// A null value tells findExistingGrantList that there is no interrupted run to
			// recover.
			_rmsVinGrantList = DrmPayloadStore.loadPayloadStore();
		} else {
			_rmsVinGrantList = null;
		}
		
		// This returns true even when no saved payload exists.
		return true;
	}
	
	/**
	 * Interrupt the stream and install listeners so their resources are freed.
	 */
	public static void clean() { 
		if ( _streamManager != null ) { _streamManager.interruptListener(); }
		if ( _installManager != null ) { _installManager.interruptListener(); }
	}

	/**
	 * Initialize SDPClient resources. In particular, determine if we have a valid reference to the 
	 * IxcRegistry instance. Attempt to create a SDPClientLocator instance. If it fails, throw an SDPException.
	 */
	public static void initSDPClient() throws SDPClientException {
		_logger.log( SharedConstants.LOGLVL, "initSDPClient - at start" );
		
		// A missing registry throws, and init returns false, which stops the worker thread.
		if ( _registry == null ) {
			throw new SDPClientException( "IxcRegistry is not available for DRM Sync - quitting" );
		}
		
		try { 
			// Any Throwable from locator creation is wrapped and rethrown after the registry entry
			// is cleaned up.
			ProjectDrmFactory.getSDPClientLocator( _registry );
		} catch ( Throwable t ) {
			_logger.log( SharedConstants.LOGERR, "initSDPClient - received Throwable", t );
			cleanRegistry();
			throw new SDPClientRuntimeException( t );
		}

	}
	
	/**
	 * When the SDP client locator cannot be created, this unbinds the DRM event listener entry.
	 * Access and not-bound errors are only logged.
	 */
	private static void cleanRegistry() {
        if (_registry != null) {
            try {
                String eventKey = "DRM:com.evdaro.chrysler.drm.sdp.DRMEventHandlerListener";
                _logger.debug("In cleanup unbinding " + eventKey);
                _registry.unbind(eventKey);
            } catch (AccessException e) {
                _logger.debug("", e);
            } catch (NotBoundException e) {
                _logger.debug("", e);
            }
        }
	}
	
    /**
     * Sends the command to the MTS server with the acknowledgement of completion of data processing
     */
     public static void sendCompleteUplinkMessage() {
       _logger.log( SharedConstants.LOGINFO, "sendCompleteUplinkMessage - preparing to send completed uplink message" );
       ProjectDrmFactory.getDrmEventHandlerListener().sendDrmCompletedUplinkMessage(true);
       _logger.log( SharedConstants.LOGINFO, "sendCompleteUplinkMessage - at end" );
    }

	/**
	 * Explicitly set the JSONSubscriberState.
	 * @param subscriberState
	 */
	public static JSONSubscriberState setSubscriberState( JSONSubscriberState subscriberState ) {
		// A null argument leaves the stored state unchanged but is still returned.
		// setExistingGrantList and setGrantList behave the same way.
		if ( subscriberState != null ) { 
			_subscriberState = subscriberState;
		}
		return subscriberState;
	}
	
	/**
	 * Get set JSONSubscriberState.
	 * @return
	 */
	public static JSONSubscriberState getSubscriberState() {
		return _subscriberState;
	}

	/**
	 * Get AppInfoManager instance for local/static use.
	 * @return AppInfoManager instance
	 */
	public static AppInfoManager getAppInfoManager() {
		return _appInfo;
	}

	/**
	 * Explicitly set the JSONGrantList items.
	 * @param grantList
	 */
	public static JSONGrantList setExistingGrantList( JSONGrantList grantList ) {
		if ( grantList != null ) { 
			_existingDrmGrantList = grantList;
		}
		return grantList;
	}
	
	/**
	 * Get the set JSONGrantList of an instance.
	 * @return
	 */
	public static JSONGrantList getExistingGrantList() {
		return _existingDrmGrantList;
	}
	
	/**
	 * Retrieve a list of the existing installed apps, from the saved RMS payload if present,
	 * otherwise from the DRM implementation of AppManager. 
	 * @return JSONGrantList instance
	 */
	public static JSONGrantList findExistingGrantList() throws DrmProcessException {
		JSONGrantList grantList = null;
		
		// A non-null value exists only when init found a saved record store, meaning an earlier
		// run did not complete. It is cleared to null at the end of every cycle, whether it
		// succeeded or failed.
		if ( _rmsVinGrantList != null ) {
			_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - Found saved RMS instance of existing grant list, meaning we're " +
					"recovering from interrupted DRMSync run and will use it instead of AppManager existing RMS" );
			
			try {
				grantList = _rmsVinGrantList.getJSONGrantList();
				
				// An all-zero or empty VIN marks a factory-new or default payload. The list is
				// still returned, but the type becomes external so a real payload is requested.
				if(_rmsVinGrantList.getVin().equals( "00000000000000000" ) || (_rmsVinGrantList.getVin().length() <= 0)) {
					_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - existing payload is default or factory-new - all-zero or invalid VIN [" +_rmsVinGrantList.getVin() + "]" );
					setDrmType( TYPE_EXTERNAL_SYNC ); // request a new payload from MTS
				} 
				
				return grantList;
			} catch ( JSONException je ) { }
		}
		
		// This path runs when there is no saved list, or when reading the saved list threw a
		// JSONException.
		try {
			// the AppManager instance will return a JSON string that contains the vin 
			// and the JSON list of appId, contentId, and accountDN items populated during
			// the most recent DRM sync cycle
			String drmstr = AppManager.getInstance().getAllDRM( "ams" );
			_logger.log( SharedConstants.LOGLVL, "findExistingGrantList - Existing DRM string retrieved out of AppManager for vin [" + getVin() + "] vin grant list string [" + drmstr + "] " );		
			JSONObject drmobj = new JSONObject( drmstr );

			// validate the payload
			int errCode = HuCommon.validateAppManagerJSON( drmobj );
			if ( errCode !=  0 ) {
				_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - error code [" + errCode + "] retrieving grant list from getAllDRM - failed for drmstr [" + drmstr + "]" );

				// switch to EXTERNAL sync -- *don't* throw an exception and abort
				_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - because of error code [" + errCode + "] - resetting DRM type to EXTERNAL so we retrieve a new payload" );
				// The type is switched before the placeholder below is built, so an external
				// request follows whatever happens to the placeholder.
				setDrmType( TYPE_EXTERNAL_SYNC );

				// continue with a factory-new placeholder payload (all-zero vin)
				_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - because of error code [" + errCode + "] - will continue to download new payload " + 
						"using empty existing grant list [\"vin\":\"\",\"applicationType\":\"\",\"grantList\":[{}]]" );
				
				// The placeholder uses an all-zero VIN, the same marker tested at 1155 and 1119.
				drmobj = new JSONObject( "{\"drm\":{\"vin\":\"00000000000000000\",\"applicationType\":\"AMS\",\"grantList\":[{\"accountDN\":null,\"appIdentifier\":\"??\",\"appLauncherMask\":0,\"contentId\":-1,\"expiryTimeSpan\":{\"begin\":null,\"end\":null},\"expiryTs\":null,\"featureMask\":0,\"fileChecksum\":null,\"fileLength\":-1,\"fileName\":null}]}}" );
			}
			
			JSONVinGrantList grants = new JSONVinGrantList( drmobj.getJSONObject( "drm" ));
			_logger.log( SharedConstants.LOGLVL, "findExistingGrantList - found grant list for [" + grants.getApplicationType() + "] for vin [" + getVin() + "] and grantList vin [" + grants.getVin() + "] " );
			
			if(grants.getVin().equals( "00000000000000000" ) || (grants.getVin().length() <= 0)) {
				_logger.log( SharedConstants.LOGINFO, "findExistingGrantList - existing payload is default or factory-new - all-zero or invalid VIN [" + grants.getVin() + "]" );
				setDrmType( TYPE_EXTERNAL_SYNC ); // request a new payload from MTS
			}
			
			// The payload is persisted before processing starts. If DRMSync is interrupted, the
			// next init loads it, and findExistingGrantList uses it instead of asking AppManager
			// again.
			_logger.log( SharedConstants.LOGLVL, "findExistingGrantList - persisting existing payload to RMS, to protect in case DRMSync gets interrupted" );
			DrmPayloadStore.setVinGrantList( grants );
			DrmPayloadStore.savePayloadStore();
			
			grantList = grants.getJSONGrantList();
			
		} catch ( JSONException je ) {
			_logger.log( SharedConstants.LOGERR, "findExistingGrantList - error - retrieving grant list from getAllDRM - JSONException encountered" );
		} catch ( AppManagerException ame ) { 
			_logger.log( SharedConstants.LOGERR, "findExistingGrantList - error - retrieving grant list from getAllDRM - AppManagerException encountered" );
			// An AppManager failure ends the cycle through the caller's catch. A JSONException
			// above only returns a null list, and the caller turns a null list into an external
			// sync.
			throw new DrmProcessException( ame.getMessage() );
		}
		
		return grantList;
	}

	/**
	 * Get the grantItem object at the specified location in the installed app
	 * list. 
	 * @param idx
	 * @return grantItem object
	 */
	public static JSONGrantItem getExistingGrantItem( int idx ) throws JSONException {
		synchronized( _existingDrmGrantList ) { 
			// An index outside the list, or any index when the list is empty, gives null instead
			// of throwing.
			if ( ( _existingDrmGrantList != null ) && _existingDrmGrantList.size() > 0 && idx >= 0 && idx < _existingDrmGrantList.size() ) {
				return _existingDrmGrantList.get( idx );
			} else { return null; }
		}
	}
	
	/**
	 * Find the existing contentId in the list of already installed apps.
	 * @param appId
	 * @return contentId
	 */
	public static long findExistingContentId( String appId ) {
		long contentId = -1;
		
		try {
			JSONGrantItem grantItem = findExistingGrantItem( appId );
			// The result is -1 when the app is absent or its record cannot be read.
			if ( grantItem != null ) { contentId = grantItem.getContentId(); }
		} catch ( JSONException je ) { }
		
		return contentId;
	}

	/**
	 * Find the existing grantItem by contentId in the list of already installed apps.
	 * @param contentId
	 * @return grantItem
	 * @throws JSONException 
	 */
	public static JSONGrantItem findExistingGrantItem( long contentId ) throws JSONException {
		synchronized( _existingDrmGrantList ) {
			if ( ( _existingDrmGrantList != null ) && _existingDrmGrantList.size() > 0 ) {
				for ( int i=0; i<_existingDrmGrantList.size(); i++ ) {
					JSONGrantItem grantItem = _existingDrmGrantList.get( i );
					// Items that are null or cannot be read are skipped, so one bad record does
					// not hide later matches.
					if ( grantItem != null ) {
						try {
							if ( contentId == grantItem.getContentId() ) {
								return grantItem;
							}
						} catch ( JSONException je ) { }
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Find the existing grantItem by appId in the list of already installed apps.
	 * @param appId
	 * @return grantItem
	 * @throws JSONException 
	 */
	public static JSONGrantItem findExistingGrantItem( String appId ) throws JSONException {
		if ( appId != null && appId.length() > 0 ) {
			synchronized( _existingDrmGrantList ) {
				if ( ( _existingDrmGrantList != null ) && _existingDrmGrantList.size() > 0 ) {
					for ( int i=0; i<_existingDrmGrantList.size(); i++ ) {
						JSONGrantItem grantItem = _existingDrmGrantList.get( i );
						if ( grantItem != null ) {
							try {
								if ( appId.equals( grantItem.getAppIdentifier() )) {
									return grantItem;
								}
							} catch ( JSONException je ) { }
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Clear the list, returning it to its un-loaded condition in 
	 * preparation for the next DRM sync run.
	 */
	public static void clearExistingGrantList() {
		synchronized( _existingDrmGrantList ) { _existingDrmGrantList.clear(); }
	}
	
	/**
	 * Check if the existing grant list has at least one item.
	 * @return true or false, depending on whether size is greater than 0.
	 */
	public static boolean isExistingGrantListLoaded() {
		return getExistingGrantListSize() > 0;
	}
	
	/**
	 * Get current size of the list of apps (if non-null).
	 * @return number of items
	 */
	public static int getExistingGrantListSize() {
		return ( ( _existingDrmGrantList != null ) ? _existingDrmGrantList.size() : 0); 
	}
	
	/**
	 * Explicitly set the grant items.
	 * @param grantList
	 */
	public static JSONGrantList setGrantList( JSONGrantList grantList ) {
		if ( grantList != null ) { 
			_drmGrantList = grantList; 
		}
		return grantList;
	}
	
	/**
	 * Get the set of grant items.
	 * @return
	 */
	public static JSONGrantList getDrmGrantList() {
		return _drmGrantList;
	}
	
	/**
	 * Add a grantItem object to the end of the grant list. 
	 * @param grantItem
	 */
	public static void addGrantItem( JSONGrantItem grantItem ) throws JSONException {
		// A null item is ignored, and so is a call made while no list is set.
		if ( (grantItem != null) && (_drmGrantList != null) ) {
			synchronized( _drmGrantList ) { 
				_drmGrantList.add( grantItem ); 
			}
		}
	}

	/**
	 * Get the grantItem object at the specified location in the grant list. 
	 * @param idx
	 * @return grantItem object
	 */
	public static JSONGrantItem getGrantItem( int idx ) throws JSONException {
		synchronized( _drmGrantList ) { 
			if ( ( _drmGrantList != null ) && _drmGrantList.size() > 0 && idx >= 0 && idx < _drmGrantList.size() ) {
				return _drmGrantList.get( idx );
			} else { return null; }
		}
	}
	
	/**
	 * Find the contentId in the list of grants.
	 * @param appId
	 * @return contentId
	 */
	public static long findContentId( String appId ) {
		long contentId = -1;
		
		try {
			JSONGrantItem grantItem = findGrantItem( appId );
			// The result is -1 when the app is absent from the current grant list or its record
			// cannot be read.
			if ( grantItem != null ) { contentId = grantItem.getContentId(); }
		} catch ( JSONException je ) { }
		
		return contentId;
	}

	/**
	 * Find the grantItem by contentId in the grant list.
	 * @param contentId
	 * @return grantItem
	 * @throws JSONException 
	 */
	public static JSONGrantItem findGrantItem( long contentId ) throws JSONException {
		synchronized( _drmGrantList ) {
			if ( ( _drmGrantList != null ) && _drmGrantList.size() > 0 ) {
				for ( int i=0; i<_drmGrantList.size(); i++ ) {
					JSONGrantItem grantItem = _drmGrantList.get( i );
					if ( grantItem != null ) {
						try {
							if ( contentId == grantItem.getContentId() ) {
								return grantItem;
							}
						} catch ( JSONException je ) { }
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Find a grantItem by appId in the grant list.
	 * @param appId string
	 * @return grantItem object instance
	 * @throws JSONException 
	 */
	public static JSONGrantItem findGrantItem( String appId ) throws JSONException {
		if ( appId != null && appId.length() > 0 ) {
			synchronized( _drmGrantList ) {
				if ( ( _drmGrantList != null ) && _drmGrantList.size() > 0 ) {
					for ( int i=0; i<_drmGrantList.size(); i++ ) {
						JSONGrantItem grantItem = _drmGrantList.get( i );
						if ( grantItem != null ) {
							try {
								if ( appId.equals( grantItem.getAppIdentifier() )) {
									return grantItem;
								}
							} catch ( JSONException je ) { }
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Clear the list, returning it to its un-loaded condition in 
	 * preparation for the next DRM sync run.
	 */
	public static void clearDrmGrantList() {
		synchronized( _drmGrantList ) { _drmGrantList.clear(); }
	}
	
	/**
	 * Check if the grant list has at least one item.
	 * @return true or false, depending on whether size is greater than 0.
	 */
	public static boolean isDrmGrantListLoaded() {
		return getDrmGrantListSize() > 0;
	}
	
	/**
	 * Get current size of the list of apps (if non-null).
	 * @return number of items
	 */
	public static int getDrmGrantListSize() {
		return ( ( _drmGrantList != null ) ? _drmGrantList.size() : 0); 
	}

	/**
	 * Determine whether this is an app we have seen before, and if yes, 
	 * whether its version differs from the app we already have.
	 * @param grantItem
	 * @return true if it needs an upgrade, or false otherwise
	 */
	public static boolean needsUpgrade( JSONGrantItem grantItem ) {
		boolean needsUpgrade = false;
		
		if ( grantItem != null && grantItem.isValid() ) {
			try { 
				long contentId = grantItem.getContentId();
				
				// get current version installed for this grant item
				String appId = grantItem.getAppIdentifier();
				JSONAppIdentifierItem appItem = AppInfoManager.findAppIdentifierItem( appId );
				if ( appItem != null ) {
					String currentVersion = appItem.getVersion();
					String grantVersion = grantItem.getVersion();
					
					// An upgrade needs both versions present and different, ignoring case. For
					// example, "1.2" against "1.3" is true, "1.2" against "1.2" is false, and an
					// empty version on either side is false. An app that AppInfoManager does not
					// know is never an upgrade.
					if (( currentVersion != null ) && (currentVersion.length() > 0) && (grantVersion != null) && (grantVersion.length() > 0) && (!grantVersion.equalsIgnoreCase( currentVersion )) ) {
						needsUpgrade = true;
					} else {
						needsUpgrade = false; 
					}
					
					_logger.log( SharedConstants.LOGLVL, "needsUpgrade - [" +  needsUpgrade + "] - for contentId [" + contentId + "] - appId [" + appId + "] - current version [" + currentVersion + "] - new version [" + grantVersion + "]");
				}
			} catch ( JSONException je ) {
				je.printStackTrace();
			} 
		}
		
		return needsUpgrade;
	}

	/**
	 * Use the older method of checking for a different contentId instead of comparing versions.
	 * @param newGrantItem
	 * @return
	 */
	public static boolean needsUpgradeOld( JSONGrantItem newGrantItem ) {
		boolean needsUpgrade = false;
		
		if ( newGrantItem != null ) {
			try { 
				JSONGrantItem existingGrantItem = findExistingGrantItem( newGrantItem.getAppIdentifier() );
				
				if ( existingGrantItem != null ) {
					long newContentId = newGrantItem.getContentId();
					long existingContentId = existingGrantItem.getContentId();
					
					// when contentIds differ, and they are both valid, we have an upgrade
					if (( newContentId > 0 ) && (existingContentId > 0) && (newContentId != existingContentId) ) {
						needsUpgrade = true;
					} else {
						needsUpgrade = false; 
					}
				}
			} catch ( JSONException je ) {
				je.printStackTrace();
			} 
		}
		
		return needsUpgrade;
	}
	
	// 10.  subscriber state
	public static void retrieveSubscriberState() {
		_logger.log( SharedConstants.LOGINFO, "retrieveSubscriberState - preparing to retrieve subscriber state" );
		_subscriberStateManager.sendSubscriberStateRequest( getVin(), getSelfAppId() );
		// The reply arrives as subscriber state 11 or 12 through updateProcessingState.
		_logger.log( SharedConstants.LOGLVL, "retrieveSubscriberState - subscriber state retrieval request sent - waiting for reply before continuing" );
	}
	
	/**
	 * Check the subscriber state for return to new / reset triggers. If one is found,
	 * send a subscriber state update request; otherwise continue with the sync request.
	 */
	public static void processRtnAndRst() {
		_logger.log( SharedConstants.LOGLVL, "processRtnAndRst() - at start for vin [" + getVin() + "]" );

		// Guard against processing data, if a non-provisioned response was received prior to this subscriber data arriving
		try { 
			if ( !isMTSProvisioned() ) {
				_logger.log( SharedConstants.LOGERR, "processRtnAndRst() - error - this vin [" + getVin() + "] - is not provisioned in MTS, so DRMSync cannot process anything for it" );
				// A not-provisioned reply that arrives before subscriber data stops processing
				// here and fails the cycle.
				throw new DrmProcessException( "error - vin [" + getVin() + "] - is not provisioned in MTS" );
			} 
		
			// This is cleared each cycle so that a trigger from an earlier cycle is not sent
			// again. The values are 1 for return to new, 0 for reset, and -1 for neither.
			_subUpdateType = -1;
			
			// if timestamps have new values, and if those new values are greater than 
			// old timestamps, then do the trigger (1 = return to new, 0 = reset)
			_subUpdateLastTs = checkForReturnToNew();
			if ( _subUpdateLastTs > 0 ) {
				_subUpdateType = 1;
			} else {
				_subUpdateLastTs = checkForReset();
				if ( _subUpdateLastTs > 0 ) {
					_subUpdateType = 0;
				}
			}
			
			// Send the subscriber state update request. If none of the timestamps
			// has changed, then we won't send an update request.
			// Otherwise, processSyncRequest continues sync logic.
			if ( _subUpdateType != -1 ) {
				// The type and timestamp stay in static fields, because callRstRtnNow reads them
				// later, when the update reply (16) arrives on a callback.
				_subscriberStateManager.sendSubscriberStateUpdateRequest( getVin(), _subUpdateType, _subUpdateLastTs );
			} else {
				processSyncRequest();
			}
		} catch ( DrmProcessException dpe ) {
			_logger.log( SharedConstants.LOGERR, "processRtnAndRst - error - received DrmProcessException - this processing cycle completed with FAIL - notifying failure and will return to wait mode" );
			notifyProcessingState( 3 );
		}
	}

	/**
	 * Check the JSONSubscriberState for a return to new timestamp. 
	 * Return the greater of a newly generated timestamp and the SOC timestamp, if its value is greater.
	 * 
	 * @return a valid timestamp, or -1 if none are found
	 */
	public static long checkForReturnToNew() throws DrmProcessException {
		// JSON or number format errors in the subscriber state count as "no trigger" and give -1.
		// They do not fail the cycle.
		_logger.log( SharedConstants.LOGLVL, "checkForReturnToNew - at start - is subscriber state info available? [" + (_subscriberState != null) + "]" );
		
		long newRtnTs = -1;
		
		if ( _subscriberState != null ) {
			try {
				JSONReturnToNewItem returnToNewItem = _subscriberState.getReturnToNewItem();
				if ( returnToNewItem != null ) {
					
					long lastVaultTs = returnToNewItem.getVaultLastRtnTs();
					long lastDrmTs   = returnToNewItem.getDrmSyncLastRtnTs();
					
					_logger.log( SharedConstants.LOGINFO, "checkForReturnToNew - checking notifications - last vault ts [" + lastVaultTs + "] vs. last drmsync ts [" + lastDrmTs + "]" );
					
					if ( shouldTrigger( lastVaultTs, lastDrmTs ) ) {

						_logger.log( SharedConstants.LOGINFO, "-==-" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
						_logger.log( SharedConstants.LOGINFO, "ReturnToNew:  trigger criteria has been met" );
						_logger.log( SharedConstants.LOGINFO, "ReturnToNew:  calling xletsReturnToNew - will trigger a head unit RTN when done" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
						_logger.log( SharedConstants.LOGINFO, "-==-" );
						
						newRtnTs = getNewTimestampOrDefault( lastVaultTs );
					} else {
						_logger.log( SharedConstants.LOGLVL, "checkForReturnToNew - RTN notifications available at this time, but no RTN is required - last vault ts [" + lastVaultTs + "] vs. last drmsync ts [" + lastDrmTs + "]" );
					}
				} else {
					_logger.log( SharedConstants.LOGERR, "checkForReturnToNew - no RTN notifications available at this time - rtni" );
				}
			} catch ( NumberFormatException nfe ) {
				_logger.log( SharedConstants.LOGERR, "checkForReturnToNew - no RTN notifications available  at this time - nfe" );
			} catch ( JSONException je ) {
				_logger.log( SharedConstants.LOGERR, "checkForReturnToNew - no RTN notifications available  at this time - je" );
			}
		} else {
			_logger.log( SharedConstants.LOGINFO, "checkForReturnToNew - no RTN notifications available at this time - ss" );
		}
		
		return newRtnTs;
	}
	
	/**
	 * Check the JSONSubscriberState for a reset timestamp. 
	 * Return the greater of a newly generated timestamp and the SOC timestamp, if its value is greater.
	 * 
	 * @return a valid timestamp, or -1 if none are found
	 */
	public static long checkForReset() throws DrmProcessException {
		// Like checkForReturnToNew, any parse error counts as no reset and gives -1.
		_logger.log( SharedConstants.LOGLVL, "checkForReset - at start - is subscriber state info available? [" + (_subscriberState != null) + "]" );
		
		long newResetTs = -1;
		
		if ( _subscriberState != null ) {
			try {
				JSONResetItem resetItem = _subscriberState.getResetItem();
				
				if ( resetItem != null ) {
					
					long lastVaultTs = resetItem.getVaultLastResetTs();
					long lastDrmTs   = resetItem.getDrmSyncLastResetTs();
					
					_logger.log( SharedConstants.LOGINFO, "checkForReset - checking notifications - last vault ts [" + lastVaultTs + "] vs. last drmsync ts [" + lastDrmTs + "]" );
					if ( shouldTrigger( lastVaultTs, lastDrmTs ) ) {

						_logger.log( SharedConstants.LOGINFO, "-==-" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
						_logger.log( SharedConstants.LOGINFO, "Reset:  trigger criteria has been met" );
						_logger.log( SharedConstants.LOGINFO, "Reset:  calling xletsReturnToNew - will trigger a head unit reset when done" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
						_logger.log( SharedConstants.LOGINFO, "-==-" );
						
						newResetTs = getNewTimestampOrDefault( lastVaultTs );
					} else {
						_logger.log( SharedConstants.LOGLVL, "checkForReset - no reset notifications available at this time - last vault ts [" + lastVaultTs + "] vs. last drmsync ts [" + lastDrmTs + "]" );
					}
				} else {
					_logger.log( SharedConstants.LOGERR, "checkForReset - no reset notifications available at this time - ri" );
				}
			} catch ( NumberFormatException nfe ) {
				_logger.log( SharedConstants.LOGERR, "checkForReset - no reset notifications available  at this time - nfe" );
			} catch ( JSONException je ) {
				_logger.log( SharedConstants.LOGERR, "checkForReset - no reset notifications available  at this time - je" );
			}
		} else {
			_logger.log( SharedConstants.LOGINFO, "checkForReset - no reset notifications available at this time - ss" );
		}
		
		return newResetTs;
	}

	/**
	 * Determine if trigger timestamp has passed the threshold timestamp.
	 * Yields true only if trigger is positive, threshold is non-negative,
	 * and trigger is greater than threshold.
	 * 
	 * @param triggerTs is value set from the trigger options
	 * @param thresholdTs is the threshold value against which to compare triggerTs
	 * @return boolean
	 */
	public static boolean shouldTrigger( long triggerTs, long thresholdTs ) {
		_logger.log( SharedConstants.LOGLVL, "shouldTrigger - check to see if the trigger timestamp has passed ( trigger > threshold) the threshold timestamp" );
		
		boolean shouldTrigger = false;
		
		// For example, trigger 1500 with threshold 1200 gives true. Trigger 1200 with threshold
		// 1200 gives false. Any negative threshold, or a trigger of 0 or less, never triggers.
		if ( ( triggerTs > 0 ) && ( thresholdTs >= 0 ) && ( triggerTs > thresholdTs ) ) {
			_logger.log( SharedConstants.LOGINFO, "shouldTrigger - trigger criteria has been met - trigger timestamp [" + triggerTs + "] has passed ( trigger > threshold) the threshold timestamp [" + thresholdTs + "]" );
			shouldTrigger = true;
		} else {
			_logger.log( SharedConstants.LOGLVL, "shouldTrigger - no trigger notifications available at this time - trigger timestamp [" + triggerTs + "] vs. threshold timestamp [" + thresholdTs + "]" );
			shouldTrigger = false;
		}
		
		return shouldTrigger;
	}
	
	public static long getNewTimestampOrDefault( long baseTs ) {
		_logger.log( SharedConstants.LOGLVL, "getNewTimestampOrDefault - check to see if the TU's system timestamp is greater than the base timestamp [" + baseTs + "]" );
		
		// The result is always greater than a positive base, even when the head unit clock is
		// behind. For example, a clock of 1000 with a base of 5000 gives 5001. A clock of 6000
		// with a base of 5000 gives 6000. A base of 0 or less always gives the clock value.
		long newTs = System.currentTimeMillis(); // if the system timestamp is behind a positive base, use base + 1 instead
		if ( (newTs < baseTs) && (baseTs > 0) ) {
			_logger.log( SharedConstants.LOGLVL, "getNewTimestampOrDefault - base timestamp [" + baseTs + "] is still greater than the system timestamp [" + newTs + "] - using default timestamp of [" + (baseTs+1) + "]" );
			newTs = baseTs+1;
		} 
		
		return newTs;
	}
	
	public static void callRstRtnNow() throws DrmProcessException {
		String actStr = "RTN";
		// Return to new and reset both end in the same xletsReturnToNew call. The type changes
		// only the log label, which is "RTN" when no type is set.
		switch( _subUpdateType ) {
			case 1:
				actStr = "ReturnToNew";
				sendResetWarningNotification( _subUpdateLastTs, 9 );
				break;
			case 0:
				actStr = "Reset";
				sendResetWarningNotification( _subUpdateLastTs, 9 );
				break;
			
			default:
				actStr = "RTN";
		}
		
		try { 
			_logger.log( SharedConstants.LOGINFO, "callRstRtnNow - ATTENTION! - " + actStr + ":  now" );
			AppManager.getInstance().xletsReturnToNew();
		} catch ( AppManagerException ame ) { 
			_logger.log( SharedConstants.LOGERR, "callRstRtnNow - error - need to " + actStr + ", but received AppManager exception on xletsReturnToNew()" );
			throw new DrmProcessException( ame.getMessage() );
		}
	}
	
	/**
	 * Check the JSONSubscriberState for registration stage and expiry, and log the result. 
	 */
	public static void checkForRegistration( String uConnectId ) {
		_logger.log( SharedConstants.LOGLVL, "checkForRegistration - at start - is subscriber state info available? [" + (_subscriberState != null) + "]" );
		
		if ( _subscriberState != null ) {
			try {
				JSONRegistrationItem registrationItem = _subscriberState.getRegistrationItem();
				if ( registrationItem != null ) {
					String stage = registrationItem.getStage();
					long regExpiryTs = registrationItem.getBasicRegExpiryTs();
					
					_logger.log( SharedConstants.LOGINFO, "checkForRegistration - checking notifications - stage [" + stage + "] - expiryTs [" + regExpiryTs + "]" );

					long currTs = System.currentTimeMillis();
					
					// State 6 means not registered and 7 means any other stage. A basic
					// registration expiry in the future overrides both with 8. For example, stage
					// "REGISTERED" with an expiry one hour ahead gives 8.
					// sendRegistrationNotification does nothing, so the state only reaches the
					// log.
					int state = 6;
					if ( (stage != null) && (stage.equalsIgnoreCase( "NOT_REGISTERED" )) ) {
						state = 6;
						sendRegistrationNotification( uConnectId, stage, state );
					} else { 
						state = 7;
					}
					
					if ( (regExpiryTs > 0) && (regExpiryTs > currTs) ) {
						state = 8;
						sendRegistrationNotification( uConnectId, stage, state );
					} 
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					
					_logger.log( SharedConstants.LOGINFO, "Registration:  trigger criteria has been met - stage [" + stage + "] - expiryTs [" + regExpiryTs + "] - state [" + state + "]" );
					
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
				} else {
					_logger.log( SharedConstants.LOGLVL, "checkForRegistration - no registration notifications available at this time - ri" );
				}
			} catch ( NumberFormatException nfe ) {
				_logger.log( SharedConstants.LOGERR, "checkForRegistration - no registration notifications available  at this time - nfe" );
			} catch ( JSONException je ) {
				_logger.log( SharedConstants.LOGERR, "checkForRegistration - no registration notifications available  at this time - je" );
			}
		} else {
			_logger.log( SharedConstants.LOGINFO, "checkForRegistration - no registration notifications available at this time - ss" );
		}
	}
	
	// 11. payload request
	public static void processSyncRequest( int drmType ) {
		setDrmType( drmType );
		processSyncRequest();
	}

	
	// 11. payload request
	public static void processSyncRequest() {
		_logger.log( SharedConstants.LOGLVL, "processSyncRequest() - at start for vin [" + getVin() + "]" );
		
		// Guard against processing data, if a non-provisioned response was received prior to this subscriber data arriving
		try { 
			if ( !isMTSProvisioned() ) {
				_logger.log( SharedConstants.LOGERR, "processSyncRequest() - error - this vin [" + getVin() + "] - is not provisioned in MTS, so DRMSync cannot process anything for it" );
				throw new DrmProcessException( "error - vin [" + getVin() + "] - is not provisioned in MTS" );
			} 
			
			// findExistingGrantList may switch the type to external as a side effect, so it must
			// run before the type test below.
			setExistingGrantList( findExistingGrantList() );
			
			// force switch to external DRM when grant list is null
			if ( getExistingGrantList() == null ) { setDrmType( DrmManager.TYPE_EXTERNAL_SYNC ); }
			
			// Both branches send the same grant request. The type changes only the log line here,
			// but it still matters later: TYPE_RESET turns off uninstalls.
			if ( getDrmType() == TYPE_EXTERNAL_SYNC ) {
				_logger.log( SharedConstants.LOGLVL, "processSyncRequest - preparing to request grant payload from MTS" );

				_grantPayloadManager.sendGrantRequest( getVin() );
				_logger.log( SharedConstants.LOGLVL, "processSyncRequest - grant request (E) sent - waiting for reply before continuing" );
			} else {
				_logger.log( SharedConstants.LOGLVL, "processSyncRequest - preparing to run local test, but will request a grant payload from MTS" );

				_grantPayloadManager.sendGrantRequest( getVin() );
			}
		} catch ( DrmProcessException dpe ) {
			_logger.log( SharedConstants.LOGERR, "processSyncRequest - error - received DrmProcessException - this processing cycle completed with errors - returning to wait mode" );
			notifyProcessingState( 3 );
		}
		
	}

	
	// 12. acknowledgement command with response
	public static void sendGrantPayloadAcknowledgement() {
		_logger.log( SharedConstants.LOGINFO, "sendGrantPayloadAcknowledgement - preparing to send grant payload acknowledgement to MTS" );
		
		_grantPayloadAckManager.sendGrantPayloadAckRequest( getVin() );
	}
	
	// 12. process the new payload retrieved from AppManager
	public static void processDrmPayload() throws DrmProcessException {
		_logger.log( SharedConstants.LOGLVL,"processDrmPayload - at start" );
		
		// Guard against processing data, if a non-provisioned response was received prior to this subscriber data arriving
		try { 
			if ( !isMTSProvisioned() ) {
				_logger.log( SharedConstants.LOGERR, "processDrmPayload() - error - this vin [" + getVin() + "] - is not provisioned in MTS, so DRMSync cannot process anything for it" );
				throw new DrmProcessException( "error - vin [" + getVin() + "] - is not provisioned in MTS" );
			} 
			
			_logger.log( SharedConstants.LOGINFO, "processDrmPayload - retrieving latest DRM payload (ams) from AppManager" );
			
			String drmstr = AppManager.getInstance().getAllDRM( "ams" );
			_logger.log( SharedConstants.LOGLVL, "processDrmPayload - Latest DRM string retrieved out of AMS for vin [" + getVin() + "] vin grant list string [" + drmstr + "] " );		
			
			// ngtp and native payloads are only logged
			try
			{
				String drmstr_ngtp = AppManager.getInstance().getAllDRM( "ngtp" );
				_logger.log( SharedConstants.LOGLVL, "NgtpDrmPayload- Latest DRM String retrieved out of ngtp for vin [" + getVin() + "] vin grant list string [" + drmstr_ngtp + "]");
			
				String drmstr_Native = AppManager.getInstance().getAllDRM( "native" );
				_logger.log( SharedConstants.LOGLVL, "NativeDrmPayload- Latest DRM String retrieved out of Native for vin [" + getVin() + "] vin grant list string [" + drmstr_Native + "]");
			}
			catch(Exception e)
			{
				_logger.log( SharedConstants.LOGLVL, "ERROR occured while retriving the payload from native and ngtps");
			}
			
			JSONObject drmobj = new JSONObject( drmstr );

			// validate the payload
			int errCode = HuCommon.validateAppManagerJSON( drmobj );
			if ( errCode !=  0 ) {
				_logger.log( SharedConstants.LOGERR, "processDrmPayload - error code [" + errCode + "] retrieving grant list from getAllDRM - sync failed for drmstr [" + drmstr + "]" );
				throw new DrmProcessException( "processDrmPayload - error code [" + errCode + "] retrieving grant list from getAllDRM" );
			}

			JSONVinGrantList grants = new JSONVinGrantList( drmobj.getJSONObject( "drm" ));
			
			_logger.log( SharedConstants.LOGLVL, "processDrmPayload - found grants for [" + grants.getApplicationType() + "] for vin [" + getVin() + "] and grantList vin [" + grants.getVin() + "] " );
			
			// The headunit has its own stored VIN, but it may get a new packet
			// from MTS with no VIN - in this case, update the grant list's inbound 
			// VIN value to the current local value and process it. A different,
			// non-default VIN is only logged.
					
			if ( getVin().equalsIgnoreCase(grants.getVin()) ) {
				
				processGrantList( getVin(), grants.getJSONGrantList() );
				
			} else if ( grants.getVin().equals( "00000000000000000" ) || (grants.getVin().length() <= 0) ) {
				
				grants.setVin(getVin());
				processGrantList( getVin(), grants.getJSONGrantList() );
				
			} else { 
				
				_logger.log( SharedConstants.LOGERR, "processDrmPayload - invalid grantList vin [" + grants.getVin() + "] - compared to local vin [" + getVin() + "]" );
			}
			
		} catch ( JSONException je ) {
			_logger.log( SharedConstants.LOGERR, "processDrmPayload - JSON error processing AMS grant list for vin [" + getVin() + "]...", je );
			throw new DrmProcessException( je.getMessage() );
		} catch ( AppManagerException ame ) {
			throw new DrmProcessException( ame.getMessage() );
		}
		
	}
	
	/**
	 * Given a vin and a list of grant items, save the list (locally) and process it.
	 * 
	 * @param vin string
	 * @param grantList JSONGrantList instance
	 */
	public static void processGrantList( String vin, JSONGrantList grantList ) throws DrmProcessException {
		setGrantList( grantList );
		processGrantList( vin );
	}
	
	/**
	 * Given a vin, process the stored list instance.
	 * @param vin string
	 */
	public static void processGrantList( String vin ) throws DrmProcessException {

		// A null VIN or null list returns without starting uninstalls or sending any state.
		if ( (vin != null) && (_drmGrantList != null) ) {
			_logger.log( SharedConstants.LOGLVL, "processGrantList - preparing to process grant list for vin [" + vin + "]..." );
			
			// An empty grant list throws. The grant payload handler at 3034 turns that into a
			// failed cycle, so an empty payload never uninstalls everything.
			if ( _drmGrantList.size() > 0 ) {
				
				_logger.log( SharedConstants.LOGINFO, "processGrantList - processing [" + _drmGrantList.size() + "] grants for vin [" + vin + "]" );
				
				try {
					processUninstalls();
				} catch ( JSONException je ) {
					throw new DrmProcessException( je.getMessage() );
				}
				
			} else {
				_logger.log( SharedConstants.LOGERR, "processGrantList - for vin [" + vin + "] - no grant info to process" );
				throw new DrmProcessException( "processGrantList - for vin [" + vin + "] - no grant info to process" );
			}
		}
	}
	
	public static void processUninstalls() throws JSONException, DrmProcessException {

		int queueCount = 0;
		
		// The installed app list is loaded here only if it is still empty. processApplications
		// reloads it afterwards, so installs see the list left after uninstalls.
		if ( AppInfoManager.getAppIdentifierListSize() <= 0 ) { AppInfoManager.loadAppIdentifierList(); }

		_logger.log( SharedConstants.LOGINFO, "-==-" );
		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
		
		_logger.log( SharedConstants.LOGINFO, "Ready to examine list of already-installed appIds to check for uninstalls - list size [" + AppInfoManager.getAppIdentifierListSize() + "]" );
		
		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
		_logger.log( SharedConstants.LOGINFO, "-==-" );
		
		JSONAppIdentifierList appIdList = AppInfoManager.getAppIdentifierList();
		
		synchronized ( appIdList ) {
			
			for ( int i=0; i<appIdList.size(); i++ ) {
				JSONAppIdentifierItem item = appIdList.get( i );
				if ( item != null ) {
					String installedAppId = item.getAppId();
					
					// The index is padded to two digits. For example, 7 prints as "07" and 12 as
					// "12".
					_logger.log( SharedConstants.LOGLVL, "processUninstalls - " + (i<10 ? ("0"+i) : (""+i)) + ".  checking AppManager for installed appId [" + installedAppId + "] against grant list and/or self" );
					
					// DRMSync itself and the DRM installer app are never queued for uninstall,
					// whatever the payload says.
					if ( (installedAppId != null) && (!installedAppId.equalsIgnoreCase( _selfAppId )) && (!installedAppId.equalsIgnoreCase( DrmManager.DRM_INSTALLER_APP_ID )) ) {

						boolean isDrmListLoaded = isDrmGrantListLoaded();
						boolean isInNewPayload  = (findGrantItem( installedAppId ) != null);
						// A reset cycle never uninstalls anything, even an app missing from the
						// new payload.
						boolean isReset         = getDrmType() == TYPE_RESET;
						
						// check whether the installed app is supported by the DRMSync app
						
						boolean isSupported = true;
						
						// An installed app with no existing grant record counts as supported. It
						// is uninstalled if the new payload omits it, and it is queued with
						// content id -1 because there is no record to pass.
						JSONGrantItem existingGrantItem = findExistingGrantItem( installedAppId );
						if ( existingGrantItem != null ) { isSupported = existingGrantItem.isSupported(); }
						
						_logger.log( SharedConstants.LOGINFO, "processUninstalls - " +
								"Does this appId [" + installedAppId + "] need uninstalled? [" + (isDrmListLoaded && isInNewPayload == false && isReset == false) + "]" + 
								" flags:  isDrmListLoaded() [" + isDrmListLoaded + "]" +
								" AND !(isInNewPayload [" + isInNewPayload + "] OR isReset [" + isReset + "]) " );
						
						// queue app for uninstall if:
						//     a.  the new grant list is loaded
						//     b.  the app is supported by DRMSync
						//     c.  this appId is not present in new grant list
						//     d.  this is not a reset
						// (DRMSync itself and the DRM installer app are never uninstalled here)

						if ( isDrmListLoaded && isSupported && 
								(isInNewPayload == false) && 
								(isReset == false) ) {
							
							if ( existingGrantItem != null ) {
								InstallManager.add( 1, existingGrantItem );
							} else {
								InstallManager.add( 1, -1L, installedAppId );
							}
							
							queueCount += 1;
						} else if ( !isSupported ) {
							// existingGrantItem is non-null here, because isSupported can only be
							// false when it was read from that item.
							_logger.log( SharedConstants.LOGINFO, "processUninstalls - this app is UNSUPPORTED by DRMSync, so it will not be uninstalled - for appId [" + installedAppId + "] and installerType [" + existingGrantItem.getInstallerType() + "]" );
						}
					} else {
						// The log covers the installer app but skips DRMSync's own id. The text
						// that follows describes only DRMSync.
						if ( (installedAppId != null) && (!installedAppId.equalsIgnoreCase( _selfAppId)) ) {
							_logger.log( SharedConstants.LOGINFO, "processUninstalls - " +
									"Does this appId [" + installedAppId + "] need uninstalled? [false] - " + 
									"app is DRMSync, which cannot directly uninstall itself");
						}
					}
				}
			}
			
			_logger.log( SharedConstants.LOGINFO, "-==-" );
			_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
			_logger.log( SharedConstants.LOGINFO, "Done processing list of already-installed appIds - number of queued uninstalls [" + queueCount + "]" );
			_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
			_logger.log( SharedConstants.LOGINFO, "-==-" );
		}
		
		_logger.log( SharedConstants.LOGINFO, "-==-" );
		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

		_logger.log( SharedConstants.LOGINFO, "Ready to process queued uninstalls - count [" + queueCount + "]" );

		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
		_logger.log( SharedConstants.LOGINFO, "-==-" );
		
		_logger.log( SharedConstants.LOGINFO, "processUninstalls - notifying uninstall manager to start processing pending uninstalls (if any)" );
		// The listener is notified even when nothing was queued, so the uninstall step still
		// reports 21 or 22 and the chain moves on to processApplications.
		InstallManager.notifyListener( 20 );
		
	}
	
	public static void processApplications() throws JSONException, AppManagerException {
		
		AppInfoManager.loadAppIdentifierList();
		
		_logger.log( SharedConstants.LOGINFO, "-==-" );
		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

		_logger.log( SharedConstants.LOGINFO, "Ready to step through new grant list" );
		
		_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
		_logger.log( SharedConstants.LOGINFO, "-==-" );
		
		boolean hasCheckedRegistration = false;
		
		_sdpClientGrantItem = null;
		_selfGrantItem = null;
		
		// The grant list stays locked for the whole pass, so setGrantList callers that lock the
		// list cannot swap items mid-loop.
		synchronized( _drmGrantList ) {
			try {
				if ( _drmGrantList != null ) {
					_logger.log( SharedConstants.LOGINFO, "processApplications - starting loop through grant list " + 
							"to add items to download and/or install/upgrade processing queues - grant list size [" + _drmGrantList.size() + "]" );
					
					for ( int i=0; i<_drmGrantList.size(); i++ ) {
						JSONGrantItem grantItem = _drmGrantList.get( i );
						
						// check that item is present and valid
						if ( (grantItem != null) && (grantItem.isValid()) ) {
							if ( grantItem.isSupported() ) {
							
								// The uConnectId follows each supported item whose id differs, so
								// it ends as the last such item's id. setUConnectId ignores null
								// ids.
								if ( (_uConnectId == null) || !(_uConnectId.equals( grantItem.getUConnectId() )) ) {
									setUConnectId( grantItem.getUConnectId() );
								}
								
								// only run one registration check per DrmManager cycle
								if ( !hasCheckedRegistration ) { hasCheckedRegistration = true; checkForRegistration( _uConnectId ); }
								
								String currAppId = grantItem.getAppIdentifier();
								if ( currAppId != null ) {

									// defer SDPClient processing until end of cycle
									if ( currAppId.equalsIgnoreCase( getSdpClientAppId() ) ) {
										_logger.log( SharedConstants.LOGLVL, "processApplications - defer the processing of SDPClient grant item until end of this run - for appId [" + currAppId + "]" );
										_sdpClientGrantItem = grantItem;
									// defer processing of self until end of cycle -- self-install is always last
								    } else if ( currAppId.equalsIgnoreCase( _selfAppId ) ) {
										_logger.log( SharedConstants.LOGLVL, "processApplications - defer the processing of DRMSync grant item until end of this run - for appId [" + currAppId + "]" );
										_selfGrantItem = grantItem;
									} else {
										// normal code path for processing installs / upgrades and queueing downloads
										processApplication( grantItem );
									}
								}
							} else {
								_logger.log( SharedConstants.LOGINFO, "processApplications - this app is UNSUPPORTED by DRMSync, so it will not be installed for appId [" + grantItem.getAppIdentifier() + "] and installerType [" + grantItem.getInstallerType() + "]" );
							}
						} else {
							_logger.log( SharedConstants.LOGERR, "processApplications - app was not processed - grantItem was null" );
						}
						
					}  // end iterator for grant list
					
					// process deferred SDPClient item -- always process before self
					if ( _sdpClientGrantItem != null ) {
						_logger.log( SharedConstants.LOGLVL, "processApplications - processing deferred SDPClient grant item - for appId [" + _sdpClientGrantItem.getAppIdentifier() + "]" );
						processApplication( _sdpClientGrantItem );
					}
					
					// process deferred self item -- install last
					if ( _selfGrantItem != null ) {
						_logger.log( SharedConstants.LOGLVL, "processApplications - processing deferred DRMSync grant item - for appId [" + _selfGrantItem.getAppIdentifier() + "]" );
						processApplication( _selfGrantItem );
					}
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done stepping through new grant list" );
					
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
							
				} // end guard for an actual grant list
				
				_logger.log( SharedConstants.LOGINFO, "-==-" );
				_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

				_logger.log( SharedConstants.LOGINFO, "Ready to process queued downloads" );

				_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
				_logger.log( SharedConstants.LOGINFO, "-==-" );
				
				_logger.log( SharedConstants.LOGINFO, "processApplications - notifying download stream to start processing pending downloads (if any)" );
				// This runs only when the loop finished without a DrmProcessException, such as the
				// out-of-space error from queueDownloadItem. In that case the catch below fails
				// the cycle.
				MTSContentStreamManager.notifyListener( 50 );
			
			} catch ( DrmProcessException dpe ) {
				
				_logger.log( SharedConstants.LOGINFO, "-==-" );
				_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

				_logger.log( SharedConstants.LOGINFO, "Done stepping through new grant list - ended with error(s)" );

				_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
				_logger.log( SharedConstants.LOGINFO, "-==-" );
				
				notifyProcessingState( 3 );
			}
		} // end lock on member grant list while we step through items

	}
	
	public static void processApplication( JSONGrantItem grantItem ) throws JSONException, DrmProcessException { 

		if ( (grantItem != null) && (grantItem.isValid()) ) {

			String currAppId = grantItem.getAppIdentifier();
			long contentId = grantItem.getContentId();
			
			if ( currAppId != null ) {
				
				// For an installed app, an upgrade with its jar already downloaded is queued as an
				// upgrade (code 2), and one without a jar is downloaded first. An installed app
				// with no upgrade gets status 3 and any leftover jar is deleted. An app that is
				// not installed is queued as an install (code 0) if the jar exists, and otherwise
				// downloaded first.
				if ( AppInfoManager.isAppInstalled( currAppId ) ) {
		
					_logger.log( SharedConstants.LOGINFO, "processApplication - app [" + currAppId + "] is installed" );

					File existingFile = DrmFileCommon.checkForExistingFile( grantItem );
					if ( needsUpgrade( grantItem ) ) {
						if( existingFile != null ) {
							_logger.log( SharedConstants.LOGLVL, "processApplication - upgrade - queueing upgrade request to InstallManager for this app for contentId [" + contentId + "] - appId [" + currAppId + "]"  );
							InstallManager.add( 2, grantItem );
						} else {
							queueDownloadItem(grantItem);
						}
					} else {
						
						// if app is already installed, always delete the corresponding .jar file,
						// because it won't be associated with any queued job
						
						if ( existingFile != null ) {
							_logger.log( SharedConstants.LOGINFO, "processApplication - for app [" + currAppId + "] - found existing file [" + existingFile.getAbsolutePath() +"] - file will be deleted to clean up download folder" );
							// A jar for an app that needs no change belongs to no queued job and
							// would stay in the download folder, so it is removed here.
							existingFile.delete();
						}
								
						// app is installed - no change needed
						_logger.log( SharedConstants.LOGINFO, "processApplication - app [" + currAppId + "] requires no change" );
						_deviceStatusManager.sendDeviceStatusRequest( currAppId, contentId, 3, 0 );
					}
				} else {				
					File existingFile = DrmFileCommon.checkForExistingFile( grantItem );
					if ( existingFile != null ) {
						_logger.log( SharedConstants.LOGLVL, "processApplication - install - queueing install request to InstallManager for this app for contentId [" + contentId + "] - appId [" + currAppId + "]"  );
						InstallManager.add( 0, grantItem );
					}else {
						queueDownloadItem(grantItem);
					}
				}
			} else {
				_logger.log( SharedConstants.LOGERR, "processApplication - app was not processed - appId was null" );
			}
		} else {
			_logger.log( SharedConstants.LOGERR, "processApplication - app was not processed - grantItem was null" );
		}
		
	}
	
	public static void queueDownloadItem( JSONGrantItem grantItem ) throws JSONException, DrmProcessException {
		if ( grantItem != null ) {
			_logger.log( SharedConstants.LOGINFO, "queueDownloadItem - at start for appId [" + grantItem.getAppIdentifier() + "]"  );
			long contentId = grantItem.getContentId(); 
			String appId = grantItem.getAppIdentifier();
			String fname = grantItem.getFileName();
			long flen    = grantItem.getFileLength();
			
			if( (appId != null) && (appId.length() > 0) ) { 
				
				_logger.log( SharedConstants.LOGLVL, "queueDownloadItem - got appId for content id [" + grantItem.getContentId() + "] and appId [" + appId  + "]" );

				// A missing name or a length of 0 or less skips the app with only a log line. It
				// does not throw, so other apps in the payload still proceed.
				if ( (fname != null) && (fname.length() > 0) && (flen > 0) ) {
					
					// before downloading and installing this app, check for sufficient space
					
					if ( BaseRequest.hasEnoughSpace( MTSContentStreamManager.constructFileName( contentId, fname, true ), flen ) ) {
					
						_logger.log( SharedConstants.LOGLVL, "queueDownloadItem - file name and length are present for content id [" + grantItem.getContentId() + "] " + 
								"and appId [" + appId + "] - file name [" + fname + "] - file length [" + flen + "]" );
	
						_logger.log( SharedConstants.LOGLVL, "queueDownloadItem - app is not yet installed into AppManager for appId [" + appId + "] - adding to download request queue" );
						MTSContentStreamManager.add( grantItem );
						_logger.log( SharedConstants.LOGLVL, "queueDownloadItem - added download request to queue for content id [" + grantItem.getContentId() + "] and appId [" + appId + "]" );
					} else {
						throw( new DrmProcessException("DrmManager - queueDownloadItem - error - no more space available on flash file system" ));
					}
				} else {
					_logger.log( SharedConstants.LOGERR, "queueDownloadItem - file name and length are INVALID for content id [" + grantItem.getContentId() + "] " + 
							"and appId [" + appId + "] - file name [" + fname + "] - file length [" + flen + "] - will NOT attempt to install app" );
				}
			} else {
				_logger.log( SharedConstants.LOGERR, "queueDownloadItem - error - appId was null" );
			}
		} else {
			_logger.log( SharedConstants.LOGERR, "queueDownloadItem - error - grantItem was null" );
		}
	}
	
	/**
	 * This is the same decision as processApplication, minus the downloaded-file check and the
	 * download fallback.
	 */
	public static void queueInstallOrUpgrade( JSONGrantItem grantItem ) throws JSONException, DrmProcessException {
		if ( (grantItem != null) && (grantItem.isValid()) ) {
			String currAppId = grantItem.getAppIdentifier();
			long contentId = grantItem.getContentId();
			
			if ( currAppId != null ) {
				
				if ( AppInfoManager.isAppInstalled( currAppId ) ) {
		
					_logger.log( SharedConstants.LOGINFO, "queueInstallOrUpgrade - app [" + currAppId + "] is installed" );

					if ( needsUpgrade( grantItem ) ) {
						_logger.log( SharedConstants.LOGINFO, "queueInstallOrUpgrade - upgrade - queueing upgrade request to InstallManager for this app for contentId [" + contentId + "] - appId [" + currAppId + "]"  );
						InstallManager.add( 2, grantItem );
					} else {
						
						// app is installed - no change needed
						_logger.log( SharedConstants.LOGINFO, "queueInstallOrUpgrade - app [" + currAppId + "] requires no change" );
						_deviceStatusManager.sendDeviceStatusRequest( currAppId, contentId, 3, 0 );
					}
				} else {
					_logger.log( SharedConstants.LOGINFO, "queueInstallOrUpgrade - install - queueing install request to InstallManager for this app for contentId [" + contentId + "] - appId [" + currAppId + "]"  );
					InstallManager.add( 0, grantItem );
				}
			} else {
				_logger.log( SharedConstants.LOGERR, "queueInstallOrUpgrade - app was not installed or upgraded - appId was null" );
			}
		} else {
			_logger.log( SharedConstants.LOGERR, "queueInstallOrUpgrade - app was not installed or upgraded - grantItem was null" );
		}
		
	}
	
	/**
	 * Upload the new DRMSync jar file (/fs/mmc1/download/DRM.jar) into the DRM Sync system.
	 * @param drmJarFileName must be non-empty; the fixed download location is used
	 */
	public static boolean uploadDrmJarToAppManager( String drmJarFileName ) throws DrmProcessException {
		_logger.log( SharedConstants.LOGINFO, "uploadDrmJarToAMS - fileName - [" + drmJarFileName + "]" );

		// The name is checked only for being non-empty. The upload always uses the fixed
		// /fs/mmc1/download/DRM.jar, not the name passed in.
		if ( (drmJarFileName != null) && (drmJarFileName.length() > 0) ) { 

			return uploadDrmJarToAMS( BaseRequest.initFile( "/fs/mmc1/download", "DRM.jar", false ) );
		} else {
			_logger.log( SharedConstants.LOGERR, "uploadDrmJarToAMS - fileName - [" + drmJarFileName + "] - failed" );
			return false;
		}
	}
	
	/**
	 * Upload the new DRMSync jar file (/fs/mmc1/download/DRM.jar) into the DRM Sync system.
	 * @param drmJarFile is the .jar file for DRMSync; it is deleted after the update call
	 */
	public static boolean uploadDrmJarToAMS( File drmJarFile ) throws DrmProcessException  {
		boolean wasSuccessful = false;

		// A missing or zero-length jar returns false without calling AppManager.
		if ( (drmJarFile != null) && (drmJarFile.exists()) && (drmJarFile.length() > 0) ) {
			
			try { 
				_logger.log( SharedConstants.LOGINFO, "uploadDrmJarToAMS - calling updateDRM() to load [" + drmJarFile.getAbsolutePath() + "]" );
				wasSuccessful = AppManager.getInstance().updateDRM( "/fs/mmc1/download/DRM.jar" );

				_logger.log( SharedConstants.LOGINFO, "uploadDrmJarToAMS - updateDRM() returned [" + wasSuccessful + "]" );
				// The jar is deleted after updateDRM returns, whether it reported success or not.
				// If updateDRM throws, the file is left in place.
				drmJarFile.delete();
				
			} catch ( AppManagerException ame ) { 
				wasSuccessful = false;
				throw new DrmProcessException( ame.getMessage() );
			}
		}
		
		return wasSuccessful;
	}
	
	/*
	 * Upgrade DRMSync using either externalUpgradeDrmSync or selfUpgradeDrmSync,
	 * depending on value of DrmSyncProperties.shouldUseExternalUpgrade().
	 */
	public static void upgradeDrmSync() {
		if ( DrmSyncProperties.shouldUseExternalUpgrade() ) {
			externalUpgradeDrmSync();
		} else {
			selfUpgradeDrmSync();
		}
	}
	
	/**
	 * Perform a DRMSync app upgrade through the InstallManager.
	 */
	public static void selfUpgradeDrmSync() {
		// Both upgrade paths do nothing unless a self upgrade was flagged and the payload
		// contained DRMSync's own grant item.
		if ( needSelfUpgrade() && _selfGrantItem != null ) {
			_logger.log( SharedConstants.LOGINFO, "selfUpgradeDrmSync - DRMSync needs to UPGRADE itself" );

			try {
				InstallManager.installOrUpgradeApp( 2, _selfGrantItem, true );
			} catch (DrmProcessException dpe) {
				_logger.log( SharedConstants.LOGERR, "selfUpgradeDrmSync() - error - received DrmProcessException" );
				dpe.printStackTrace();
			}
		}
	}

	/**
	 * Perform a DRMSync app upgrade by launching the external DrmInstaller app.
	 */
	public static void externalUpgradeDrmSync() {
		if ( needSelfUpgrade() && _selfGrantItem != null ) {
			_logger.log( SharedConstants.LOGINFO, "externalUpgradeDrmSync - DRMSync needs to UPGRADE itself - preparing to launch external app: DrmInstaller" );
			
			try {
				DrmSyncXlet.launchDrmInstaller();
			} catch (DrmProcessException dpe) {
				_logger.log( SharedConstants.LOGERR, "externalUpgradeDrmSync() - ERROR - received DrmProcessException - upgrade failed - DrmInstaller did not launch" );
				dpe.printStackTrace();
			}
		}
	}
	
	public static void sendAppNotifications( long contentId, String appId, int state, long reasonMask ) {
		_logger.log( SharedConstants.LOGLVL, 
				"sendAppNotifications - at start - for contentId [" + contentId + "] - appId [" + appId + "] - reasonMask [" + reasonMask + "] - " + 
				"state [" + state + "_" + MTSApplicationDeviceStatusManager.getStatus( state ) + "] - reasonMask [" + reasonMask + "]" );

		int drmNotificationState = -1; 
		// Device status 4 and 6 map to 0, 5 and 7 to 1, 8 to 2, 9 to 3, and anything else to -1.
		// sendDrmAppNotification does nothing, so only the device status request has an effect.
		switch( state ) {
			case 4:
				drmNotificationState = 0;
				break;
			case 5:
				drmNotificationState = 1;
				break;
			case 6:
				drmNotificationState = 0;
				break;
			case 7:
				drmNotificationState = 1;
				break;
			case 8:
				drmNotificationState = 2;
				break;
			case 9:
				drmNotificationState = 3;
				break;
			default:
				break;
		}
		

		_deviceStatusManager.sendDeviceStatusRequest( appId, state, reasonMask );
		sendDrmAppNotification( appId, drmNotificationState );
		
	}
	
	

	/**
	 * This is the single entry point for step results, and it is what drives a run cycle forward.
	 * The chain is: subscriber state 11 leads to processRtnAndRst. That leads either to an update
	 * request, where 16 calls callRstRtnNow, or to a grant request. Grant payload 71 sends the ack
	 * and runs processDrmPayload, which leads to processUninstalls and uninstall notify 20.
	 * Uninstall 21 runs processApplications and download notify 50. Download 41 leads to install
	 * notify 30. Install 31 leads to notifyProcessingState(2). Codes are grouped in tens by step,
	 * and each group goes to its own notify method.
	 */
	public void updateProcessingState( int state ) {
		_logger.log( SharedConstants.LOGLVL, "updateProcessingState() - DrmManager received notify for processing state - state [" + getProcessingStateDesc( state ) + "]" );

		switch ( state ) {
			
			case -1:
			case 0:
			case 2:
			case 3:
				
				notifyProcessingState( state );
				break;
				
			case 10:
			case 11:
			case 12:
			
				notifySubscriberProcessingState( state );
				break;
				
			case 15:
			case 16:
			case 17:
			
				notifySubscriberUpdateProcessingState( state );
				break;
				
			case 20:
			case 21:
			case 22:
			
				notifyUninstallProcessingState( state );
				break;
				
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			
				notifyInstallProcessingState( state );
				break;
				
			case 40:	
			case 41:	
			case 42:	
				
				notifyDownloadProcessingState( state );
				break;
				
			case 50:
			case 51:	
			case 52:
			
				notifyRequestProcessingState( state );
				break;
				
			case 60:
			case 61:
			case 62:
			
				notifyDeviceStatusProcessingState( state );
				break;
			
			case 70:
			case 71:
			case 72:
			
				notifyGrantPayloadProcessingState( state );
				break;	

			case 80:
			case 81:
			case 82:
			
				notifyGrantPayloadAckProcessingState( state );
				break;
	
			// All AppManager-level error codes are treated as one failure, and they end the cycle.
			case 1000:
			case 1001:
			case 1002:
			case 1003:
			
				// condensed list of error values to just 1:  PROCESS_FAILED
				notifyProcessingState( 3 );
				break;
			
			default:
				_logger.log( SharedConstants.LOGLVL, "updateProcessingState() - error - unable to identify processing state on notification - state [" + getProcessingStateDesc( state ) + "]" );
				break;
		}

	}
	
	/**
	 * Get string description for processing state values.
	 * @param processState
	 * @return processStateDesc
	 */
	public static String getProcessingStateDesc( int processState ) {
		String desc      = "unnknown";
		
		switch ( processState ) {
			case 0:
				desc = "PROCESS_WAITING";
				break;
			case 2:
				desc = "PROCESS_COMPLETE";
				break;
			case 3:
				desc = "PROCESS_FAILED";
				break;
			case -1:
				desc = "NOT_PROCESSING";
				break;

			case 10:	
				desc = "SUBSCRIBER_STATE_PENDING";
				break;
			case 11:	
				desc = "SUBSCRIBER_STATE_COMPLETE";
				break;
			case 12:	
				desc = "SUBSCRIBER_STATE_FAILED";
				break;
			case 15:	
				desc = "SUBSCRIBER_STATE_UPDATE_PENDING";
				break;
			case 16:	
				desc = "SUBSCRIBER_STATE_UPDATE_COMPLETE";
				break;
			case 17:	
				desc = "SUBSCRIBER_STATE_UPDATE_FAILED";
				break;
			case 20:		
				desc = "UNINSTALL_CYCLE_PENDING";
				break;
			case 21:
				desc = "UNINSTALL_CYCLE_COMPLETE";
				break;
			case 22:
				desc = "UNINSTALL_CYCLE_FAILED";
				break;
			case 30:
				desc = "INSTALL_CYCLE_PENDING";
				break;
			case 31:
				desc = "INSTALL_CYCLE_COMPLETE";
				break;
			case 32:
				desc = "INSTALL_CYCLE_NEED_DRM_UPGRADE";
				break;
			case 33:
				desc = "INSTALL_CYCLE_FAILED";
				break;
			case 34:
				desc = "INSTALL_CYCLE_DRM_UPGRADE_FAILED";
				break;
			case 40:		
				desc = "DOWNLOAD_CYCLE_PENDING";
				break;
			case 41:	
				desc = "DOWNLOAD_CYCLE_COMPLETE";
				break;
			case 42:		
				desc = "DOWNLOAD_CYCLE_FAILED";
				break;

			case 50:		
				desc = "REQUEST_PENDING";
				break;
			case 51:	
				desc = "REQUEST_COMPLETE";
				break;
			case 52:		
				desc = "REQUEST_FAILED";
				break;
	
			case 60:		
				desc = "DEVICE_STATUS_PENDING";
				break;
			case 61:	
				desc = "DEVICE_STATUS_COMPLETE";
				break;
			case 62:		
				desc = "DEVICE_STATUS_FAILED";
				break;
	
			case 70:	
				desc = "GRANT_PAYLOAD_PENDING";
				break;
			case 71:		
				desc = "GRANT_PAYLOAD_COMPLETE";
				break;
			case 72:		
				desc = "GRANT_PAYLOAD_FAILED";
				break;
	
			case 80:	
				desc = "GRANT_ACK_PENDING";
				break;
			case 81:		
				desc = "GRANT_ACK_COMPLETE";
				break;
			case 82:		
				desc = "GRANT_ACK_FAILED";
				break;

			case 1000:	
				desc = "NOT_PROCESSING";
				break;
			case 1001:	
				desc = "ERROR_AMS_BUSY";
				break;
			case 1002:		
				desc = "ERROR_WRITE_ACCESS";
				break;
			case 1003:		
				desc = "ERROR_DRM_VIN";
				break;	
			
			default:
				desc = "unknown";
		}
		
		return desc;
	}
	
	/**
	 * Update the processing state for the subscriber state step.
	 * @param state
	 */
	public static void notifySubscriberProcessingState( int state ) {
		// Subscriber state 11 moves on to the return to new and reset checks while this lock is
		// held. The same applies to every notify method below, which runs the next step inside its
		// own lock.
		synchronized ( _subStateLock ) {
			_subState = state;
			
			switch ( state ) {
				case 11:
					_logger.log( SharedConstants.LOGINFO, "notifySubscriberProcessingState - subscriber state SUCCESS - preparing to check for RTN/RST" );
					processRtnAndRst();
					break;
					
				case 12:
					_logger.log( SharedConstants.LOGINFO, "notifySubscriberProcessingState - subscriber state FAILED - we notify failure and will return to wait mode" );
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the subscriber processing state. 
	 * @return processing state integer
	 */
	public static int getSubscriberProcessingState() {
		return _subState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedSubscriber() {
		return _subState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isSubscriberProcessingComplete() {
		// -1 counts as complete, so a step that never ran does not block the end of the cycle. The
		// same rule holds for every isXxxProcessingComplete method.
		return ( (_subState == -1) || (_subState == 12 ) || (_subState == 11) );
	}
	
	/**
	 * Update the processing state for the subscriber state update step.
	 * @param state
	 */
	public static void notifySubscriberUpdateProcessingState( int state ) {
		synchronized ( _subUpdateStateLock ) {
			_subUpdateState = state;
	
			switch ( state ) {
				case 16:
					_logger.log( SharedConstants.LOGINFO, "notifySubscriberUpdateProcessingState - subscriber state update SUCCESS - preparing to start DRMSync processing" );
					try { 
						// Once the server has accepted the update, the head unit return to new or
						// reset runs. Nothing else in this cycle follows it.
						callRstRtnNow();
					} catch ( DrmProcessException dpe ) {
						dpe.printStackTrace();
						notifyProcessingState( 3 );
					}
					break;
					
				case 17:
					_logger.log( SharedConstants.LOGINFO, "notifySubscriberUpdateProcessingState - subscriber state update FAILED" );
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the subscriber update processing state. 
	 * @return processing state integer
	 */
	public static int getSubscriberUpdateProcessingState() {
		return _subUpdateState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedSubscriberUpdate() {
		return _subUpdateState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isSubscriberUpdateProcessingComplete() {
		return ( (_subUpdateState == -1) || (_subUpdateState == 17 ) || (_subUpdateState == 16) );
	}
	
	/**
	 * Update the processing state for the uninstall cycle.
	 * @param state
	 */
	public static void notifyUninstallProcessingState( int state ) {
		synchronized ( _uninstallLock ) {
			_uninstallState = state;

			switch ( state ) {
				case 21:	
					_logger.log( SharedConstants.LOGINFO, "notifyUninstallProcessingState - uninstall process COMPLETED" );

					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done processing queued uninstalls" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					try {
						processApplications();
						
					} catch ( JSONException je ) {
						_logger.log( SharedConstants.LOGERR, "notifyUninstallProcessingState - received JSONException from uninstall process" );
						je.printStackTrace();
						notifyProcessingState( 3 );
					} catch ( AppManagerException ame ) {
						_logger.log( SharedConstants.LOGERR, "notifyUninstallProcessingState - received AppManagerException from uninstall process" );
						ame.printStackTrace();
						notifyProcessingState( 3 );
						
					}
					break;
					
				case 22:	
					_logger.log( SharedConstants.LOGINFO, "notifyUninstallProcessingState - uninstall process FAILED" );

					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done processing queued uninstalls - ended with error(s)" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the uninstall processing state. 
	 * @return processing state integer
	 */
	public static int getUninstallProcessingState() {
		return _uninstallState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedUninstall() {
		return _uninstallState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isUninstallProcessingComplete() {
		return ( (_uninstallState == -1) || (_uninstallState == 22 ) || (_uninstallState == 21) );
	}
	
	/**
	 * Update the processing state for the application install cycle.
	 * @param state
	 */
	public static void notifyInstallProcessingState( int state ) {
		synchronized ( _installLock ) {
			_installState = state;
	
			switch ( state ) {
				// Install success is the last step of a normal cycle. It marks the user agent
				// dirty and tries to close the cycle with 2.
				case 31:
					
					// check for DRMSync needs upgraded boolean
					if ( needSelfUpgrade() ) {
						_logger.log( SharedConstants.LOGINFO, "notifyInstallProcessingState - DRMSync self-upgrade SUCCESS" );

						_logger.log( SharedConstants.LOGINFO, "-==-" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

						_logger.log( SharedConstants.LOGINFO, "Done processing DRMSync self-upgrade" );

					} else {
						_logger.log( SharedConstants.LOGINFO, "notifyInstallProcessingState - install process SUCCESS" );

						_logger.log( SharedConstants.LOGINFO, "-==-" );
						_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

						_logger.log( SharedConstants.LOGINFO, "Done processing queued installs" );
					}

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					UserAgent.setDirty(true);              
					notifyProcessingState( 2 );
					break;
					
				// When a DRMSync upgrade is pending, the upgrade starts here and the cycle is not
				// closed, because this is the last step to report.
				case 32:
					_logger.log( SharedConstants.LOGINFO, "notifyInstallProcessingState - install process SUCCESS, but DRMSync upgrade is pending" );

					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done processing queued installs - pending DRMSync upgrade" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Ready to process DRMSync self-upgrade" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					UserAgent.setDirty(true);

					// we are ready for the upgrade -- coming from INSTALL cycle b/c it's the last to process
					upgradeDrmSync();
					break;
					
				case 33:	
					_logger.log( SharedConstants.LOGLVL, "notifyInstallProcessingState - install process FAILED" );

					_logger.log( SharedConstants.LOGLVL, "-==-" );
					_logger.log( SharedConstants.LOGLVL, "-=-================-=-" );

					_logger.log( SharedConstants.LOGLVL, "Done processing queued installs - ended with error(s)" );

					_logger.log( SharedConstants.LOGLVL, "-=-================-=-" );
					_logger.log( SharedConstants.LOGLVL, "-==-" );

					notifyProcessingState( 3 );
					break;
				
				// A failed self upgrade is logged and closes the cycle as failed.
				case 34:	
					_logger.log( SharedConstants.LOGLVL, "notifyInstallProcessingState - DRMSync self-upgrade process FAILED" );

					_logger.log( SharedConstants.LOGLVL, "-==-" );
					_logger.log( SharedConstants.LOGLVL, "-=-================-=-" );

					_logger.log( SharedConstants.LOGLVL, "Done processing DRMSync self-upgrade - ended with error(s)" );

					_logger.log( SharedConstants.LOGLVL, "-=-================-=-" );
					_logger.log( SharedConstants.LOGLVL, "-==-" );
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the application install processing state. 
	 * @return processing state integer
	 */
	public static int getInstallProcessingState() {
		return _installState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedInstall() {
		return _installState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isInstallProcessingComplete() {
		return ( (_installState == -1) || 
				(_installState == 33) || 
				(_installState == 31) ||
				(_installState == 32) || 
				(_installState == 34) );
	}
	
	/**
	 * Update the processing state for the application download cycle.
	 * @param state
	 */
	public static void notifyDownloadProcessingState( int state ) {
		synchronized ( _downloadLock ) {
			_downloadState = state;
			
			switch ( state ) {
				case 41:
					_logger.log( SharedConstants.LOGINFO, "notifyDownloadProcessingState - download process SUCCESS" );

					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done processing queued downloads" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Ready to process queued installs" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					_logger.log( SharedConstants.LOGINFO, "notifyDownloadProcessingState - notifying install manager to start processing pending installs (if any)" );
					// A successful download cycle starts the install cycle (30). A failed one ends
					// the whole sync.
					InstallManager.notifyListener( 30 );					
					break;
					
				case 42:	
					_logger.log( SharedConstants.LOGINFO, "notifyDownloadProcessingState - download process FAILED" );

					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );

					_logger.log( SharedConstants.LOGINFO, "Done processing queued downloads - ended with error(s)" );

					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the application download processing state. 
	 * @return processing state integer
	 */
	public static int getDownloadProcessingState() {
		return _downloadState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedDownload() {
		return _downloadState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isDownloadProcessingComplete() {
		return ( (_downloadState == -1) || (_downloadState == 42 ) || (_downloadState == 41) );
	}

	/**
	 * Update the processing state for the app request cycle.
	 * @param state
	 */
	public static void notifyRequestProcessingState( int state ) {
		synchronized ( _requestLock ) {
			_requestState = state;
		}
	}
	
	/**
	 * Get the app request processing state. 
	 * @return processing state integer
	 */
	public static int getRequestProcessingState() {
		return _requestState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedRequest() {
		return _requestState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isRequestProcessingComplete() {
		return ( (_requestState == -1) || (_requestState == 52 ) || (_requestState == 51) );
	}
	
	/**
	 * Update the processing state for the device status cycle.
	 * @param state
	 */
	public static void notifyDeviceStatusProcessingState( int state ) {
		synchronized ( _deviceStatusLock ) {
			_deviceStatusState = state;

			switch ( state ) {
				case 61:
					_logger.log( SharedConstants.LOGINFO, "notifyDeviceStatusProcessingState - device status SUCCESS" );
					break;
					
				case 62:
					_logger.log( SharedConstants.LOGINFO, "notifyDeviceStatusProcessingState - device status FAILED" );
					break;
			}
		}
	}
	
	/**
	 * Get the device status processing state. 
	 * @return processing state integer
	 */
	public static int getDeviceStatusProcessingState() {
		return _deviceStatusState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedDeviceStatus() {
		return _deviceStatusState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isDeviceStatusProcessingComplete() {
		return ( (_deviceStatusState == -1) || (_deviceStatusState == 62 ) || (_deviceStatusState == 61) );
	}
	
	
	/**
	 * Update the processing state for the grant payload cycle.
	 * @param state
	 */
	public static void notifyGrantPayloadProcessingState( int state ) {
		synchronized ( _grantPayloadLock ) {
			_grantPayloadState = state;
			
			switch ( state ) {
				case 71:
					_logger.log( SharedConstants.LOGINFO, "notifyGrantPayloadProcessingState - grant payload SUCCESS" );
					
					// The ack is sent before the payload is processed, and its result does not
					// gate processing. isProcessingComplete does not look at the ack state.
					sendGrantPayloadAcknowledgement();
					
					try { 
						processDrmPayload();
					} catch ( DrmProcessException e ) {
						_logger.log( SharedConstants.LOGERR, "notifyGrantPayloadProcessingState - error - processing of grant payload FAILED" );
						notifyProcessingState( 3 );
					}
					break;
					
				case 72:
					_logger.log( SharedConstants.LOGERR, "notifyGrantPayloadProcessingState - grant payload FAILED" );
					notifyProcessingState( 3 );
					break;
			}
		}
	}
	
	/**
	 * Get the grant payload processing state. 
	 * @return processing state integer
	 */
	public static int getGrantPayloadProcessingState() {
		return _grantPayloadState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedGrantPayload() {
		return _grantPayloadState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isGrantPayloadProcessingComplete() {
		return ( (_grantPayloadState == -1) || (_grantPayloadState == 72 ) || (_grantPayloadState == 71) );
	}
	
	
	/**
	 * Update the processing state for the grant payload ack cycle.
	 * @param state
	 */
	public static void notifyGrantPayloadAckProcessingState( int state ) {
		synchronized ( _grantPayloadAckLock ) {
			_grantPayloadAckState = state;
			
			switch ( state ) {
				case 81:		
					_logger.log( SharedConstants.LOGINFO, "notifyGrantPayloadAckProcessingState - grant payload acknowledgement SUCCESS" );
					_wasGrantPayloadAckSuccessful = true;
					break;
					
				case 82:
					_logger.log( SharedConstants.LOGERR, "notifyGrantPayloadAckProcessingState - grant payload acknowledgement FAILED" );
					_wasGrantPayloadAckSuccessful = false;
					break;
			}
		}
	}
	
	/**
	 * Get the grant payload acknowledgement processing state. 
	 * @return processing state integer
	 */
	public static int getGrantPayloadAckProcessingState() {
		return _grantPayloadAckState;
	}
	
	/**
	 * Have we processed anything yet?
	 * @return boolean
	 */
	public static boolean haveProcessedGrantPayloadAck() {
		return _grantPayloadAckState != -1;
	}
	
	/**
	 * Have we processed this step yet?
	 * @return boolean
	 */
	public static boolean isGrantPayloadAckProcessingComplete() {
		return ( (_grantPayloadAckState == -1) || (_grantPayloadAckState == 82 ) || (_grantPayloadAckState == 81) );
	}
	
	/**
	 * Set whether ACK command was successful.
	 */
	public static void _setGrantPayloadAckSuccessful( boolean wasSuccessful ) {
		_wasGrantPayloadAckSuccessful = wasSuccessful;
	}

	/**
	 * Was the ACK command successful?
	 * @return
	 */
	public static boolean _wasGrantPayloadAckSuccessful() {
		return _wasGrantPayloadAckSuccessful; 
	}
	

	/**
	 * Update the overall processing state for the payload cycle. Note, this method
	 * is synchronized.
	 * 
	 * @param processingState
	 */
	public static void notifyProcessingState( int processingState ) {
		// A step that fails sends 3 and ends the cycle at once. A step that succeeds sends 2, but
		// the cycle ends only when every tracked step is finished. Other values, such as -1 from
		// resetAllProcessingStates, are only stored.
		synchronized ( _processingLock ) {
			_processingState = processingState;
			
			// on failure or completion, notify listeners and release the run cycle
			switch ( _processingState ) {
				case 3:
					// send a failure notification if ANY of the processing fails
					sendDrmCompleteNotification( 5 );
					
					// clear any previous grant list objects
					_rmsVinGrantList = null;
				
					// release control of multiple thread process execution
					setProcessing( false );
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "DRM Sync process complete - for this cycle - finished with errors" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					// setProcessing(false) must come before this call, because otherwise the run
					// loop would see isProcessing and skip the new request. A shoulder tap
					// recorded during the failed cycle starts a fresh external run straight away.
					if(hasPendingShoulderTap()) {
						// The re-run is marked as a wireless ack, so when it completes
						// successfully it sends the uplink completion message at 3179.
						setWirelessAck( true );
						process( TYPE_EXTERNAL_SYNC );
					}
					
					break;
			
				case 2:
					// only finish the cycle once every processing step is complete
					if ( !isProcessingComplete() ) {
						break;
					}
					
					sendDrmCompleteNotification( 4 );

					// The uplink completion message goes out only for runs flagged by
					// setWirelessAck(true). dataReceived clears the flag, so runs started by
					// ignition never send it.
					if(isWirelessAck()) {
						_logger.log( SharedConstants.LOGLVL, "Acknowledgement sent for the should tap" );
						sendCompleteUplinkMessage();
						
					} else {
						_logger.log( SharedConstants.LOGLVL, "Ignition cycle doesnt need acknowledgement" );
						
					}
					
					// delete any previous RMS that has been used to store the payload
					_logger.log( SharedConstants.LOGLVL, "notifyProcessingState - preparing to delete payload record store" );
					// The payload store is deleted only on success. After a failure it stays on
					// disk, and only the in-memory copy is dropped. So the next init after a
					// restart reloads it and takes the recovery path in findExistingGrantList.
					if ( DrmPayloadStore.hasRecordStore() ) { 
						_logger.log( SharedConstants.LOGLVL, "notifyProcessingState - before delete payload record store" );
						DrmPayloadStore.deletePayloadStore(); 
						_logger.log( SharedConstants.LOGLVL, "notifyProcessingState - after delete payload record store" );
					}
					
					// clear any previous grant list objects
					_rmsVinGrantList = null;
					
					// release control of multiple thread process execution
					_logger.log( SharedConstants.LOGINFO, "notifyProcessingState - before setting isProcessing to false" );
					setProcessing( false );
					
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "DRM Sync process complete - for this cycle" );
					_logger.log( SharedConstants.LOGINFO, "-=-================-=-" );
					_logger.log( SharedConstants.LOGINFO, "-==-" );
					
					// Unlike the failure path, this re-run leaves the wireless ack flag as it was.
					if(hasPendingShoulderTap()) {
						process( TYPE_EXTERNAL_SYNC );
					}
					
					break;
			}
		}
	}
	
	/**
	 * Get the payload processing state.
	 * @return processing state integer
	 */
	public static int getProcessingState() {
		return _processingState;
	}
	
	/**
	 * Reset all of the processing states prior to a new job cycle.
	 */
	public static void resetAllProcessingStates() {
		// None of the notify methods act on -1, so this only stores the value. Grant payload state
		// is not reset here and keeps its last value, and isProcessingComplete does not consult
		// it.
		notifyProcessingState( -1 );
		
		notifySubscriberProcessingState( -1 );
		notifySubscriberUpdateProcessingState( -1 );
		notifyUninstallProcessingState( -1 );
		notifyInstallProcessingState( -1 );
		notifyDownloadProcessingState( -1 );
		notifyRequestProcessingState( -1 );
		notifyDeviceStatusProcessingState( -1 );
		notifyGrantPayloadAckProcessingState( -1 );

	}
	
	/**
	 * Check to see if DRMSync has started any processing, of any kind. 
	 * @return false if not processing, or true if some processing has started
	 */
	public static boolean haveProcessedSomething() {
		// Device status, grant payload and ack states are not counted here.
		if ( haveProcessedSubscriber() || haveProcessedSubscriberUpdate() ||
				haveProcessedUninstall() || haveProcessedInstall() || 
				haveProcessedDownload() || haveProcessedRequest() ) {
			
			_logger.log( SharedConstants.LOGLVL, "haveProcessedSomething() - check to see DRMSync has started any processing - have we processed anything? [true]" );
			return true;
		} else {
			_logger.log( SharedConstants.LOGLVL, "haveProcessedSomething() - check to see DRMSync has started any processing - have we processed anything? [false]" );
			return false;
		}
	}

	/**
	 * Check to see if DRMSync is done processing this run. 
	 * @return true if every processing step is complete or not started, or false otherwise.
	 */
	public static boolean isProcessingComplete() {
		_logger.log( SharedConstants.LOGLVL, "isProcessingComplete() - check to see DRMSync is done processing this run" );
		
		// Device status, grant payload and ack states are left out, so their outstanding replies
		// never hold the cycle open.
		if ( isSubscriberProcessingComplete() && isSubscriberUpdateProcessingComplete() &&
				isUninstallProcessingComplete() && isInstallProcessingComplete() && 
				isDownloadProcessingComplete() && isRequestProcessingComplete() ) {
			
			_logger.log( SharedConstants.LOGLVL, "isProcessingComplete() - check to see DRMSync is done processing this run - is processing complete? [true]" );
			return true;
		} else {
			_logger.log( SharedConstants.LOGLVL, "isProcessingComplete() - check to see DRMSync is done processing this run - is processing complete? [false]" );
			return false;
		}
	}
	
	/**
	 * Thread that delivers a processing state to a callback.
	 *
	 */
	class DrmProcessingStatusCallbackThread extends Thread {
		
		protected int _statusCode;
		protected DrmProcessingStateCallback _callback;
		
		public DrmProcessingStatusCallbackThread( DrmProcessingStateCallback dpsc, int statusCode ) {
			_callback = dpsc;
			_statusCode = statusCode;
		}

		@Override
		public void run() {
			// The state is delivered on this separate thread, so the callback chain runs off the
			// thread that reported it.
			_callback.updateProcessingState( _statusCode );
		}
		
	}
	
	/**
	 * Called by the AppManager instance with an app state change; nothing is done here.
	 * @param state
	 * @param appId
	 * @param reason
	 */
	public void updateAppstate(int state, String appId, String reason)
	{
	}

	/**
	 * Write access to the download folder is requested again when it is revoked.
	 */
	public void downloadFolderWriteAccessRevoked() {
		BaseRequest.getDownloadFolderAccess();
	}


}
