/*
 * Acts as the storefront's xlet entry point. initXlet stores the context and binds the LWUIT
 * Display to the xlet container. It then reads the bundled properties and fills DataManager,
 * either from the vehicle config or from the DRM start arguments. startXlet shows the loading
 * screen once, and destroyXlet unregisters the shared DRM listener. The context, registry, logger
 * and listener are static so other classes can reach them through the getters, and the static
 * helpers chain to other apps on background threads. initXlet must run before processDRM, which
 * reads the stored context.
 */
package com.evdaro.chrysler.storefront.xlet;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.VehicleConfig;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.gui.screen.StorefrontLoadingScreen;
import com.evdaro.chrysler.storefront.ixc.StorefrontDrmNotificationListener;
import com.sun.lwuit.Display;

import java.awt.Container;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.microedition.xlet.ixc.IxcRegistry;

import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

public class StorefrontXlet implements Xlet {
	private static final String APPID_REGISTRATION = "A7A4B215-9B5A-7DAA-457C-15545178E72F";
	private static final String APPID_WALLET = "462794c1-7b04-4771-b790-fca684be95eb";

    private static final String APPID_ASSIST = "3bbeae36-1542-11e1-b393-31614824019b";
    /**
     * Holds "NOT SET" until readXletPropertiesFile runs. It then becomes the xlet.appId value, or
     * null if the file loads but lacks that key. A failed load leaves the old value.
     */
    public static String AppId = "NOT SET";

	private static IxcRegistry _registry = null;

	private static XletContext _context = null;

	/**
	 * Set on the first loadConfig attempt even when VehicleConfig.loadConfig returns null, so a
	 * later call never retries.
	 */
	private boolean _configLoaded = false;

	/**
	 * Guards startXlet so the loading screen is built only on the first start. Later starts, such
	 * as after a pause, leave the current screen in place.
	 */
	private boolean _appStarted = false;
	
	/**
	 * Created once at class load and shared through getDrmListener; destroyXlet unregisters this
	 * same instance from DrmNotificationManager.
	 */
	private static StorefrontDrmNotificationListener _DrmSynclistener = new StorefrontDrmNotificationListener();
	
	protected static Logger _logger = null;
	
	static {
		// Log.getInstance is called before the logger is created, so the static logger is ready
		// before any instance or static method below logs.
		Log.getInstance();
		_logger = Log.createLogger("StorefrontXlet");
	}
	
	public static XletContext getContext() {
		return _context;
	}
	
	public static StorefrontDrmNotificationListener getDrmListener() {
		return _DrmSynclistener;
	}
	
