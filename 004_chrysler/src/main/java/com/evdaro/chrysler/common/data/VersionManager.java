/*
 * Reads the running Kona platform version once, caches it as a "major.minor.release" string, and
 * compares three-part dotted version strings so callers can ask whether the platform is at least a
 * given version. getInstance lazily creates the single instance. getKonaVersion fills the static
 * cache on its first call through _getKonaVersion. isKonaAtLeastVersion combines that cached value
 * with compareKonaVersions.
 */
package com.evdaro.chrysler.common.data;

import java.util.StringTokenizer;

import kona.logger.Log;
import kona.version.KonaInfo;
import kona.version.Version;

import net.sf.microlog.core.Logger;

public class VersionManager {

	/**
	 * Threshold version that ScrollableVehicleBaseForm checks before it acts on the hardware back
	 * key.
	 */
	public  static String konaVersion_1_1_64="1.1.64";
	private VersionManager() {

	}

	private static VersionManager _instance = null;

	public static VersionManager getInstance() {
		if (_instance == null)
		{
			_instance = new VersionManager();
		}

		return _instance;

	}
	/**
	 * Static cache shared by every caller; it stays null until the first getKonaVersion call.
	 */
	private static String _konaVersion=null;

/**
 * 
 * @return retVal- version of Kona
 */

	public String getKonaVersion(){

		// The platform is queried only on the first call, and later calls return the cached
		// string.
		if (_konaVersion==null)
		{
			_konaVersion = _getKonaVersion();						 
		}

		_logger.debug("==========Kona Version==========:"+_konaVersion);

		return _konaVersion;

	}


	private static Logger _logger = Log.createLogger("VersionManager");

	private String _getKonaVersion() {

		String _konaVersion=null;
		KonaInfo instance = KonaInfo.getKonaInfo();
		Version vs = instance.getVersion();
		// The leading "" forces string concatenation instead of integer addition, so major 1,
		// minor 1, release 51 gives "1.1.51".
		_konaVersion= ""+vs.getMajor()+"."+vs.getMinor()+"."+vs.getRelease();
		return _konaVersion;

	}

	         /**
	          * Returns 1 if ver1 is newer, -1 if it is older, and 0 if they are equal or either is
	          * null, comparing major, then minor, then release. Each string needs at least three
	          * dot-separated integer tokens: fewer throws NoSuchElementException, a non-number
	          * throws NumberFormatException, and extra tokens are ignored. Example: "1.1.51"
	          * against "1.1.64" has equal majors and minors, and 51 < 64, so it returns -1.
	          */
	         public static int compareKonaVersions(String ver1, String ver2) {

		int value = 0;

		if( ver1 != null && ver2 != null )
		{

			StringTokenizer stVER = new StringTokenizer(ver1,".");
			int firmwareMajorVersion = Integer.parseInt(stVER.nextToken());
			int firmwareMinorVersion = Integer.parseInt(stVER.nextToken());
			int firmwareMinor2Version = Integer.parseInt(stVER.nextToken());

			stVER = new StringTokenizer(ver2,".");
			int MajorVersion = Integer.parseInt(stVER.nextToken());
			int MinorVersion = Integer.parseInt(stVER.nextToken());
			int Minor2Version = Integer.parseInt(stVER.nextToken());


			if( firmwareMajorVersion > MajorVersion ) {
				value = 1;
			} else if( firmwareMajorVersion == MajorVersion )
			{
				if( firmwareMinorVersion > MinorVersion )
				{
					value = 1;
				} else if( firmwareMinorVersion == MinorVersion )
				{
					if( firmwareMinor2Version > Minor2Version )
					{
						value = 1;
					} else if( firmwareMinor2Version < Minor2Version )
					{
						value = -1;
					} 
				} else
				{ value = -1; }
			} else
			{ value = -1; }
		
		} 

		 return value;
	}
	
	/**
	* Determine if Kona is at least a specified version
	*
	* @param sVersion - the version we're checking for
	* @return - 
	*        true  - our version of Kona is at least sVersion
	*        false - our version of Kona is less than sVersion, or not able to get version
	*/
	public boolean isKonaAtLeastVersion( String sVersion )
	{
		boolean bretVal = false;
		String konaVersion = getKonaVersion(); // e.g. 1.1.51
	
		if( konaVersion != null )
		{
			// Using >= 0 means an exact match counts as "at least".
			if (compareKonaVersions(konaVersion, sVersion) >= 0)
				bretVal = true;
		}	
		return bretVal;
	}
	
	

}
