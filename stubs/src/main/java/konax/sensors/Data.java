/*
 * Stand-in for the head unit's sensor API (not the real library): one reading of a sensor.
 */
package konax.sensors;

public interface Data {
	int[] getIntValues();
}
