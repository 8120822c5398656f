package com.evdaro.chrysler.storefront.ixc;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManagerListener;
import com.evdaro.chrysler.storefront.communications.MTSVaultRequest;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

import java.rmi.RemoteException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * This class exists to supply information to the application
 * that needs to be handled when the platform receives certain 
 * DRM notifications.
 */
public class StorefrontDrmNotificationListener implements
        DrmNotificationManagerListener {
    protected static Logger _logger = null;

    static {
        Log.getInstance();
        _logger = Log.createLogger("StorefrontDrmNotificationListener");
    }

    public void onAppChange(String appId, int state) throws RemoteException {
        _logger.debug("onAppChange message called!!");        
        System.out.println("onAppChange message called!!");
    }

    public String getServiceName() throws RemoteException {
        // This is a fixed string, not derived from the class, so renaming or moving the class
        // leaves it unchanged.
        return "DrmSyncNotification::com.evdaro.chrysler.storefront.ixc.StorefrontDrmNotificationListener";        
    }

    public void onProcessComplete(int state) throws RemoteException {
        // Notification that the platform has completed its DRM processing.
        _logger.debug("onProcessComplete message called!!");
        System.out.println("onProcessComplete message called!!");
        
        //notify listener that the DRM data has been refreshed
        StorefrontScreenManager mgr = StorefrontScreenManager.getInstance();
        // Only the screen current at this moment is notified. Other screens are not told about the
        // change.
        Object currentScreen = mgr.getCurrentScreen();

        // If the screen knows how to handle the event, tell it to refresh
        if (currentScreen instanceof DRMListener) {
        
            _logger.debug("The current screen supports a listener. " +
                "Notifying the screen.");
                
            DRMListener listener = (DRMListener)currentScreen;
            listener.onDrmChanged();
        }
        else 
        {
            _logger.debug("The screen doesn't support the listener. Fetching a new vault.");
            // Screens that cannot refresh themselves fall back to queuing a vault request with a
            // null argument.
            MTSManager.addRequest(new MTSVaultRequest(null));
        }
    }

    /**
     * Registration changes are ignored.
     */
    public void onRegistrationChange(String uConnectId, String registrationStage,
            int state) throws RemoteException {
    }

    /**
     * Reset warnings are ignored.
     */
    public void onResetWarning(long resetTs, int state)
            throws RemoteException { }
}
