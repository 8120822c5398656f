/*
 * Stand-in for the telematics client's interface (not the real library): hears of the client's life cycle.
 */
package com.valmelia.sdp.common;

public interface LifeCycleListener extends java.rmi.Remote {
}
