package com.evdaro.chrysler.storefront.data;

/**
 * Indicates that the vault was modified. Listeners of this interface will
 * receive notification of a vault change.
 * 
 */
public interface VaultUpdatedNotification {

	/**
	 * Carries no details of the change; it only signals that one happened.
	 */
	public void vaultChanged();

}
