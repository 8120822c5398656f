/*
 * Stand-in for the head unit's sensor API (not the real library): what a sensor measures.
 */
package konax.sensors;

public interface SensorInfo {
	String getQuantity();

	String getDescription();
}
