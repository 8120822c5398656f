/*
 * Stand-in for the head unit's speed lockout service (not the real library): the lockout state and
 * its listeners are host.Vehicle's (changed by host.Vehicle.setLockout).
 */
package kona.lockout;

import host.Vehicle;

public class LockoutManager {
	private static final LockoutManager instance = new LockoutManager();

	private LockoutManager() {
	}

	public static LockoutManager getLockout() throws LockoutException {
		return instance;
	}

	public void registerLockoutListener(LockoutListener listener) throws LockoutException {
		Vehicle.addLockoutListener(listener);
	}

	public void unregisterLockoutListener(LockoutListener listener) throws LockoutException {
		Vehicle.removeLockoutListener(listener);
	}

	public boolean getLockoutState() throws LockoutException {
		return Vehicle.isLockout();
	}
}
