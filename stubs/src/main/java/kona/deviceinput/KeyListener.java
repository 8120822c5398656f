/*
 * Stand-in for the head unit's hardware key input (not the real library): hears hardware keys.
 */
package kona.deviceinput;

public interface KeyListener {
	void onKeyDown(int keyCode);

	void onKeyUp(int keyCode);

	void onSteps(int keyCode, int steps);
}