	/**
	 * Reads /xlet.properties from the class path. If the resource is missing, the stream is null
	 * and load throws. That exception is only logged, so the software version and AppId keep their
	 * previous values and init carries on.
	 */
	public void readXletPropertiesFile() {
		InputStream is = null;
		try {

			is = StorefrontXlet.class.getResourceAsStream("/xlet.properties");
			Properties prop = new Properties();
			prop.load(is);
			

			String ver = prop.getProperty("xlet.version");
			_logger.debug("App version : " + ver);
			// A missing xlet.version key passes null to DataManager here.
			DataManager.setSoftwareVersion(ver);
			
			AppId = prop.getProperty("xlet.appId");

		} catch (Exception e) {
			_logger.error("Failed to read from xlet properties file.");
		} finally {
			// Closing happens in finally so the stream is released whether or not loading
			// succeeded; errors from close are ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		_logger.debug("finished reading xlet properties file.");
	}
	

	
	/**
	 * launches the assist xlet on a separate thread.
	 * 
	 */
	public static void launchAssist() {
		// Chaining runs on its own thread so this method returns at once. A failure is logged on
		// that thread and never reaches the caller.
		Thread thread = new Thread() {
			public void run() {
				try {
					AppManager.getInstance().chain(APPID_ASSIST);
					_logger.debug("launchAssist() chained.");
				} catch (AppManagerException e) {
					_logger.error("Error starting assist", e);
				}
			}
		};
		thread.start();
	}
	

	
	/**
	 * launches the registration xlet on a separate thread.
	 * 
	 */
	public static void launchRegistration() {
		// Same pattern as launchAssist: the caller returns at once, and a chain failure is only
		// logged.
		Thread thread = new Thread() {
			public void run() {
				try {
					AppManager.getInstance().chain(APPID_REGISTRATION);
					_logger.debug("launchRegistration() chained.");
				} catch (AppManagerException e) {
					_logger.error("Error starting registration", e);
				}
			}
		};
		thread.setName("LaunchRegThread");
		thread.start();
	}
	

			
        /**
         * Copies values from the vehicle config file into MTSManager and DataManager. Each value
         * is applied only when its has-check passes. The MTS address, VIN and MEID are also
         * skipped when empty, while the uConnect and email ids are set even when empty.
         */
        public void loadConfig()
        {
        	if (_configLoaded)
        		return; //allow no more than one config load.
        		
            VehicleConfig c = VehicleConfig.loadConfig();
            _configLoaded = true;
            if (c != null) {
                if (c.hasMTSServer()) {
                	String s = c.getMTSServer();
                	if (s.length() > 0) {
                		_logger.debug("settings MTS base addr: " +s);
                		MTSManager.setBaseServerAddress(s);
                	}
                }
                
                if (c.hasUConnect()) {
                	String s = c.getUConnect();
                	_logger.debug("setting uConnectId: " + s);
                	DataManager.setUConnectId(s);
                }
                if (c.hasEmailId()) {
                	String s = c.getEmailId();
                	_logger.debug("setting emailID: " + s);
                	DataManager.setEmailId(s);
                }
                
                if (c.hasVin()) {
	                String s = c.getVin();
	                if (s.length() > 0) {
		                _logger.debug("setting VIN: " + s);
	                	DataManager.setVin(s);
	                	
	                	// Reading the value back after the set logs what DataManager actually
	                	// stored.
	                	_logger.debug("getVin() reports: " + DataManager.getVin());
	                }
                }
                
                if (c.hasMEID()) {
	                String s = c.getMEID();
	                if (s.length() > 0) {
		                _logger.debug("setting MEID: " + s);
	                	DataManager.setMeid(s);
	                	
	                	_logger.debug("getMeid() reports: " + DataManager.getMeid());
	                }
                }
                
            }
	            
        }

		/**
		 * Reads the startArgs xlet property, expected to be a TreeMap whose "drm" entry is another
		 * TreeMap holding accountDN and emailID. It needs _context, which initXlet sets. Any
		 * failure, including a ClassCastException when the values have other types, is logged
		 * rather than thrown, so init continues.
		 */
		public void processDRM() { //attempt to find the required startargs for DRM info.
			
	    	_logger.debug("getting startargs");       
	        try
	        {
	            TreeMap MappedArgs = (TreeMap) _context.getXletProperty("startArgs");
	    
	            if (MappedArgs != null && MappedArgs.size() != 0)                  
	            {
	                System.out.println(MappedArgs.toString());
	                _logger.debug("Storefront: Received some startargs! Args are:" + MappedArgs.toString());
	                
	                TreeMap drm = (TreeMap)MappedArgs.get("drm");
	                if (drm != null)
	                {
	                	_logger.debug("Storefront: Received some startargs! Args are:" + drm.toString());
	
	                	String id = (String) drm.get("accountDN");
	                	String emailId = (String)drm.get("emailID");	
	                    // Both ids are stored only when accountDN exists; emailID may still be
	                    // null here and is passed on as is.
	                    if (id != null) 
	                    {
	                    	_logger.debug("got uConnectId: " + id);
	                    	_logger.debug("got emailID: " + emailId);
	                    	// Example: accountDN "defaultuser" matches whatever its case and is
	                    	// stored as an empty uConnect id, the same as having no account.
	                    	if(id.compareToIgnoreCase("DefaultUser") == 0) {
		                		//Invalid accountDN.
	                    		id = "";
	                    	}
	                    	DataManager.setUConnectId(id);
	                    	DataManager.setEmailId(emailId);
	                    }
	                }
	                else
	                {
	                	_logger.debug("DRM startArg is null");
	                }
	
	            }
	            else
	            {
	                _logger.debug("Storefront: startXlet received no startargs");
	            }
	        }catch(Throwable e){
	        	_logger.error("unexpected exception", e);
	        }
			
			
		}

	
        /**
         * Order matters here. The context is stored first because processDRM and getContext read
         * it, and the Display is bound to the container before any form can be shown. In the
         * emulator the config is always loaded. On a device the config file wins when present;
         * otherwise the head unit MEID is stored and the DRM start arguments supply the account.
         */
        public void initXlet(XletContext context) throws XletStateChangeException
        {
        	
        	_logger.debug("Storefront: initXlet.");
            _context = context;
            _registry = IxcRegistry.getRegistry(context);
        	
            _logger.debug("Storefront: before try.");
            try
            {
                Container c = context.getContainer();
                c.setVisible(true);
                Display.init(c);
                Display.getInstance().setPureTouch(true); //ensure proper touch screen mode.
                Display.getInstance().setThirdSoftButton(false); //disable the third softbutton.
                _logger.debug("VKB Initialized");
                
                MTSManager.readPropertiesFile();//read properties.

                readXletPropertiesFile();
                if (PlatformInfo.isRunningInEmulator()) {
                	_logger.debug("Running under the simulator, so loading config");
                	loadConfig(); //read the config file in case running in emulator.
                } else {
                	if (VehicleConfig.isConfigPresent())
                		loadConfig();                	
                	else {  //not loading config, so must check DRM.
                		// Only this path takes the MEID from the head unit; the config path sets
                		// it only if the config has a non-empty MEID.
                		DataManager.setMeid(HuCommon.getMEID());
                		processDRM();
                	}
                }
            } 
            catch (UnavailableContainerException ex)
            {
                _logger.error("UnavailableContainerException", ex);
                // Without a container initXlet fails; after the other abort path it still returns
                // normally.
                destroyXlet(true); //abort the app if this doesn't work at all.
                throw new XletStateChangeException(ex.getMessage());
            }
            catch(Throwable t) {
                _logger.error("unknown error in initXlet", t);
                destroyXlet(true); //abort the app if this doesn't work at all.            	
            }
            
            _logger.debug("Storefront: initXlet finished.");
            

        }

        public void pauseXlet()
        {
        }

        /**
         * The first call shows the loading screen. pauseXlet does nothing, so a later call after a
         * pause only logs and keeps the existing UI.
         */
        public void startXlet() throws XletStateChangeException
        {
        	if(!_appStarted) {
        		_logger.debug("calling InitStorefront.");
        		initStorefront();
        		_logger.debug("finished InitStorefront.");
           		_appStarted = true;
        	}
        	else
        		_logger.debug("Storefront: startXlet skipped init.");

        }

        /**
         * Only unregisters the DRM listener. The unconditional flag is not read and nothing is
         * thrown here, so both abort paths in initXlet go on to their next step.
         */
        public void destroyXlet(boolean unconditional) throws XletStateChangeException {
        	
        	if(getDrmListener() != null)
        		DrmNotificationManager.unregister(getDrmListener());
       	
        }



		
		private void initStorefront()
		{
			// The loading screen takes over from here; startXlet is the only caller in this class.
			new StorefrontLoadingScreen().show();
		}
		

}
