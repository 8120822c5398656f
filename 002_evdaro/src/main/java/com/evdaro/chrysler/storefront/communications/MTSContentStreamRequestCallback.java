package com.evdaro.chrysler.storefront.communications;

/**
 * The data may be null after a failure or a 410 response, or empty when no stream was received.
 */
public interface MTSContentStreamRequestCallback
{
	/**
	 * Callback for after content has been loaded.
	 * 
	 * @param contentID The id that was downloaded.
	 * @param data The bytes in the content.
	 */
	public void UpdateContentCallback(long contentID, byte[] data);
}
