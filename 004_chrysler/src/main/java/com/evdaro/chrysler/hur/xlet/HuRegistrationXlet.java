/*
 * Runs the head-unit registration app through the Xlet lifecycle. initXlet stores the context,
 * logs the version from a bundled properties file, creates the speed-lockout singleton, reads MTS
 * properties and loads the saved registration status. If the registration check returns true, it
 * destroys itself and returns before any display setup. Otherwise it binds the LWUIT Display to
 * the xlet's container, and startXlet later queues the loading screen on that Display. destroyXlet
 * writes the status list and registration info back to the record store, so both early exits in
 * initXlet also persist state.
 */
package com.evdaro.chrysler.hur.xlet;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.hur.communications.HuRegistrationManager;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.gui.screen.HURLoadingScreen;
import com.evdaro.chrysler.hur.gui.screen.SpeedLockoutObject;
import com.sun.lwuit.Display;

import java.awt.Container;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class HuRegistrationXlet implements Xlet{
    
    	public static final String TAG = "HuRegistrationXlet"; 
	/**
	 * Static so that the static getContext path and the instance lifecycle methods share one
	 * tagged logger.
	 */
	protected static Logger _logger = Log.createLogger(TAG);

	/**
	 * Application ID for HUR
	 */
	private static final String APPID_HUREG = "YOUR_APP_ID";
	
	/**
	 * HUR's XletContext
	 */
	private static XletContext _context = null;
        
        /**
         * Set in initXlet from HuRegistrationManager.isRegistrationShow(); when true, no UI is
         * built.
         */
        boolean isRegistered = false;         
       
        
	/**
	 * Gets HUR's XletContext
	 * 
	 * @return HUR's XletContext
	 */
	public static XletContext getContext() {
		// Returns null until initXlet has run; static so other classes can reach the context
		// without a reference to this xlet.
		return _context;
	}

	/***************************************************************************
	 * HuRegistrationXlet implements Xlet
	 **************************************************************************/
	
	/* (non-Javadoc)
	 * @see javax.microedition.xlet.Xlet#initXlet(javax.microedition.xlet.XletContext)
	 */
	public void initXlet(XletContext context) throws XletStateChangeException {
		_logger.debug(TAG + " - initXlet - at start");

		// Save the context
		_context = context;
		_logger.debug(TAG + " - Reading App version from Properties File."); 
		//Read the Application version
		readXletPropertiesFile();
		
		//Listen for Speed lockout events
		_logger.debug("Registering Speedlockout");
		// The returned instance is discarded; the call only makes sure the singleton exists before
		// any screen is shown.
		SpeedLockoutObject.getInstance();
		
		// Read the MTS properties file.
		MTSManager.readPropertiesFile();

		//Read Registration status from RMS
		_logger.debug(TAG + " - Reading Registration stage from RMS");
		HuRecordStoreManager.loadRegStatusList();
                isRegistered = HuRegistrationManager.isRegistrationShow(); 
                
                _logger.debug(TAG + " - isRegistered (True/False)----->" +isRegistered );
                if(isRegistered ){
                    _logger.debug(TAG + " - isRegistered ---> True, destroying Xlet" );
                    // Saves the status and info through destroyXlet, then returns without
                    // initializing Display, so no screen is set up on this path.
                    destroyXlet(true);
                    return;
                }		
                _logger.debug(TAG + " - isRegistered ---> False, moving ahead to display Loading Screen" );
                 
                
                // Init the LWUIT Display
		try {
			// Get the xlet's container and show it		
			Container c = context.getContainer();			
			// The container is made visible before Display.init binds LWUIT to it.
			c.setVisible(true);
			

			// Init the display with the xlet's container
			Display.init(c);
                        Display.getInstance().setPureTouch(true);   
                        Display.getInstance().setThirdSoftButton(false);
                        
			_logger.debug(TAG + " - Applying Theme");
		} catch (UnavailableContainerException ex) {
			_logger.error("UnavailableContainerException occured " + ex);
                        destroyXlet(true);
                        // The status is persisted first, then the exception tells the Xlet manager
                        // that initialization failed.
                        throw new XletStateChangeException(ex.getMessage());
		}
               
		_logger.debug(TAG + " - initXlet - at end");		
	}

	/* (non-Javadoc)
	 * @see javax.microedition.xlet.Xlet#startXlet()
	 */
	public void startXlet() throws XletStateChangeException {
		_logger.debug(TAG + " - startXlet - at start");
		
		// callSerially runs the Runnable on LWUIT's event thread, so the screen is built there
		// rather than on the lifecycle thread.
		Display.getInstance().callSerially(new Runnable() {
				public void run() {
                                    _logger.debug(TAG + " - Display loading screen" );
					// Show the Loading Screen
					new HURLoadingScreen().show();
				}
			});

                
		_logger.debug(TAG + " - startXlet - at end");
	}

	/* (non-Javadoc)
	 * @see javax.microedition.xlet.Xlet#pauseXlet()
	 */
	public void pauseXlet() {
	}

	/* (non-Javadoc)
	 * @see javax.microedition.xlet.Xlet#destroyXlet(boolean)
	 */
	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		_logger.debug(TAG + " - destroyXlet - stopping HURegistration app - save/close the status keystore");

		// Save the registration status and info when the Xlet is being destroyed
                HuRecordStoreManager.saveRegStatusList();                
                // Both saves run whatever the unconditional flag says, and no
                // XletStateChangeException is thrown here, so destruction is never refused.
                HuRecordStoreManager.saveRegistrationInfo();
		

		_logger.debug(TAG + " - destroyXlet - at end");
	}
        
      /**
         * This method reads the Xlet properties file and logs the
         * Application version found in it
         */
        public void readXletPropertiesFile()
    {
        InputStream is = null;
        try{
            is = HuRegistrationXlet.class.getResourceAsStream("/xlet.properties");
            Properties prop = new Properties();
            prop.load(is);

            // getProperty returns null when the key is absent, and the log then shows "null" as
            // the version.
            String ver = prop.getProperty("xlet.version");

            _logger.debug(TAG + "HU Registration App version is: "+ver);
        }catch (Exception e)
        {
            _logger.debug(TAG + "Failed to read App version from xlet properties file.");
        }finally
        {
            // The stream is closed only if it was opened; close failures are ignored because this
            // method only logs the version.
            if(is != null)
            {
                try{
                    is.close();
                }catch (Exception e)
                {
                }
            }
        }
        _logger.debug(TAG + "Finished reading App version from xlet properties file.");

    }

}
