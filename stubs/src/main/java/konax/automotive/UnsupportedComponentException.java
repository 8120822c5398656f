/*
 * Stand-in for the head unit's vehicle component API (not the real library): the vehicle has no component of that name.
 */
package konax.automotive;

public class UnsupportedComponentException extends Exception {
	UnsupportedComponentException(String name) {
		super(name);
	}
}
