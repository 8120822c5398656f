/*
 * Stand-in for the head unit's sensor API (not the real library): receives a sensor's readings.
 */
package konax.sensors;

public interface DataListener {
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
