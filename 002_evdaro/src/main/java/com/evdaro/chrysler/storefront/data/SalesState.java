package com.evdaro.chrysler.storefront.data;

/**
 * Wraps a sales state string value.
 * 
 */
public class SalesState {
	
    /**
     * State strings as sent by the server. Every check below compares them ignoring case.
     */
    public static final String BUY = "BUY";
    public static final String TRIAL_AUTORENEW = "BUY_TRIAL_AUTORENEW";
    public static final String BUY_REG_REQ = "BUY_REGISTRATION_REQUIRED";
    public static final String UPDATE = "UPDATE";
    public static final String UPGRADE = "UPGRADE";
    public static final String INSTALLED = "INSTALLED";
	/**
	 * INSTALLED_CANCELED and INSTALLED_RECURRING_CANCELLED hold the same string, as do
	 * PENDING_CANCELED and SYNC_PENDING_RECURRING_CANCELLED, so either name matches.
	 */
	public static final String INSTALLED_EXPIRED = "INSTALLED_EXPIRED_DRM";
    public static final String INSTALLED_CANCELED = "INSTALLED_RECURRING_CANCELLED";
    public static final String PENDING = "SYNC_PENDING";
    public static final String PENDING_CANCELED = "SYNC_PENDING_RECURRING_CANCELLED";
    public static final String REINSTALL = "REINSTALL";
    public static final String TRIAL_SELECTED = "TRIAL_AUTORENEW_SELECTED";
    public static final String PENDING_COMPLETE_SALE = "PENDING_COMPLETE_SALE";
    public static final String TRIAL_REQUIRED = "BUY_TRIAL_REQUIRED"; 
    public static final String AUTO_RENEW_SELECTED = "AUTO_RENEW_SELECTED";
    public static final String INSTALLED_RECURRING_SELECTED = "INSTALLED_RECURRING_SELECTED";
    public static final String SYNC_PENDING_RECURRING_SELECTED = "SYNC_PENDING_RECURRING_SELECTED";
    public static final String SYNC_PENDING_RECURRING_CANCELLED = "SYNC_PENDING_RECURRING_CANCELLED";
    public static final String NO_SALE_ALLOWED = "NO_SALE_ALLOWED";
    /**
     * BUY_PAID_LICENSE holds "BUY_AUTO_RENEW", not a string matching its name.
     */
    public static final String BUY_PAID_LICENSE = "BUY_AUTO_RENEW"; 
    public static final String INSTALLED_RECURRING_CANCELLED = "INSTALLED_RECURRING_CANCELLED";


	
	private String _value;

	/**
	 * value must be non-null, because every isState method calls compareToIgnoreCase on it.
	 */
	public SalesState(String value) {
		_value = value;
	}

	/**
	 * @return Returns the sales state as a string value.
	 */
	public String getSValue() {
		return _value;
	}

	/**
	 * @return Returns true if the sales state is "Buy".
	 */
	public boolean isStateBuy() {
		// BUY_REGISTRATION_REQUIRED also counts as buy.
		return _value.compareToIgnoreCase(SalesState.BUY) == 0 || _value.compareToIgnoreCase(SalesState.BUY_REG_REQ) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Update".
	 */
	public boolean isStateUpdate() {
		return _value.compareToIgnoreCase(SalesState.UPDATE) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Upgrade".
	 */
	public boolean isStateUpgrade() {
		return _value.compareToIgnoreCase(SalesState.UPGRADE) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Installed".
	 */
	public boolean isStateInstalled() {
		// Installed also covers both recurring-selected states, the sync-pending one included.
		// INSTALLED_EXPIRED_DRM and the cancelled states do not count.
		return _value.compareToIgnoreCase(SalesState.INSTALLED) == 0 || _value.compareToIgnoreCase(SalesState.INSTALLED_RECURRING_SELECTED) == 0 || _value.compareToIgnoreCase(SalesState.SYNC_PENDING_RECURRING_SELECTED) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Pending".
	 */
	public boolean isStatePending() {
		// SYNC_PENDING_RECURRING_CANCELLED is both pending and canceled, so the order in which
		// callers test these checks decides its branch.
		return _value.compareToIgnoreCase(SalesState.PENDING_COMPLETE_SALE) == 0 || _value.compareToIgnoreCase(SalesState.PENDING) == 0 || _value.compareToIgnoreCase(SalesState.SYNC_PENDING_RECURRING_CANCELLED) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Reinstall".
	 */
	public boolean isStateReinstall() {
		return _value.compareToIgnoreCase(SalesState.REINSTALL) == 0;
	}

	/**
	 * @return Returns true if the sales state is "Canceled".
	 */
	public boolean isStateCanceled() {
		// Matches exactly the same two states as isStateAutoRenewCancelled.
		return _value.compareToIgnoreCase(SalesState.INSTALLED_RECURRING_CANCELLED) == 0 || _value.compareToIgnoreCase(SalesState.SYNC_PENDING_RECURRING_CANCELLED) == 0;
	}

	
	/**
	 * @return Returns true if the sales state is "Trial required".
	 */
	public boolean isStateTrialRequired() {
		return _value.compareToIgnoreCase(SalesState.TRIAL_REQUIRED) == 0;
	}
	
	/**
	 * @return Returns true if the sales state is "Auto Renew".
	 */
	public boolean isStateAutoRenew() {
		return _value.compareToIgnoreCase(SalesState.AUTO_RENEW_SELECTED) == 0;
	}
	
	/**
	 * @return Returns true if the sales state is "Buy auto renew".
	 */
	public boolean isStateBuyAutoRenew() {
		return _value.compareToIgnoreCase(SalesState.BUY_PAID_LICENSE) == 0;
	}	
	/**
	 * @return Returns true if the sales state is "no sale allowed".
	 */
	public boolean isStateNoSaleAllowed() {
		return _value.compareToIgnoreCase(SalesState.NO_SALE_ALLOWED) == 0;
	}		
	

	/**
	 * @return Returns true if the sales state is "auto renew cancelled".
	 */
	public boolean isStateAutoRenewCancelled() {
		return _value.compareToIgnoreCase(SalesState.INSTALLED_RECURRING_CANCELLED) == 0 || _value.compareToIgnoreCase(SalesState.SYNC_PENDING_RECURRING_CANCELLED) == 0;
	}		
	


}
