/*
 * Stand-in for the head unit's platform version (not the real library): the version comes from
 * -Dplatform.version (default 1.1.64, the first with the hardware back key).
 */
package kona.version;

public class KonaInfo {
	private static final KonaInfo instance = new KonaInfo();
	private final Version version;

	private KonaInfo() {
		String[] parts = System.getProperty("platform.version", "1.1.64").split("\\.");
		version = new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	public static KonaInfo getKonaInfo() {
		return instance;
	}

	public Version getVersion() {
		return version;
	}
}
