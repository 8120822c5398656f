/*
 * Stand-in for the head unit's application manager (not the real library): hears application state changes.
 */
package kona.appManager;

public interface AppListener {
	void updateAppstate(int state, String appId, String reason);

	void downloadFolderWriteAccessRevoked();
}
