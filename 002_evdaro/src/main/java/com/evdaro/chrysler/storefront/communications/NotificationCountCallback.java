/*
 * Declares one callback, with no arguments and no result, for notification count changes.
 */
package com.evdaro.chrysler.storefront.communications;

public interface NotificationCountCallback {
	public void NotificationCountChanged();
}
