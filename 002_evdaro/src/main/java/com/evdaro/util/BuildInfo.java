/*
 * Build timestamp and build number, both kept as string constants.
 */
package com.evdaro.util;

public class BuildInfo {
	
	public final static String timeStamp = "Thu, 22-December-2011 10:39:33 CST";
	public final static String buildNumber= "646";

}
