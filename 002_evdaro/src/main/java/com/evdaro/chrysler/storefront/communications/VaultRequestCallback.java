/*
 * MTSVaultRequest calls updateVault only after it stores a parsed vault that has no exception.
 */
package com.evdaro.chrysler.storefront.communications;

public interface VaultRequestCallback {
	public void updateVault();
}
