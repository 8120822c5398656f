package com.valmelia.sdp.sdptuclient;

/**
 * How often, and after what delay, a failed send is tried again.
 */
public interface RetryStrategy {

	/**
	 * @return the delay in seconds before the next try, or -1 when no try is left
	 */
	int getDelayTimeSec();

	/**
	 * @return the number of retries handed out so far
	 */
	int getCount();

	boolean shouldRetry();

	/**
	 * No further retries are handed out after this.
	 */
	void stopRetry();

	/**
	 * Takes the next retry.
	 *
	 * @return its delay in seconds, or -1 when no try is left
	 */
	int retry();

	void setAttempts(int num);
}
