/*
 * Stand-in for the head unit's application manager (not the real library): an application manager call failed.
 */
package kona.appManager;

public class AppManagerException extends Exception {
	AppManagerException(String message) {
		super(message);
	}
}
