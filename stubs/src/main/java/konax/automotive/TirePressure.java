/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the tire-pressure component.
 */
package konax.automotive;

public interface TirePressure {
}
