package com.evdaro.chrysler.drm.ixc;

/**
 * <code>RegistrationChangeMessage</code> provides a
 * container for a registration change notification message.
 **/
public class RegistrationChangeMessage implements DrmNotifyMessage {
	
	/**
	 * <code>_uConnectId</code> represents the UConnect ID.
	 */
	private String _uConnectId;
	/**
	 * <code>_registrationStage</code> represents the registration stage.
	 */
	private String _registrationStage;
	/**
	 * <code>_state</code> represents the state.
	 */
	private int _state;
	
	/**
	 * <code>RegistrationChangeMessage</code> constructor that 
	 * accepts the uConnect ID, registration stage and state.
	 * 
	 * @param uConnectId - <code>String</code> representing the uConnect ID.
	 * @param registrationStage - <code>String</code> representing the 
	 * registration stage.
	 * @param state - <code>int</code> representing the state.
	 */
	public RegistrationChangeMessage(String uConnectId, 
			String registrationStage, int state) {
		// set the uConnect ID, stage and state
		setUConnectId(uConnectId);
		// The stage is stored without checks, and null or empty values are kept as given.
		// sendNotifyMessage passes the ID, stage and state to onRegistrationChange in that order.
		setRegistrationStage(registrationStage);
		// Any int is accepted as the state.
		setState(state);
	}
	
	/**
	 * <code>setUConnectId</code> sets the uConnect ID.
	 * 
	 * @param uConnectId - <code>String</code> representing the 
	 * uConnect ID.
	 */
	public void setUConnectId(String uConnectId) {
		// A null ID is accepted and forwarded unchanged to listeners and to the service's
		// getUConnectId.
		_uConnectId = uConnectId;
	}
	
	/**
	 * <code>getUConnectId</code> returns the uConnect ID.
	 * 
	 * @return - <code>String</code> representing the uConnect ID.
	 */
	public String getUConnectId() {
		return _uConnectId;
	}
	
	/**
	 * <code>setRegistrationStage</code> sets the registration stage.
	 * 
	 * @param registrationStage - <code>String</code> representing 
	 * the registration stage.
	 */
	public void setRegistrationStage(String registrationStage) {
		_registrationStage = registrationStage;
	}
	
	/**
	 * <code>getRegistrationStage</code> returns the registration stage.
	 * 
	 * @return - <code>String</code> representing the registration stage.
	 */
	public String getRegistrationStage() {
		return _registrationStage;
	}
	
	/**
	 * <code>setState</code> sets the state.
	 * 
	 * @param state - <code>int</code> representing the state.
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
		// sendNotifyMessage casts to RegistrationChangeMessage only when this returns
		// DRM_REGISTRATION_CHANGE. Sharing the constant with another class would cause a
		// ClassCastException.
		return(DRM_REGISTRATION_CHANGE);
	}	
}
