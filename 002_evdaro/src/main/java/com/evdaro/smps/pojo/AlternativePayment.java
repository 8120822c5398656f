/*
 * Immutable record of a payment payload, its url and its type, all fixed at construction. toString
 * prints the runtime class name followed by the three values in brackets.
 */
package com.evdaro.smps.pojo;

public final class AlternativePayment {

	private final String payload;
	private final String url;
	private final String type;
	
	public AlternativePayment(String payload, String url, String type) {
		
		this.payload = payload;
		this.url = url;
		this.type = type;
	}
	
	public String getPayload() {
		return payload;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getType() {
		return type;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("[" + this.getClass().getName() + ": ");
		
		buf.append("payload=" + this.payload + ", ");
		buf.append("url=" + this.url + ", ");
		buf.append("type=" + this.type + "]");
		
		return buf.toString();
	}
}
