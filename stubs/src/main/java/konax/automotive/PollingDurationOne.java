/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the polling duration component One; no vehicle here supplies it.
 */
package konax.automotive;

public interface PollingDurationOne {
}
