/*
 * Stand-in for the head unit's phone service (not the real library): the phone.
 */
package kona.phone;

public class Phone {
	Phone() {
	}
}
