/*
 * Receives the bundle list from discovery, or null on failure.
 */
package com.evdaro.chrysler.storefront.communications;

import org.json.me.JSONArray;

public interface DiscoveryRequestCallback
{
	public void updateBundles(JSONArray bundles);
}
