/*
 * Stand-in for the head unit's connectivity service (not the real library): the host's own network
 * is the vehicle's connection, so it is always up.
 */
package kona.network.connectivitymanager;

public class Connectivity {
	Connectivity() {
	}

	public boolean connectInternet() throws ConnectivityManagerException {
		return true;
	}
}
