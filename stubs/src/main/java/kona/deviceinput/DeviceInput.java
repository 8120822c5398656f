/*
 * Stand-in for the head unit's hardware key input (not the real library): listeners hear the keys
 * pressed through host.Vehicle.pressKey.
 */
package kona.deviceinput;

import host.Vehicle;

public class DeviceInput {
	private static final DeviceInput instance = new DeviceInput();

	private DeviceInput() {
	}

	public static DeviceInput getInstance() {
		return instance;
	}

	public void registerKeyListener(KeyListener listener) {
		Vehicle.addKeyListener(listener);
	}
}
