/*
 * Carries the wallet user's profile: the constructor fills every field but the mobile number, and
 * only first name, last name, e-mail and mobile number have getters and setters, so only those can
 * be read or changed after construction.
 */
package com.evdaro.smps.pojo;

/**
 * The wallet's end user as the service describes it (the reply's smpsEndUser). The mobile number
 * is not part of that description, so it stays null until set.
 */
public class User {

	private String userKey;
	private String firstName;
	private String lastName;
	private String street1;
	private String city;
	private String state;
	private String stateName;
	private String zip;
	private String countryCode;
	private String emailAddress;
	private String preferredContact;
	private String mobileNum;

	/**
	 * Stores each argument as given, without checks, so null values are kept and come back
	 * unchanged from the getters.
	 */
	public User(String userKey, String firstName, String lastName,
			String street1, String city, String state, String stateName,
			String zip, String countryCode, String emailAddress,
			String preferredContact) {
		this.userKey = userKey;
		this.firstName = firstName;
		this.lastName = lastName;
		this.street1 = street1;
		this.city = city;
		this.state = state;
		this.stateName = stateName;
		this.zip = zip;
		this.countryCode = countryCode;
		this.emailAddress = emailAddress;
		this.preferredContact = preferredContact;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * The setters change this object in place, so every holder of the same User sees the new
	 * value.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

}
