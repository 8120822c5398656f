/*
 * Stand-in for the head unit's platform information (not the real library): emulator flag and
 * locale come from host.Vehicle (-Dplatform.emulator, -Dplatform.locale).
 */
package kona.platform;

import host.Vehicle;

import java.util.Locale;

public class PlatformInfo {
	private static final PlatformInfo instance = new PlatformInfo();

	private PlatformInfo() {
	}

	public static boolean isRunningInEmulator() {
		return Vehicle.isEmulator();
	}

	public static PlatformInfo getPlatformInfo() {
		return instance;
	}

	public Locale getCurrentLocale() {
		return Vehicle.getLocale();
	}
}
