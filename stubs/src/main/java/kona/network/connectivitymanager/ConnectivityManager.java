/*
 * Stand-in for the head unit's connectivity service (not the real library): hands out the connection.
 */
package kona.network.connectivitymanager;

public class ConnectivityManager {
	private static final ConnectivityManager instance = new ConnectivityManager();
	private final Connectivity connectivity = new Connectivity();

	private ConnectivityManager() {
	}

	public static ConnectivityManager getConnectivityManager() {
		return instance;
	}

	public Connectivity getConnectivity() {
		return connectivity;
	}
}
