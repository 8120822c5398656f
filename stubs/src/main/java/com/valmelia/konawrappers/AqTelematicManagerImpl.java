/*
 * Stand-in for the telematics client's platform wrappers (not the real library): the telematics unit.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqTelematicManager;

public class AqTelematicManagerImpl implements AqTelematicManager {
	public AqTelematicManagerImpl() {
	}
}
