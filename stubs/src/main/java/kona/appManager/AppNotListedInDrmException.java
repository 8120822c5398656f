/*
 * Stand-in for the head unit's application manager (not the real library): one kind of application manager failure.
 */
package kona.appManager;

public class AppNotListedInDrmException extends AppManagerException {
	AppNotListedInDrmException(String message) {
		super(message);
	}
}
