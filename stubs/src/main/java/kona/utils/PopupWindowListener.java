/*
 * Stand-in for the head unit's system popup (not the real library): hears how a popup closed.
 */
package kona.utils;

public interface PopupWindowListener {
	void notifyPopupClosed(int popupId, String reason, String buttonPressed);
}
