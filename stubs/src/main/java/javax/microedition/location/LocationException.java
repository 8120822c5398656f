/*
 * Stand-in for the head unit's location API (not the real library): no location provider fits.
 */
package javax.microedition.location;

public class LocationException extends Exception {
}
