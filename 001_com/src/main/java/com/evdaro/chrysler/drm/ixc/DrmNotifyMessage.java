package com.evdaro.chrysler.drm.ixc;

/**
 * <code>DrmNotifyMessage</code> is an interface that provides a common 
 * interface between all the various notification messages.
 **/
public interface DrmNotifyMessage {
	
	/**
	 * <code>DRM_APP_CHANGE</code> represents the application change message type.
	 */
	public final static int DRM_APP_CHANGE = 0;
	/**
	 * <code>DRM_PROCESS_COMPLETE</code> represents the process completion message type.
	 */
	public final static int DRM_PROCESS_COMPLETE = 1;
	/**
	 * <code>DRM_REGISTRATION_CHANGE</code> represents the registration change message type.
	 */
	public final static int DRM_REGISTRATION_CHANGE = 2;
	/**
	 * <code>DRM_RESET_WARNING</code> represents the reset warning message type.
	 */
	public final static int DRM_RESET_WARNING = 3;
	
	/**
	 * <code>getMessageType</code> returns the message type.
	 * 
	 * @return messageType - <code>int</code> representing the type of message.
	 */
	public int getMessageType();	
}
