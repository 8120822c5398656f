/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the polling duration component Six; no vehicle here supplies it.
 */
package konax.automotive;

public interface PollingDurationSix {
}
