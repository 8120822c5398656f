/*
 * Stand-in for the head unit's connectivity service (not the real library): connecting failed.
 */
package kona.network.connectivitymanager;

public class ConnectivityManagerException extends Exception {
}
