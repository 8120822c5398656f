/*
 * Stand-in for the telematics client's interface (not the real library): the client other xlets find in the IXC registry (host.TelematicsClient).
 */
package com.valmelia.sdp.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashSet;

public interface SDPClient extends Remote {
	void setEventHandlerListener(String name, HashSet serviceTypes) throws RemoteException, SDPClientException;

	DsptMessageWrapper getDownlinkMessage(DownlinkEventMessageHandle handle) throws RemoteException, SDPClientException;

	void ackDownlinkMessage(DownlinkEventMessageHandle handle) throws RemoteException, SDPClientException;

	void sendStatelessEvent(int serviceType, byte[] data) throws RemoteException, SDPClientException;
}
