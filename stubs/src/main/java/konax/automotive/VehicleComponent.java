/*
 * Stand-in for the head unit's vehicle component API (not the real library): a component the vehicle offers.
 */
package konax.automotive;

public interface VehicleComponent {
	String getName();
}
