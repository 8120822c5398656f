/*
 * Stand-in for the head unit's location API (not the real library): what a location provider must offer.
 */
package javax.microedition.location;

public class Criteria {
}
