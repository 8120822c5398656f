package com.evdaro.chrysler.drm.ixc;

/**
 * <code>AppChangeMessage</code> provides a
 * container for an app change notification message.
 **/
public class AppChangeMessage implements DrmNotifyMessage {

	/**
	 * <code>_appId</code> represents the application ID.
	 */
	private String _appId;

	/**
	 * <code>_state</code> represents the state.
	 */
	private int _state;

	/**
	 * <code>AppChangeMessage</code> constructor that accepts the application 
	 * ID and state.
	 * 
	 * @param appId - <code>String</code> representing the application ID.
	 * @param state - <code>int</code> representing the state.
	 */
	public AppChangeMessage(String appId, int state) {
		// set the application ID and state
		setAppId(appId);
		// Any int is accepted as the state.
		setState(state);
	}

	/**
	 * <code>setAppId</code> sets the application ID.
	 * 
	 * @param appId - <code>String</code> representing the 
	 * application ID.
	 */
	public void setAppId(String appId) {
		// No check is made here; a null ID is stored and later passed as it is to every listener
		// and to getAppId on the service.
		_appId = appId;
	}

	/**
	 * <code>getAppId</code> returns the application ID.
	 * 
	 * @return - <code>String</code> representing the application ID.
	 */
	public String getAppId() {
		return _appId;
	}

	/**
	 * <code>setState</code> sets the state.
	 * 
	 * @param state - <code>int</code> representing the 
	 * state.
	 */
	public void setState(int state) {
		_state = state;
	}

	/**
	 * <code>getState</code> returns the state.
	 * 
	 * @return - <code>int</code> representing the state.
	 */
	public int getState() {
		return _state;
	}

	/**
	 * <code>getMessageType</code> returns the message type.
	 * 
	 * @return - <code>int</code> representing the message type.
	 */
	public int getMessageType() {
		// sendNotifyMessage casts a message to AppChangeMessage only when this returns
		// DRM_APP_CHANGE, so this constant must stay paired with this class.
		return DRM_APP_CHANGE;
	}
}
