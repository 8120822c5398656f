package com.evdaro.chrysler.drm.ixc;

/**
 * <code>ProcessCompleteMessage</code> provides a
 * container for a process complete notification message.
 **/
public class ProcessCompleteMessage implements DrmNotifyMessage {

	/**
	 * <code>_state</code> represents the state.
	 */
	private int _state;
	
	/**
	 * <code>ProcessCompleteMessage</code> constructor that accepts the state.
	 * 
	 * @param state - <code>int</code> representing the state.
	 */
	public ProcessCompleteMessage(int state) {
		// set the state
		setState(state);
	}
	
	/**
	 * <code>setState</code> sets the state.
	 * 
	 * @param state - <code>int</code> representing the state.
	 */
	public void setState(int state) {
		// Any int is accepted, including -1, which the service also uses to mean that nothing has
		// been sent yet.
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
		// sendNotifyMessage casts to ProcessCompleteMessage only on this constant, so the value
		// must stay unique to this class.
		return(DRM_PROCESS_COMPLETE);
	}	
}
