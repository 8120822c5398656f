/*
 * Stand-in for the head unit's phone service (not the real library): hands out the one phone.
 */
package kona.phone;

public class PhoneManager {
	private static final Phone phone = new Phone();

	public static Phone getPhoneInstance() {
		return phone;
	}
}
