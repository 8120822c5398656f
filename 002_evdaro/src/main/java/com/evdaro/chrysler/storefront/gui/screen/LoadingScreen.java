package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitProgress;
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
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;

import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;

/**
 * Handles data loading/initialization and registration checks.
 *
 */
public class LoadingScreen
	extends VehicleBaseForm
	implements DiscoveryRequestCallback, VaultRequestCallback
{
	protected static Logger _logger = null;

	/**
	 * Counts consecutive failures of the current request. It is reset when discovery starts and
	 * again when discovery succeeds, so discovery and vault each get up to four attempts.
	 */
	protected int retryCount;

	protected WaitProgress _w;

	/**
	 * Set once vault data is present. After that, showing this screen again does not start another
	 * discovery.
	 */
	private boolean _vaultLoaded = false;

	static
	{
		Log.getInstance();
		_logger = Log.createLogger("LoadingScreen");
	}

	/**
	 * Constructor.
	 */
	public LoadingScreen()
	{
		setNavBarTitle(Messages.getString("LoadingScreen.TITLE"));
		disableBackButton();

		Container nested = new Container(new BorderLayout());
		_w = new WaitProgress();
		// Padding order is top, bottom, left, right, so this is 28 px at the top and 193 px on the
		// left.
		_w.getStyle().setPadding(28, 0, 193, 0);
		nested.setPreferredH(100);
		nested.setPreferredW(600);
		nested.addComponent(BorderLayout.NORTH, _w);
		registerAnimated(_w);

		Label title = new Label(Messages.getString("LoadingScreen.PLEASE_WAIT"));
		// Add more padding at the top so the label looks centered within the center container
		title.setAlignment(CENTER);
		// This is 20 px top and 10 px bottom padding.
		title.getStyle().setPadding(20, 10, 0, 0);
		title.getStyle().setFont(ResourceManager.getTitleFont());
		nested.addComponent(BorderLayout.CENTER, title);

		setCenterContainer(nested);
	}

	/**
	 * Callback when screen has finished showing.
	 * We will make our discovery request here.
	 */
	public void onShowCompleted()
	{
		if (!_vaultLoaded)
		{
			_logger.debug("Requesting bundle discovery");
			retryCount = 0;
			// The reply arrives in updateBundles, which starts the chain of discovery, then vault,
			// then navigation.
			MTSManager.addRequest(new MTSDiscoveryRequest(this, null));
		}
	}

	/**
	 * Callback from discovery request.
	 * If the request was successful, the bundle data will be available
	 * and we will then call vault.
	 * @param bundles JSONArray containing the bundle data or null if no bundle data is available
	 */
	public void updateBundles(JSONArray bundles)
	{
		if(bundles != null)
		{
			DataManager.setBundles(bundles);
			_logger.debug("Making vault request");
			MTSManager.addRequest(new MTSVaultRequest(this, null));
			// Reset so vault failures count from zero.
			retryCount = 0;
		}
		else
		{
			retryCount++;
			_logger.error("Network request failed!");
			// Failures 1 to 3 resend the request, and the fourth failure in a row quits, so
			// discovery gets at most four attempts.
			if(retryCount > 3)
			{
				AlertPopup pop = new AlertPopup();
				pop.setText(Messages.getString("LoadingScreen.ERROR_DESC"));
				pop.showCVPDialog();
				_logger.fatal("Network connectivity  is not available or server is returning an error. quitting...");
				StorefrontXlet.getContext().notifyDestroyed();
			}
			else
			{
				_logger.error("retying");
				MTSManager.addRequest(new MTSDiscoveryRequest(this, null));
			}
		}
	}

	/**
	 * Callback from vault request.
	 * If the request was successful, the vault data will be available.
	 */
	public void updateVault()
	{
		_logger.debug("UpdateVault");

		if (DataManager.getVault() != null)
		{
		
			this._vaultLoaded = true;

			/*
			 * If the user's id is not valid (in the vault) then show
			 * a confirmation dialog to the user.  If they
			 * choose to register then kick off the registration; If they choose to
			 * skip registration, start up as normal
			 */
			if (!DataManager.isValidUConnectId())
			{
				ConfirmationDialog d = new ConfirmationDialog(
						Messages.getString("LoadingScreen.REG_REGISTER"),
						Messages.getString("LoadingScreen.REG_SKIP"));
				d.setTitle(Messages.getString("LoadingScreen.REG_TITLE"));
				d.setText(Messages.getString("LoadingScreen.REG_DESC"));

				d.showCVPDialog();

				// IsOK is read as soon as showCVPDialog returns, so the choice must already be
				// made by then. Choosing to register returns early and skips DRM setup and
				// navigation.
				if(d.IsOK())
				{
					deregisterAnimated(_w);
					StorefrontXlet.launchRegistration();
					return;
				}
			}
			// DRM notification setup is skipped in the emulator, and the brand read here is only
			// logged.
			if(!PlatformInfo.isRunningInEmulator())
			{
				StorefrontDrmNotificationListener DrmSyncListener = StorefrontXlet.getDrmListener();
				DrmNotificationManager.setup(StorefrontXlet.getContext());
				DrmNotificationManager.register(DrmSyncListener);
				
				_logger.debug("registered DRMSyncListener: " + DrmSyncListener);
				
				int brand = HuCommon.getVehicleBrandFromSensor();
				_logger.debug("Brand is " + brand);
			}

			// Navigation is queued on the LWUIT event dispatch thread through callSerially instead
			// of running in this callback.
			Display.getInstance().callSerially(new Runnable()
			{
				public void run()
				{
					// First de-register the animation
					deregisterAnimated(_w);
					ScreenManager s = StorefrontScreenManager.getInstance();
					// Screen 0 is entered first so that it is the entry screen 80's back
					// transition returns to.
					s.gotoScreen(StorefrontScreenManager.SCREEN_MAIN);
					
					int x = getManager().findScreen(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
					if (x >= 0)
					{
						// remove the screen from the manager's history
						getManager().removeScreenFromHistory(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
						// now that it isn't in the history, navigate to it so its "back" transition
						// will take us to the screen we want
						getManager().gotoScreen(StorefrontScreenManager.SCREEN_SPEEDLOCKOUT);
					}
				}
			});
		}
		else
		{
			retryCount++;
			_logger.error("Network request failed!");
			// This is the same four-attempt limit as discovery, counted from the reset when
			// discovery succeeded.
			if(retryCount > 3)
			{
				AlertPopup pop = new AlertPopup();
				pop.setText(Messages.getString("LoadingScreen.ERROR_DESC"));
				pop.showCVPDialog();
				_logger.fatal("Network connectivity  is not available or server is returning an error. quitting...");
				deregisterAnimated(_w);	
				StorefrontXlet.getContext().notifyDestroyed();
			}
			else
			{
				_logger.error("retying");
				MTSManager.addRequest(new MTSVaultRequest(this, null));
			}
		}
	}
}
