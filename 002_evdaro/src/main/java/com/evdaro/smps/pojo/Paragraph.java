/*
 * Mutable title and body pair; toString writes each on its own labelled line and prints null for
 * unset fields.
 */
package com.evdaro.smps.pojo;

public class Paragraph {
	public String title = null;
	public String paragraph = null;
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Title=");
		buf.append(title);
		buf.append("\nParagraph=");
		buf.append(paragraph);
		
		return buf.toString();
	}
}
