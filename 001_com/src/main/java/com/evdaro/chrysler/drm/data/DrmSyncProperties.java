/*
 * Loads drmsync.properties from the class path once, when the class initializes, and answers every
 * lookup from that in-memory Properties object. A missing or unreadable file is only logged. Every
 * lookup then finds nothing: string getters return null, getIntPropertyByName returns 0,
 * shouldOverrideConnectivity is false and self upgrade is chosen.
 */
package com.evdaro.chrysler.drm.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kona.logger.Log;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

public class DrmSyncProperties
{
	public static final String TAG = "DrmSyncProperties";
	
	protected static Logger _logger = Log.createLogger(TAG);
	
	public static final Level LOGLVL = Level.INFO;
	
	private static Properties properties = new Properties();
	
	private static final String FILE_NAME = "drmsync.properties";

	private static final String SERVER_KEY = "mts-server";

	private static final String OVERRIDE_CONN_KEY = "override-connectivity";
	
	// Upgrade mode - a value starting with "ext" selects external upgrade, anything else self upgrade
	private static final String UPGRADE_MODE_KEY = "upgrade-mode";
	
	/**
	 * Runs once per class load, before any getter can be called.
	 */
	static
	{
		loadProperties();
	}
	
	private static void loadProperties()
	{
		try
		{
			_logger.log(LOGLVL, "Loading properties from file = " + FILE_NAME);
			InputStream in = DrmSyncProperties.class.getClassLoader().getResourceAsStream(FILE_NAME);
			if (in == null)
			{
				throw new IOException("Resource not found: " + FILE_NAME);
			}
			
			properties.load(in);
			in.close();
		}
		catch (IOException ioe)
		{
			_logger.log(LOGLVL, "received IOException", ioe);
		}
	}
	
	public static String getServer()
	{
		return getPropertyByName(SERVER_KEY);
	}
	
	public static String getUpgradeMode()
	{
		return getPropertyByName(UPGRADE_MODE_KEY);
	}
	
	public static boolean shouldUseSelfUpgrade()
	{
		return !shouldUseExternalUpgrade();
	}
	
	/**
	 * The check ignores case: "External" or "ext1" gives true, while "self" or a missing key gives
	 * false.
	 */
	public static boolean shouldUseExternalUpgrade()
	{
		boolean shouldDo = false;
		
		String val = getUpgradeMode();
		if (val != null)
		{
			if (val.toLowerCase().startsWith("ext"))
			{
				shouldDo = true;
			}
		}
		return shouldDo;
	}

	public static boolean shouldOverrideConnectivity()
	{
		boolean shouldDo = false;
		
		String val = getPropertyByName(OVERRIDE_CONN_KEY);
		// Only the text "true", in any case, turns the override on; "yes" or "1" do not.
		if ((val != null) && (val.equalsIgnoreCase("true")))
		{
			shouldDo = true;
		}
		return shouldDo;
	}
	
	public static String getPropertyByName(String name)
	{
		return properties.getProperty(name);
	}
	
	/**
	 * A missing key and a non-numeric value both give 0, so they cannot be told apart from an
	 * explicit "0". For example "12" gives 12 and "12a" gives 0.
	 */
	public static int getIntPropertyByName(String name)
	{
		int retVal = 0;
		String prop = getPropertyByName(name);
		if (prop != null)
		{
			try
			{
				retVal = Integer.parseInt(prop);
			}
			catch (NumberFormatException nfe)
			{
				retVal = 0;
			}
		}
		return retVal;
	}
}
