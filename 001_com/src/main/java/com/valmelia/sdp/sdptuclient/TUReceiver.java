package com.valmelia.sdp.sdptuclient;

import com.valmelia.aqcommon.http.AqHttpResponse;
import com.valmelia.sdp.domain.SDPMessage;

/**
 * This interface should be implemented by the SDP TU module which
 * is responsible for receiving Messages from TAH
 */
public interface TUReceiver {


	/**
	 * Called whenever a message is received from the platform.
	 * 
	 * @param sender
	 * @param domain
	 * @param fileContent
	 */
    public void receive( String sender, String domain,
            String fileContent );
    
    /**
     * 
     * @return the next downlink SDPMessage.
     */
    public SDPMessage takeDsptDonwnlinkMessage( );
    
    /**
     * Process an Http Response Body that has been downloaded
     * 
     * @param response the wrapper that holds the result
     */
    public void processHttpResponsePayload(AqHttpResponse response);
    
    /**
     * Add a listener for receiver service being started
     * @param listObj
     */
    public void addTUReceiverProcessingStartedListener( TUReceiverProcessingStartedListener listObj );

    /**
     * Destroy the receiving thread
     */
	public void destroy();

}
