/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the polling interval component Five; no vehicle here supplies it.
 */
package konax.automotive;

public interface PollingIntervalFive {
}
