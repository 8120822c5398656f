/*
 * Stand-in for the head unit's vehicle component API (not the real library): type of the power-mode component (see host.Vehicle).
 */
package konax.automotive;

public interface PowerMode {
}
