/*
 * Stand-in for the head unit's sensor API (not the real library): an open connection to a sensor.
 */
package konax.sensors;

public interface SensorConnection {
	Data[] getData(int bufferSize) throws java.io.IOException;

	SensorInfo getSensorInfo();

	int getState();

	void setDataListener(DataListener listener, int bufferSize);
}
