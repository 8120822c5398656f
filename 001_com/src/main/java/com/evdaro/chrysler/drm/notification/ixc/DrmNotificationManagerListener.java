package com.evdaro.chrysler.drm.notification.ixc;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Implemented by an xlet that wants DRM sync notifications. It is bound in the IXC registry under
 * getServiceName(), which must start with "DrmSyncNotification:"; the DRM sync service calls
 * every listener bound under such a name.
 */
public interface DrmNotificationManagerListener extends Remote {

	public String getServiceName() throws RemoteException;

	public void onAppChange(String appId, int state) throws RemoteException;

	public void onProcessComplete(int state) throws RemoteException;

	public void onRegistrationChange(String uConnectId, String registrationStage, int state) throws RemoteException;

	public void onResetWarning(long resetTs, int state) throws RemoteException;
}
