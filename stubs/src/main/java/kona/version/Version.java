/*
 * Stand-in for the head unit's platform version (not the real library): major.minor.release.
 */
package kona.version;

public class Version {
	private final int major;
	private final int minor;
	private final int release;

	Version(int major, int minor, int release) {
		this.major = major;
		this.minor = minor;
		this.release = release;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRelease() {
		return release;
	}
}
