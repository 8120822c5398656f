/*
 * Stand-in for the telematics client's interface (not the real library): an HTTP response of the client (type only).
 */
package com.valmelia.aqcommon.http;

public class AqHttpResponse {
}
