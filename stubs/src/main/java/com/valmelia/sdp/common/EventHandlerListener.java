/*
 * Stand-in for the telematics client's interface (not the real library): hears of downlink messages for its service types.
 */
package com.valmelia.sdp.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EventHandlerListener extends Remote {
	void notify(DownlinkEventMessageHandle handle) throws RemoteException, SDPClientException;

	void eventTerminated(EventHandle handle) throws RemoteException;

	void handleError(EventHandle handle, Throwable error) throws RemoteException;
}
