package com.valmelia.sdp.sdptuclient;

/**
 * This interface should be implemented by SDP both TU modules which
 * are responsible for send/receive Message to/from TAH
 */
public interface Stoppable {
	/**
	 * The Send/Receive modules on the SDPClient side 
	 * should exit their threads, so the thread will not
	 * interfere with JVM stopping.  
	 */
	void exitThread();
}
