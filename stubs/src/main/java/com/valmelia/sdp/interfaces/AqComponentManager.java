/*
 * Stand-in for the telematics client's interface (not the real library): the client's view of the vehicle components.
 */
package com.valmelia.sdp.interfaces;

import konax.automotive.UnsupportedComponentException;

public interface AqComponentManager {
	Object getComponent(String name) throws UnsupportedComponentException;
}
