/*
 * Stand-in for the head unit's beep service (not the real library): the beep failed.
 */
package kona.beep;

public class BeepException extends Exception {
}
