/*
 * Stand-in for the telematics client's platform wrappers (not the real library): the vehicle components, from konax.automotive.ComponentManager.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqComponentManager;

import konax.automotive.ComponentManager;
import konax.automotive.UnsupportedComponentException;

public class AqComponentManagerImpl implements AqComponentManager {
	private static final AqComponentManagerImpl instance = new AqComponentManagerImpl();
	private final ComponentManager componentManager = new ComponentManager();

	private AqComponentManagerImpl() {
	}

	public static AqComponentManagerImpl getInstance() {
		return instance;
	}

	public Object getComponent(String name) throws UnsupportedComponentException {
		return componentManager.getComponent(name);
	}
}
