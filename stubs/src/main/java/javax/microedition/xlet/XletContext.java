/*
 * Stand-in for the head unit's xlet API (not the real library): what the application manager gives an xlet (made by host.XletRunner).
 */
package javax.microedition.xlet;

public interface XletContext {
	void notifyDestroyed();

	Object getXletProperty(String key);

	java.awt.Container getContainer() throws UnavailableContainerException;
}
