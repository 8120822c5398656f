/*
 * Stand-in for the head unit's speed lockout service (not the real library): the service failed.
 */
package kona.lockout;

public class LockoutException extends Exception {
}
