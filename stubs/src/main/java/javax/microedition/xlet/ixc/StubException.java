/*
 * Stand-in for the head unit's inter-xlet communication (not the real library): a remote object cannot be handed over.
 */
package javax.microedition.xlet.ixc;

public class StubException extends java.rmi.RemoteException {
}
