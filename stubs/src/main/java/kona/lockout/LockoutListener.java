/*
 * Stand-in for the head unit's speed lockout service (not the real library): hears lockout changes.
 */
package kona.lockout;

public interface LockoutListener {
	void onLockoutStateChange(boolean lockedOut);
}
