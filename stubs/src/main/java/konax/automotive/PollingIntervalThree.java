/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the polling interval component Three; no vehicle here supplies it.
 */
package konax.automotive;

public interface PollingIntervalThree {
}
