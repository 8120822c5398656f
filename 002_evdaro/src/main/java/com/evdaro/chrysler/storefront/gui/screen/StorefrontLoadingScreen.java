/*
 * Runs the startup sequence behind a please-wait animation. Once shown, it requests bundle
 * discovery; when the bundles arrive it stores them and requests the vault. When the vault is
 * present it may offer registration, registers the DRM listener on real hardware, waits for the
 * theme and then moves to the main screen. Each failed request is retried, and the fourth
 * consecutive failure shows an alert and destroys the xlet. The _sync monitor links themeLoaded
 * and updateVault, while the lockout listener switches to or away from the speed lockout screen.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManager;
import com.evdaro.chrysler.storefront.communications.DiscoveryRequestCallback;
import com.evdaro.chrysler.storefront.communications.MTSDiscoveryRequest;
import com.evdaro.chrysler.storefront.communications.MTSVaultRequest;
import com.evdaro.chrysler.storefront.communications.VaultRequestCallback;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.evdaro.chrysler.storefront.ixc.StorefrontDrmNotificationListener;
import com.evdaro.chrysler.storefront.xlet.StorefrontXlet;
import com.sun.lwuit.Display;

import kona.lockout.LockoutException;
import kona.lockout.LockoutListener;
import kona.lockout.LockoutManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;

public class StorefrontLoadingScreen extends com.evdaro.chrysler.common.gui.LoadingScreen implements DiscoveryRequestCallback, VaultRequestCallback, LockoutListener
{
	protected static Logger	   _logger	= null;

	static {
		Log.getInstance();
		_logger = Log.createLogger("LoadingScreen");
	}

	/**
	 * Counts consecutive failures of the current request. It is reset to 0 when discovery starts
	 * and again when bundles arrive, so the vault request gets its own count of failures.
	 */
	protected int			retryCount;
	/**
	 * Set once the vault is present, so that showing this screen again does not restart discovery.
	 */
	private boolean			_vaultLoaded	= false;
	/**
	 * Monitor shared by themeLoaded and updateVault; themeComeleted is read and written only while
	 * holding it.
	 */
	protected Object 		_sync = new Object();
	protected boolean		themeComeleted	= false;
	/**
	 * Last known lockout state. It is read once at registration and updated on every change, and
	 * themeLoaded replays it when it is true.
	 */
	private boolean _lockStateFlag = false;
	

	public StorefrontLoadingScreen()
	{
		super(Messages.getString("LoadingScreen.PLEASE_WAIT"));
		registerLockoutListener();
	}

	/**
	 * Registration happens only on real hardware, so in the emulator the flag stays false. Any
	 * exception is printed and ignored, which also leaves the flag false.
	 */
	private void registerLockoutListener() {
		
		if (!PlatformInfo.isRunningInEmulator()) {
			try {
				LockoutManager.getLockout().registerLockoutListener(this);
				_lockStateFlag = LockoutManager.getLockout().getLockoutState();
				
			} catch (LockoutException le) {
				le.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
	}
	
	@Override
	public void onShowCompleted() 
	{
		if (!_vaultLoaded)
		{
			super.onShowCompleted();
			_logger.debug("Requesting bundle discovery");
			retryCount = 0;
			MTSManager.addRequest(new MTSDiscoveryRequest(this, null));
		}
	}
	
	@Override
	public void themeLoaded()
	{
		synchronized (_sync)
		{
			themeComeleted = true;
			// If a lockout is active when the theme finishes loading, the lockout action is run
			// again at that point.
			if (_lockStateFlag)
			  lockOutStateChangeAction(_lockStateFlag);
			// Wakes updateVault if it is blocked waiting for the theme.
			_sync.notify();
		}
	}

	/**
	 * Discovery callback; a null array means the request failed.
	 */
	public void updateBundles(JSONArray bundles)
	{
		if (null != bundles)
		{
			DataManager.setBundles(bundles);
			// advance to the next step
			_logger.debug("Making vault request");
			MTSManager.addRequest(new MTSVaultRequest(this, null));
			retryCount = 0;
		}
		else
		{
			retryCount++;
			_logger.error("Network request failed!");
			// Failures 1, 2 and 3 each resend the request. The fourth failure makes retryCount 4,
			// which is greater than 3, so the app gives up.
			if (retryCount > 3)
			{
				AlertPopup pop = new AlertPopup();
				pop.setText(Messages.getString("LoadingScreen.ERROR_DESC"));
				pop.showCVPDialog();
				_logger.fatal("Network connectivity  is not available or server is returning an error. quitting...");

				StorefrontXlet.getContext().notifyDestroyed();
			}
			else
			{// Retry the bundle request
				_logger.error("retying");
				MTSManager.addRequest(new MTSDiscoveryRequest(this, null));
			}
		}
	}

	/**
	 * Success is judged by whether DataManager holds a vault, not by anything passed to this
	 * callback.
	 */
	public void updateVault()
	{
		_logger.debug("UpdateVault");
		if (DataManager.getVault() != null)
		{
			_vaultLoaded = true;
			// For an invalid ID, choosing register stops the animation, launches registration and
			// returns, skipping all navigation below. Choosing skip continues as normal.
			if (!DataManager.isValidUConnectId())
			{
				ConfirmationDialog d = new ConfirmationDialog(Messages.getString("LoadingScreen.REG_REGISTER"), Messages.getString("LoadingScreen.REG_SKIP"));
				d.setTitle(Messages.getString("LoadingScreen.REG_TITLE"));
				d.setText(Messages.getString("LoadingScreen.REG_DESC"));
				d.showCVPDialog();
				if (d.IsOK())
				{
					deregisterAnimated(_w);
					StorefrontXlet.launchRegistration();
					return;
				}
			}

			if (!PlatformInfo.isRunningInEmulator())
			{
				/* Register the DRM Listener for each execution */
				StorefrontDrmNotificationListener DrmSyncListener = StorefrontXlet.getDrmListener();

				DrmNotificationManager.setup(StorefrontXlet.getContext());
				DrmNotificationManager.register(DrmSyncListener);
				_logger.debug("registered DRMSyncListener: " + DrmSyncListener);
				
				// The brand is only logged.
				int brand = HuCommon.getVehicleBrandFromSensor();
				_logger.debug("Brand is "+brand);
	
			}

			// If the theme is not loaded yet, this thread waits until themeLoaded notifies. The
			// flag is checked and set under the same lock, so a notify cannot be missed. An
			// interrupt is logged and loading carries on anyway.
			synchronized (_sync)
			{
				// wait for the theme to be loaded
				if (!themeComeleted)
				{
					try
					{
						_sync.wait();
					}
					catch (InterruptedException e)
					{
						_logger.error("LoadingScreen sync.wait was interupted", e);
					}
				}
				
				// The navigation is handed to the LWUIT event thread, so the screen changes happen
				// there and not on the thread that delivered the vault.
				Display.getInstance().callSerially(new Runnable()
				{	
					public void run()
					{
						// - trigger appropriate navigation
						deregisterAnimated(_w);

						ScreenManager s = StorefrontScreenManager.getInstance();
						s.gotoScreen(StorefrontScreenManager.SCREEN_MAIN);

						// if screen 80 is already in the history, bring it back on top
						int x = StorefrontScreenManager.getInstance().findScreen(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
						if (x >= 0) {
							StorefrontScreenManager.getInstance().removeScreenFromHistory(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
							StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
						}
					}
				});
			}

			// Returning here skips the retry handling below, which applies only when there is no
			// vault.
			return;
		} // end if vault null

		// The same rule as in updateBundles applies: the fourth consecutive failure quits. Here
		// the loading animation is also deregistered before the xlet is destroyed.
		retryCount++;
		_logger.error("Network request failed!");
		if (retryCount > 3)
		{
			AlertPopup pop = new AlertPopup();
			pop.setText(Messages.getString("LoadingScreen.ERROR_DESC"));
			pop.showCVPDialog();
			_logger.fatal("Network connectivity  is not available or server is returning an error. quitting...");
			deregisterAnimated(_w);
			StorefrontXlet.getContext().notifyDestroyed();
		}
		else
		{ // Retry the vault request
			_logger.error("retying");
			MTSManager.addRequest(new MTSVaultRequest(this, null));
		}
	}

	/**
	 * Stores the state first so that a later themeLoaded sees it, then acts on it.
	 */
	public void onLockoutStateChange(boolean val) {
		_lockStateFlag = val;
		lockOutStateChangeAction(val);

	}
	
	/**
	 * Also called from themeLoaded with true. Because the listener is removed after the first
	 * unlock, later lockout changes no longer reach this screen.
	 */
	public void lockOutStateChangeAction(boolean val) {
		if ( val ) {
			StorefrontScreenManager.getInstance().gotoScreen(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
		} 
		// once unlocked, drop the lock screen from history, show the screen under it and stop listening
		else {
			StorefrontScreenManager.getInstance().removeScreenFromHistory(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
			StorefrontScreenManager.getInstance().showCurrentScreen();
			try {
				LockoutManager.getLockout().unregisterLockoutListener(this);
			} catch (LockoutException e) {
				_logger.debug("Lockout Exception...in StorefrontLoadingScreen in lockOutStateChangeAction:"+e);
			}
		}
	}

}
