/*
 * Stand-in for the telematics client's platform wrappers (not the real library): the connection opener.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqConnector;

public class AqConnectorImpl implements AqConnector {
	public AqConnectorImpl() {
	}
}
