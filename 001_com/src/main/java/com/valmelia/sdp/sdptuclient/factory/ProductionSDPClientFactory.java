/*
 * Supplies the platform-backed services the SDP client uses: record stores, telematic,
 * connectivity, location and connector objects, and automotive sensor components looked up by name
 * through the shared component manager. The constructor builds three seven-entry name tables from
 * prefixes read from SDPClientProperties. The polling duration and interval getters index those
 * tables and cast what the component manager returns. The tables are static, so every instance
 * shares them, and each new instance rewrites them with the same values. getHMILanguage turns the
 * platform locale into a language code and falls back to 1 on any failure.
 */
package com.valmelia.sdp.sdptuclient.factory;

import com.valmelia.konawrappers.AqComponentManagerImpl;
import com.valmelia.konawrappers.AqConnectivityManagerImpl;
import com.valmelia.konawrappers.AqConnectorImpl;
import com.valmelia.konawrappers.AqLocationProviderImpl;
import com.valmelia.konawrappers.AqRecordStoreImpl;
import com.valmelia.konawrappers.AqTelematicManagerImpl;
import com.valmelia.sdp.common.factory.SDPFactory;
import com.valmelia.sdp.common.impl.LanguageEnum;
import com.valmelia.sdp.interfaces.AqComponentManager;
import com.valmelia.sdp.interfaces.AqConnectivityManager;
import com.valmelia.sdp.interfaces.AqConnector;
import com.valmelia.sdp.interfaces.AqLocationProvider;
import com.valmelia.sdp.interfaces.AqRecordStore;
import com.valmelia.sdp.interfaces.AqTelematicManager;
import com.valmelia.util.SDPClientProperties;

import java.util.Locale;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationException;

import kona.logger.Log;
import kona.platform.PlatformInfo;

import konax.automotive.PollingDurationFive;
import konax.automotive.PollingDurationFour;
import konax.automotive.PollingDurationOne;
import konax.automotive.PollingDurationSeven;
import konax.automotive.PollingDurationSix;
import konax.automotive.PollingDurationThree;
import konax.automotive.PollingDurationTwo;
import konax.automotive.PollingIntervalFive;
import konax.automotive.PollingIntervalFour;
import konax.automotive.PollingIntervalOne;
import konax.automotive.PollingIntervalSeven;
import konax.automotive.PollingIntervalSix;
import konax.automotive.PollingIntervalThree;
import konax.automotive.PollingIntervalTwo;
import konax.automotive.PowerMode;
import konax.automotive.TheftAlarm;
import konax.automotive.TirePressure;
import konax.automotive.UnsupportedComponentException;

import net.sf.microlog.core.Logger;

/**
 * SDPFactory implemented on top of Kona 
 * 
 */

@SuppressWarnings("deprecation")
class ProductionSDPClientFactory implements SDPFactory {
	
	/**
	 * Shared by all instances; getPowerModeSensor and getHMILanguage use it to report lookup
	 * failures and the locale they read.
	 */
	private static Logger logger= Log.createLogger(ProductionSDPClientFactory.class.getName());	
	
	/**
	 * Length of the three name tables and of each polling getter set: indexes 0 to 6 map to One
	 * through Seven.
	 */
	private static final int SENSORS_COUNT = 7;
	
	/**
	 * Read once at class load; initNames reads its first seven entries, so a shorter array makes
	 * the constructor throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] numberSuffix = SDPClientProperties.getNumberPrefixArray();
	private static final String pollingDurationPrefix =
										SDPClientProperties.getPollingDurationPrefix();
	private static final String pollingIntervalPrefix =
										SDPClientProperties.getPollingIntervalPrefix();
	private static final String startTimePrefix =
												SDPClientProperties.getStarttimePrefix();
	
	/**
	 * Static tables filled by initNames; until a constructor has run, every entry is null.
	 */
	private static String[] pollingDurationNames = new String[SENSORS_COUNT];
	private static String[] pollingIntervalNames = new String[SENSORS_COUNT];
	private static String[] startTimeNames = new String[SENSORS_COUNT];
	
	
	ProductionSDPClientFactory(){
		initNames();
	}
	
