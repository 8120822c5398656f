package com.evdaro.chrysler.storefront.ixc;

/**
 * An interface that screens can implement to get notified when there is
 * a change in DRM and they need to refresh their data.
 */
public interface DRMListener {	
	/**
	 * This method is called whenever there is a change in DRM.
	 */
	public void onDrmChanged();	
}
