/*
 * Runs the DRM Sync services as an Xlet. initXlet keeps the context in a static field and gets the
 * IXC registry. It builds the notification service, gives both to DrmManager, and starts the
 * DrmManager singleton on a background thread at priority 4. startXlet and pauseXlet do nothing.
 * destroyXlet interrupts and cleans DrmManager, then tears down the event handler listener. The
 * static launchDrmInstaller reads the context saved by initXlet, so it can only shut this app down
 * and start the installer after initXlet has run.
 */
package com.evdaro.chrysler.drm.xlet;

import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmProcessException;
import com.evdaro.chrysler.drm.ixc.DrmNotificationManagerServiceImpl;
import com.evdaro.chrysler.drm.sdp.ProjectDrmFactory;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.microedition.xlet.ixc.IxcRegistry;

import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.logger.Log;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

/**
 * DrmSyncXlet manages the startup, shutdown of all DRM Sync services.
 * 
 */

public class DrmSyncXlet implements Xlet
{
    public static final String TAG = "DrmSyncXlet";
    protected static Logger _logger = Log.createLogger(TAG);
    public static final Level LOGLVL = Level.INFO;
    /**
     * Static so the static launchDrmInstaller can reach them; both stay null until initXlet
     * assigns them.
     */
    private static IxcRegistry _registry = null;
    private static DrmNotificationManagerServiceImpl _drmNotifyService;
    private Thread _drmThread;
    private static XletContext _context = null;

    public void initXlet(XletContext context)
	    throws XletStateChangeException {
	_logger.log(LOGLVL, "-==-");
	_logger.log(LOGLVL, "-=-=======================-=-");
	_logger.log(LOGLVL, "DRM Sync - app is starting");
	_logger.log(LOGLVL, "-=-=======================-=-");
	_logger.log(LOGLVL, "-==-");

	long startMillis = System.currentTimeMillis();
	_logger.log(LOGLVL, "initXlet - at start - start millis ["
		+ startMillis + "]");

	//
	// Initialize the Xlet
	//
	_context = context;
	_registry = IxcRegistry.getRegistry(_context);

	_drmNotifyService = new DrmNotificationManagerServiceImpl(_registry);

	// Start the DrmManager on its own thread
	_logger.log(LOGLVL, "initXlet - start for thread");
	// The registry and notification service are set on DrmManager before its instance is fetched
	// and handed to the thread.
	DrmManager.setRegistry(_registry);
	DrmManager.setDrmNotificationService(_drmNotifyService);
	_drmThread = new Thread(DrmManager.getInstance());
	_drmThread.setName("thread-DrmManager");
	_drmThread.setPriority(4);
	_drmThread.start();

	long endMillis = System.currentTimeMillis();
	long elapsed = endMillis - startMillis;
	// Flags a slow start when more than 10000 ms pass, so an elapsed time of 12000 logs true and
	// one of 10000 logs false.
	_logger.log(LOGLVL, "initXlet - at end "
		+ "- end millis [" + endMillis + "] " + ":: elapsed miilis ["
		+ elapsed + "] " + "- greater than 10 secs? ["
		+ ((elapsed > 10000) ? "true" : "false") + "]");
    }

    /**
     * A lifecycle no-op, because all startup work, including starting the thread, happens in
     * initXlet.
     */
    public void startXlet() throws XletStateChangeException {
	return;
    }

    public void pauseXlet() {
	return;
    }

    public void destroyXlet(boolean unconditional)
	    throws XletStateChangeException {
	long startMillis = System.currentTimeMillis();
	_logger.log(LOGLVL, "destroyXlet - at start - startMillis ["
		+ startMillis + "]");
	// Any Throwable from these teardown steps is logged and swallowed, so destroyXlet does not
	// throw from them and the end timing is still logged.
	try {
	    DrmManager.interrupt();
	    DrmManager.clean();

	    ProjectDrmFactory.getDrmEventHandlerListener().destroy();

	} catch (Throwable t) {
	    _logger.info("DrmSyncXletdestroyXlet - received Throwable", t);
	}

	long endMillis = System.currentTimeMillis();
	long elapsedMillis = endMillis - startMillis;
	_logger.log(LOGLVL, "destroyXlet - at end  "
		+ "- endMillis [" + endMillis + "] " + "- elapsedMillis ["
		+ elapsedMillis + "]");
    }

    /**
     * Shut down DRM Sync and start up the DrmInstaller Application
     */
    public static void launchDrmInstaller() throws DrmProcessException
    {
	// The work runs on a new thread, so the caller returns at once and any failure is only logged,
	// never thrown.
	Thread launchDrmInstallerThread = new Thread()
	{
	    public void run()
	    {
		_logger.log(LOGLVL,
			"launchDrmInstaller - before notifying DRMSync to shut itself down");
		// The context is null if initXlet has not yet run, and then nothing is started.
		if (_context != null)
		{
		    // This app announces it is destroyed first, and only then asks AppManager to start the
		    // installer.
		    _context.notifyDestroyed();

		    try
		    {
			_logger.log(LOGLVL,
				"launchDrmInstaller - before launching DrmInstaller");
			// Starts the app by this fixed identifier with an empty second argument.
			AppManager
				.getInstance()
				.startApp(
					"DE041BFA-1818-4EDE-9761-3168B3D7CC3D",
					"");

			_logger.log(
				LOGLVL,
				"launchDrmInstaller - after launching DrmInstaller - SUCCESS");
		    }
		    catch (AppManagerException ame)
		    {
			_logger.log(
				LOGLVL,
				"launchDrmInstaller - ERROR - unable to launch DrmInstaller - received AppManagerException");
		    }
		}
		else
		{
		    _logger.log(
			    LOGLVL,
			    "launchDrmInstaller - ERROR - unable to launch DrmInstaller - XletContext was null");
		}
	    }
	};
	launchDrmInstallerThread.setName("thread-launch-DrmInstaller");
	launchDrmInstallerThread.setPriority(4);
	launchDrmInstallerThread.start();
    }
}
