/*
 * Holds one address-book entry read from the service's JSON: createAddress maps the capitalized
 * JSON keys (LastName, Street1, DefaultAddress and the rest) onto the fields in constructor order,
 * and the constructor stores the values as given, nulls included.
 */
package com.evdaro.smps.pojo;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * One entry of a user's address book as the service sends it (lstAddress, EndUserAddressBook).
 */
public class Address {
	/**
	 * Used for absent text values so callers get "" rather than null; Street2 alone is left null
	 * when absent.
	 */
	private static final String EMPTY_STRING = "";

	private String lastName;
	private String firstName;
	private String street1;
	private String street2;
	private String city;
	private String zip;
	private String state;
	private String stateName;
	private String addressKey;
	private boolean defaultAddress;

	public Address(String lastName, String firstName, String street1,
			String street2, String city, String zip, String state,
			String stateName, String addressKey, boolean defaultAddress) {
		this.lastName = lastName;
		this.firstName = firstName;
		this.street1 = street1;
		this.street2 = street2;
		this.city = city;
		this.zip = zip;
		this.state = state;
		this.stateName = stateName;
		this.addressKey = addressKey;
		this.defaultAddress = defaultAddress;
	}

	/**
	 * Missing or JSON-null strings become "" (Street2 stays null), and a missing DefaultAddress
	 * counts as false.
	 */
	public static Address createAddress(JSONObject jsonObject)
			throws JSONException {
		// Each key is tested with isNull before it is read, so an absent key and one sent as JSON
		// null give the same result; a JSONException from either getter reaches the caller and no
		// Address is made.
		return new Address(
				jsonObject.isNull("LastName") ? EMPTY_STRING : jsonObject
						.getString("LastName"),
				jsonObject.isNull("FirstName") ? EMPTY_STRING : jsonObject
						.getString("FirstName"),
				jsonObject.isNull("Street1") ? EMPTY_STRING : jsonObject
						.getString("Street1"),
				jsonObject.isNull("Street2") ? null : jsonObject
						.getString("Street2"),
				jsonObject.isNull("City") ? EMPTY_STRING : jsonObject
						.getString("City"),
				jsonObject.isNull("Zip") ? EMPTY_STRING : jsonObject
						.getString("Zip"),
				jsonObject.isNull("State") ? EMPTY_STRING : jsonObject
						.getString("State"),
				jsonObject.isNull("StateName") ? EMPTY_STRING : jsonObject
						.getString("StateName"),
				jsonObject.isNull("AddressKey") ? EMPTY_STRING : jsonObject
						.getString("AddressKey"),
				jsonObject.isNull("DefaultAddress") ? false : jsonObject
						.getBoolean("DefaultAddress"));
	}

}
