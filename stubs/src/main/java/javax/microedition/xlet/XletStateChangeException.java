/*
 * Stand-in for the head unit's xlet API (not the real library): an xlet refuses a state change.
 */
package javax.microedition.xlet;

public class XletStateChangeException extends Exception {
	public XletStateChangeException() {
	}

	public XletStateChangeException(String message) {
		super(message);
	}
}
