/*
 * Stand-in for the telematics client's platform wrappers (not the real library): the connectivity service.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqConnectivityManager;

public class AqConnectivityManagerImpl implements AqConnectivityManager {
	public AqConnectivityManagerImpl() {
	}
}
