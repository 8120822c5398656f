/*
 * Stand-in for the head unit's xlet API (not the real library): an application the application manager (host.XletRunner) starts and stops.
 */
package javax.microedition.xlet;

public interface Xlet {
	void initXlet(XletContext context) throws XletStateChangeException;

	void startXlet() throws XletStateChangeException;

	void pauseXlet();

	void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
