/*
 * Stand-in for the head unit's application manager (not the real library): one kind of application manager failure.
 */
package kona.appManager;

public class IconFileExtractionException extends AppManagerException {
	IconFileExtractionException(String message) {
		super(message);
	}
}
