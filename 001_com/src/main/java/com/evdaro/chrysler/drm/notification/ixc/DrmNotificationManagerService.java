package com.evdaro.chrysler.drm.notification.ixc;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The DRM sync notification service: registration of listeners by service name, and the most
 * recent value of each notification it sent.
 */
public interface DrmNotificationManagerService extends Remote {

	public void register(String serviceName) throws RemoteException;

	public void unregister(String serviceName) throws RemoteException;

	public String getAppId() throws RemoteException;

	public String getUConnectId() throws RemoteException;

	public String getRegistrationStage() throws RemoteException;

	public long getResetTs() throws RemoteException;

	public int getAppState() throws RemoteException;

	public int getCompleteState() throws RemoteException;

	public int getRegistrationState() throws RemoteException;

	public int getResetState() throws RemoteException;
}