	/**
	 * For example, with duration prefix P and numberSuffix[0] equal to S, entry 0 of
	 * pollingDurationNames is P followed by S. Entry 0 of startTimeNames is the start-time prefix
	 * followed by the digit 1, because start-time names use i + 1 instead of the suffix table.
	 */
	private void initNames(){
		for (int i = 0; i < SENSORS_COUNT; i++){
			pollingDurationNames[i] = pollingDurationPrefix + numberSuffix[i];
			pollingIntervalNames[i] = pollingIntervalPrefix + numberSuffix[i];
			startTimeNames[i] = startTimePrefix + (i + 1);
		}
	}
		
	/**
	 * @see  SDPFactory#getRecordStore(String)
	 */
	public AqRecordStore getRecordStore(String name)  {
		// Each call creates a new wrapper for the named store; nothing is cached here.
		AqRecordStore recStore = new AqRecordStoreImpl(name);
		return recStore;
	}

	/*
	 * (non-Javadoc)
	 * @see  SDPFactory#getTelematicManager()
	 */
	public AqTelematicManager getTelematicManager() {
		// A new manager object is created on every call.
		return new AqTelematicManagerImpl();
	}

	public AqComponentManager getComponentManager(){
		// Unlike the other getters, this returns the shared object from getInstance rather than a
		// new one, so every component lookup below goes through it.
		return AqComponentManagerImpl.getInstance();
	}

	public AqLocationProvider getLocationProvider(Criteria criteria) throws LocationException{
		// A LocationException raised while building the provider for these criteria propagates to
		// the caller.
		AqLocationProviderImpl lp = new AqLocationProviderImpl(criteria);
		return lp;
	}

	public AqConnectivityManager getConnectivityManager() {
		AqConnectivityManagerImpl mgr = new AqConnectivityManagerImpl();
		return mgr;
	}
	
