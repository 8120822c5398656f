/*
 * Stand-in for the telematics message library (not the real library): a message cannot be encoded.
 */
package com.wirelesscar.ngtp.svc.api;

public class EncodeException extends Exception {
}
