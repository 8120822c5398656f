package com.evdaro.chrysler.drm.notification.ixc;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.IxcRegistry;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Client side of the DRM sync notifications: binds a listener in the IXC registry under its
 * service name, where the DRM sync service finds it. setup must be called before register; until
 * then register and unregister do nothing.
 */
public class DrmNotificationManager {
	public static final String TAG = "DrmNotificationManager";

	protected static Logger _logger = Log.createLogger(TAG);

	private static IxcRegistry _registry = null;

	private DrmNotificationManager() {
	}

	public static void setup(XletContext context) {
		_registry = IxcRegistry.getRegistry(context);
	}

	public static void register(DrmNotificationManagerListener listener) {
		if (_registry != null && listener != null) {
			try {
				String name = listener.getServiceName();
				_registry.rebind(name, listener);
				_logger.debug("register - bound [" + name + "]");
			}
			catch (RemoteException re) {
				_logger.error("register - unable to bind listener", re);
			}
		}
	}

	public static void unregister(DrmNotificationManagerListener listener) {
		if (_registry != null && listener != null) {
			try {
				String name = listener.getServiceName();
				_registry.unbind(name);
				_logger.debug("unregister - unbound [" + name + "]");
			}
			catch (NotBoundException nbe) {
				_logger.debug("unregister - listener was not bound");
			}
			catch (RemoteException re) {
				_logger.error("unregister - unable to unbind listener", re);
			}
		}
	}
}