	/*
	 * (non-Javadoc)
	 * @see  SDPFactory#getTheftAlarmComponent()
	 */
	public TheftAlarm getTheftAlarmComponent(){
		//TODO return TheftAlarm Konax object
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see  SDPFactory#getTirePressureComponent()
	 */
	public TirePressure getTirePressureComponent(){
		//TODO return TirePressure Konax object
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see  SDPFactory#getConnector()
	 */
	public AqConnector getConnector(){
		return new AqConnectorImpl();
	}

	/* (non-Javadoc)
	 * @see  SDPFactory#getPollingDurationName(int)
	 */
	public String getPollingDurationName(int index) {
		// Index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException. The same
		// holds for the two name getters below.
		return pollingDurationNames[index];
	}

	/* (non-Javadoc)
	 * @see  SDPFactory#getPollingIntervalName(int)
	 */
	public String getPollingIntervalName(int index) {
		return pollingIntervalNames[index];
	}

	/* (non-Javadoc)
	 * @see  SDPFactory#getStartTimeName(int)
	 */
	public String getStartTimeName(int index) {
		return startTimeNames[index];
	}
	
	/**
	 * Looks up the component by the index-0 duration name and casts it. A component of another
	 * type would throw ClassCastException, and an UnsupportedComponentException from the lookup
	 * propagates. The other duration getters differ only in index.
	 */
	public PollingDurationOne getPollingDurationOne() throws UnsupportedComponentException {
		return (PollingDurationOne)getComponentManager().getComponent(getPollingDurationName(0));
	}

	public PollingDurationTwo getPollingDurationTwo() throws UnsupportedComponentException  {	
		return (PollingDurationTwo)getComponentManager().getComponent(getPollingDurationName(1));
	}		
	
	public PollingDurationThree getPollingDurationThree() throws UnsupportedComponentException {		
		return (PollingDurationThree)getComponentManager().getComponent(getPollingDurationName(2));
	}
	
	public PollingDurationFour getPollingDurationFour() throws UnsupportedComponentException {
		return (PollingDurationFour)getComponentManager().getComponent(getPollingDurationName(3));
	}
	
	public PollingDurationFive getPollingDurationFive()  throws UnsupportedComponentException {
		return (PollingDurationFive)getComponentManager().getComponent(getPollingDurationName(4));
	}
	
	public PollingDurationSix getPollingDurationSix() throws UnsupportedComponentException  {		
		return (PollingDurationSix)getComponentManager().getComponent(getPollingDurationName(5));
	}
	
	public PollingDurationSeven getPollingDurationSeven() throws UnsupportedComponentException  {		
		return (PollingDurationSeven)getComponentManager().getComponent(getPollingDurationName(6));
	}
	
	/**
	 * Same pattern as the duration getters, but using the interval name table.
	 */
	public PollingIntervalOne getPollingIntervalOne() throws UnsupportedComponentException {
		return (PollingIntervalOne)getComponentManager().getComponent(getPollingIntervalName(0));
	}
	
	public PollingIntervalTwo getPollingIntervalTwo() throws UnsupportedComponentException {
		return (PollingIntervalTwo)getComponentManager().getComponent(getPollingIntervalName(1));
	}
	
	public PollingIntervalThree getPollingIntervalThree() throws UnsupportedComponentException {
		return (PollingIntervalThree)getComponentManager().getComponent(getPollingIntervalName(2));
	}
	
	public PollingIntervalFour getPollingIntervalFour() throws UnsupportedComponentException {
		return (PollingIntervalFour)getComponentManager().getComponent(getPollingIntervalName(3));
	}
	
	public PollingIntervalFive getPollingIntervalFive() throws UnsupportedComponentException {
		return (PollingIntervalFive)getComponentManager().getComponent(getPollingIntervalName(4));
	}
	
	public PollingIntervalSix getPollingIntervalSix() throws UnsupportedComponentException {
		return (PollingIntervalSix)getComponentManager().getComponent(getPollingIntervalName(5));
	}
	
	public PollingIntervalSeven getPollingIntervalSeven() throws UnsupportedComponentException {
		return (PollingIntervalSeven)getComponentManager().getComponent(getPollingIntervalName(6));
	}
	
	/**
	 * Uses a fixed component name rather than the tables. Unlike the polling getters, it catches
	 * UnsupportedComponentException, logs it and returns null, so callers must check for null.
	 */
	public PowerMode getPowerModeSensor() {
		PowerMode powerMode = null;
		try {
			powerMode = (PowerMode) getComponentManager().getComponent("PowerMode");
		} catch (UnsupportedComponentException e) {
			logger.error("Error getting PowerMode compomonent", e);
		}
		return powerMode;
	}
	

	
	/* (non-Javadoc)
	 * @see  SDPFactory#getHMILanguage()
	 */
	public int getHMILanguage(){

		// Default code returned when the locale cannot be read or mapped.
		int currentLanguageCode = 1;
	    
        
        // Catches Throwable, so errors as well as exceptions from the platform or the mapping
        // leave the default in place.
        try {
        	PlatformInfo platformInfo = PlatformInfo.getPlatformInfo();
            Locale locale = platformInfo.getCurrentLocale();
            
            String lang = locale.getLanguage();
            
            String country = locale.getCountry();
            
            // For example, language en and country US give en_US, the key passed to LanguageEnum.
            String mappedString = lang + "_" + country;
            logger.info("language code: " +mappedString);
            LanguageEnum langEnum = LanguageEnum.getForString(mappedString);
            // If getForString yields null, this line throws NullPointerException, which the catch
            // below turns into the default 1.
            currentLanguageCode = langEnum.getInt();
            logger.debug("Current landuage code: " +currentLanguageCode);
        } catch (Throwable e){
            logger.error( "", e);
        }     
  
        return currentLanguageCode;
        
	}  
	
}
