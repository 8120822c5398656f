package com.evdaro.smps.service;

/**
 * Interface used the wallet API
 * 
 * 
 */
public interface WalletAPI {

	/**
	 * Method to call the API
	 */
	void callAPI();

	/**
	 * Method called if the API call was successful
	 * 
	 * @param o
	 *            The response from the API call
	 */
	void callSuccess(Object o);

	/**
	 * Method called if the API call was unsuccessful
	 * 
	 * @param error
	 */
	void callFailure(String error);

}
