package com.valmelia.sdp.sdptuclient;

/**
 * Added to a TUReceiver (addTUReceiverProcessingStartedListener) to be told that the receiver
 * service has started. Nothing in this code implements it or calls it back, so it declares no
 * callback.
 */
public interface TUReceiverProcessingStartedListener {
}
