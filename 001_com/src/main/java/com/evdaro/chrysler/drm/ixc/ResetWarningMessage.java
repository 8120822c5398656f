package com.evdaro.chrysler.drm.ixc;

/**
 * <code>ResetWarningMessage</code> provides a
 * container for a reset warning notification message.
 **/
public class ResetWarningMessage implements DrmNotifyMessage {

	/**
	 * <code>_resetTs</code> represents the reset time stamp.
	 */
	private long _resetTs;
	
	/**
	 * <code>_state</code> represents the state.
	 */
	private int _state;

	/**
	 * <code>ResetWarningMessage</code> constructor that 
	 * accepts the reset time stamp and state.
	 * 
	 * @param resetTs - <code>long</code> representing 
	 * the reset time stamp.
	 * @param state - <code>int</code> representing the state.
	 */
	public ResetWarningMessage(long resetTs, int state) {
		// set the reset ts and state
		setResetTs(resetTs);
		// Any int is accepted as the state. It is forwarded unchanged with the time stamp to
		// onResetWarning.
		setState(state);
	}
	
	/**
	 * <code>setResetTs</code> sets the reset time stamp.
	 * 
	 * @param resetTs - <code>long</code> representing 
	 * the reset time stamp.
	 */
	public void setResetTs(long resetTs) {
		// No range check is made. Any long, including -1, is accepted, and the service also
		// returns -1 from getResetTs before any warning.
		_resetTs = resetTs;
	}
	
	/**
	 * <code>getResetTs</code> returns the reset time stamp.
	 * 
	 * @return - <code>long</code> representing the reset time stamp.
	 */
	public long getResetTs() {
		return _resetTs;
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
		// sendNotifyMessage casts to ResetWarningMessage only on this constant, so the constant
		// must stay paired with this class.
		return(DRM_RESET_WARNING);
	}	
}
