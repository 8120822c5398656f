/*
 * The host program's side (not the real platform): the simulated vehicle and platform settings behind the
 * kona/konax stand-ins. Read from system properties at first use (-Dplatform.emulator, -Dplatform.locale,
 * -Dvehicle.vin, -Dvehicle.power, -Dvehicle.lockout) and changed while running by the console and tests.
 */
package host;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kona.deviceinput.KeyListener;
import kona.lockout.LockoutListener;
import konax.automotive.PowerMode;
import konax.automotive.VehicleComponent;
import konax.sensors.Data;
import konax.sensors.DataListener;
import konax.sensors.SensorConnection;
import konax.sensors.SensorInfo;

public final class Vehicle {

	private static final boolean emulator = !"false".equalsIgnoreCase(System.getProperty("platform.emulator", "true"));
	private static final String locale = System.getProperty("platform.locale", "en_US");
	private static volatile String vin = System.getProperty("vehicle.vin", "00000000000000000");
	private static volatile int powerMode = Integer.getInteger("vehicle.power", 4).intValue();
	private static volatile boolean lockout = Boolean.parseBoolean(System.getProperty("vehicle.lockout", "false"));

	private static final Set<LockoutListener> lockoutListeners = new CopyOnWriteArraySet<LockoutListener>();
	private static final Set<KeyListener> keyListeners = new CopyOnWriteArraySet<KeyListener>();
	private static final PowerModeSensor powerModeSensor = new PowerModeSensor();

	private Vehicle() {
	}

	public static boolean isEmulator() {
		return emulator;
	}

	/** The platform locale, "en_US" form. */
	public static Locale getLocale() {
		String[] parts = locale.split("_");
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
	}

	public static String getVin() {
		return vin;
	}

	public static void setVin(String newVin) {
		vin = newVin;
	}

	public static boolean isLockout() {
		return lockout;
	}

	/** Speed lockout on or off; every registered lockout listener hears of it. */
	public static void setLockout(boolean on) {
		lockout = on;
		for (LockoutListener l : lockoutListeners) {
			l.onLockoutStateChange(on);
		}
	}

	public static void addLockoutListener(LockoutListener l) {
		lockoutListeners.add(l);
	}

	public static void removeLockoutListener(LockoutListener l) {
		lockoutListeners.remove(l);
	}

	public static void addKeyListener(KeyListener l) {
		keyListeners.add(l);
	}

	/** A hardware key is pressed and released. */
	public static void pressKey(int key) {
		for (KeyListener l : keyListeners) {
			l.onKeyDown(key);
		}
		for (KeyListener l : keyListeners) {
			l.onKeyUp(key);
		}
	}

	/** The power-mode sensor, the component "PowerMode" of konax.automotive.ComponentManager. */
	public static SensorConnection getPowerModeSensor() {
		return powerModeSensor;
	}

	/** New power mode (4 = RUN); the sensor's data listener receives it. */
	public static void setPowerMode(int mode) {
		powerMode = mode;
		powerModeSensor.dataChanged();
	}

	private static final class PowerModeSensor implements SensorConnection, SensorInfo, PowerMode, VehicleComponent {
		private static final int STATE_OPENED = 1;
		private static final int STATE_LISTENING = 2;
		private DataListener listener;

		public String getName() {
			return "PowerMode";
		}

		public String getQuantity() {
			return "power_mode";
		}

		public String getDescription() {
			return "PowerMode";
		}

		public SensorInfo getSensorInfo() {
			return this;
		}

		public synchronized int getState() {
			return listener == null ? STATE_OPENED : STATE_LISTENING;
		}

		public Data[] getData(int bufferSize) {
			final int[] values = { powerMode };
			return new Data[] { () -> values };
		}

		public synchronized void setDataListener(DataListener l, int bufferSize) {
			listener = l;
		}

		void dataChanged() {
			DataListener l;
			synchronized (this) {
				l = listener;
			}
			if (l != null) {
				l.dataReceived(this, getData(1), false);
			}
		}
	}
}
