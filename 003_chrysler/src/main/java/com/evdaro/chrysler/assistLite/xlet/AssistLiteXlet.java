/*
 * Starts the assist application: on initialization it hands the platform's container to LWUIT's
 * Display, applies the theme and queues the first screen. The application manager drives the
 * lifecycle, and initXlet stores the context in a static field that getContext reads. pauseXlet
 * and destroyXlet set the shared static paused flag, startXlet clears it, and isPaused exposes it
 * to other code.
 */
package com.evdaro.chrysler.assistLite.xlet;

import com.evdaro.chrysler.assistLite.gui.AssistLiteScreenManager;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Display;

import java.awt.Container;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

import kona.logger.Log;
import kona.phone.Phone;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

public class AssistLiteXlet implements Xlet {

	public static final String TAG = "AssistLiteXlet";
	public static final Level LOGLVL = Level.DEBUG;

	// Is xlet either paused or destroyed?
	private static boolean paused = false;

	private static XletContext _context = null;

	public static XletContext getContext() {
		return _context;
	}

	public static Phone phone;
	
	protected static Logger _logger = Log.createLogger(TAG);

	public AssistLiteXlet() {
	}


	private void startAssist() {
		ResourceManager.ApplyTheme();
		
		// Just for debug
		System.out.println("Start making call via Bluetooth");

		// Screen loading is queued with callSerially, so it runs on the LWUIT event dispatch
		// thread rather than on the calling thread.
		Display.getInstance().callSerially(new Runnable() {
			@Override
			public void run() {
				System.out
						.println("Display.getInstance().callSerially - IN screen loading");

				AssistLiteScreenManager scrMgr = AssistLiteScreenManager
						.getInstance();
				scrMgr.gotoScreen(0);

				System.out
						.println("Display.getInstance().callSerially - after screen loading");
			}
		});

	}

	@Override
	public void destroyXlet(boolean arg0) throws XletStateChangeException {
		paused = true;

	}

	@Override
	public void initXlet(XletContext arg0) throws XletStateChangeException {
		_logger.log(LOGLVL, "initXlet - at start");
		// Stored before the container is requested, so getContext returns it even if
		// initialization later fails.
		_context = arg0;

		try {
			_logger.log(LOGLVL, "initXlet - VKB Initialized");
              
            final Container c = arg0.getContainer();
            c.setVisible(true);
                        
            // Display.init must come before the Display.getInstance calls below and before
            // startAssist, which also uses the Display.
            Display.init( c );
            Display.getInstance().setPureTouch(true);
            Display.getInstance().setThirdSoftButton(false);

		} catch (UnavailableContainerException ex) {
			ex.printStackTrace();
			_logger.error("AssistLiteXlet initXlet - UnavailableContainerException" + ex.getMessage());
			// When no container is available, destroyXlet marks the xlet paused before the
			// exception tells the application manager that initialization failed.
			destroyXlet(true);
			throw new XletStateChangeException(ex.getMessage());
		}

		// Reached only when the container was obtained, because the catch block throws.
		startAssist();

		_logger.log(LOGLVL, "initXlet - at end");
	}

	@Override
	public void pauseXlet() {
		paused = true;

	}

	@Override
	public void startXlet() throws XletStateChangeException {
		_logger.log(LOGLVL, "startXlet - at start");

		paused = false;
		
		_logger.log(LOGLVL, "startXlet - at end");
	}

	public static void startXletTerminationSequence() 
	{
	    	
	}

	
	public static boolean isPaused() {
		return paused;
	}
}
