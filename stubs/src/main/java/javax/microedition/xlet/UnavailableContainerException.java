/*
 * Stand-in for the head unit's xlet API (not the real library): the xlet can have no screen container.
 */
package javax.microedition.xlet;

public class UnavailableContainerException extends Exception {
}
