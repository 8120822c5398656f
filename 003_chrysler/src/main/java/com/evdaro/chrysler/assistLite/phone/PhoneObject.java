/*
 * Holds one lazily created shared instance whose phone field is fetched from PhoneManager when
 * that instance is constructed.
 */
package com.evdaro.chrysler.assistLite.phone;

import kona.phone.Phone;
import kona.phone.PhoneManager;

public class PhoneObject 
{
	public Phone phone = PhoneManager.getPhoneInstance();
	
	private static PhoneObject instance;
	
    public static PhoneObject getInstance() 
    {
        if ( instance == null )
        	instance = new PhoneObject();
        
        return instance;
    }

}
