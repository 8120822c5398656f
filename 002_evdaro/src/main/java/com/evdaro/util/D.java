/*
 * Debug and test helpers: two methods outline a component with a one-pixel red or blue line border
 * only when debug mode was on as the class loaded, one formats the current time, and one returns a
 * fixed sample transaction object for testing. The border helpers change the component's style in
 * place and return nothing.
 */
package com.evdaro.util;

import com.evdaro.smps.properties.P;
import com.sun.lwuit.Component;
import com.sun.lwuit.plaf.Border;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class D {
	
	/**
	 * Read from P.debug once during class initialization, so later changes to P.debug do not
	 * switch the border helpers on or off.
	 */
	private static boolean _debug = P.debug;
	
	public static void red(Component c){
		if(_debug){
			Border b = Border.createLineBorder(1, 0xff0000);
			c.getStyle().setBorder(b);
		}
	}
	
	public static void blue(Component c){
		if(_debug){
			Border b = Border.createLineBorder(1,0x0000ff );
			c.getStyle().setBorder(b);
		}
	}
	
	/**
	 * A new SimpleDateFormat is made on each call, giving year/month/day followed by zero-padded
	 * 24-hour time, for example 09:05:03 for five past nine and three seconds.
	 */
	public static String getCurrentTime(){
		SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(); 
        return dateFormat.format(date);
	}
	
	/**
	 * Parses a fixed JSON sample with one transaction under GetSMPSTransactionsResult; if parsing
	 * fails the stack trace is printed only in debug mode and null is returned, so callers must
	 * check for null.
	 */
	public static JSONObject getTestTransactionData(){
		JSONObject temp;
		try {
			temp = new JSONObject();
			temp  = new JSONObject("{\"GetSMPSTransactionsResult\":{ \"context\":\"WCFYQTIXLSZDHLYZGRDAMJLJVEEGLK\", \"lstTransactions\":[{  \"merchantFullName\":\"Demo Merchant\",  \"merchantInfo\":\"ContactPhone:5550100000,ContactAddress:100 Sample St Springfield XX  00000,ContactEmail:info@merchant.example\",  \"merchantName\":\"280000\",  \"orderUpdates\":[\"EntryDt:2009-10-12 11:07:58.330 EDTStatus:ChargedDesc:Sale was  successful, Amount: [$0.04 USD]\"],  \"txnAmount\":\"4\",  \"txnDate\":\"2009-10-12 11:07:07.873 EDT\",  \"txnDescription\":\"Test order\",  \"txnStatus\":\"Charged\"}], \"requestID\":\"887\", \"status\":\"0\"} }");
		} catch (JSONException e) {
			if(P.isDebug()){
				e.printStackTrace();
			}
			return null;
		}
		
		return temp;
		
	}

}
