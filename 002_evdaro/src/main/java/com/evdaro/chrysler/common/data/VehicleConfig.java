/*
 * Holds vehicle settings parsed from a one-line JSON file and checks a separate marker file.
 * loadConfig reads the first line of uConnect.txt under /fs/etfs/ and passes it to the
 * constructor, which parses it into a string map; each has/get pair reads one key from that map.
 * isConfigPresent and isSRTBrand only probe files and need no instance, and all static methods
 * share one logger created when the class loads.
 */
package com.evdaro.chrysler.common.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.stringtree.json.JSONReader;
import org.stringtree.json.JSONWriter;

public class VehicleConfig
{
	/**
	 * Key-to-value map from the parsed JSON; the text must hold a JSON object, since the parsed
	 * result is cast to a map.
	 */
	protected HashMap<String, String> _values = null;
	private static Logger _logger = null;

	/**
	 * Runs at class load, so the logger exists before loadConfig or isSRTBrand is first called.
	 */
	static
	{
		Log.getInstance();
		_logger = Log.createLogger("VehicleConfig");
	}

	public VehicleConfig(String strJSON)
	{
		JSONReader reader = new JSONReader();
		_values = (HashMap) reader.read(strJSON);
	}

	public String toString()
	{
		JSONWriter write = new JSONWriter();
		return write.write(_values);
	}

	public boolean hasMTSServer()
	{
		// An absent key and a key with a null value both give false.
		return _values.get("MTSServer") != null;
	}

	public String getMTSServer()
	{
		return _values.get("MTSServer");
	}

	public boolean hasUConnect()
	{
		return _values.get("uConnectId") != null;
	}

	public String getUConnect()
	{
		return _values.get("uConnectId");
	}
	public boolean hasEmailId()
	{
		return _values.get("emailID") != null;
	}

	public String getEmailId()
	{
		return _values.get("emailID");
	}
	public boolean hasMEID()
	{
		return _values.get("MEID") != null;
	}

	public String getMEID()
	{
		return _values.get("MEID");
	}
	public boolean hasVin()
	{
		return _values.get("vin") != null;
	}

	public String getVin()
	{
		return _values.get("vin");
	}
	public static boolean isConfigPresent()
	{
		File config = new File("/fs/etfs/", "uConnect.txt");
		return ((config != null) && (config.exists()));
	}
	/**
	 * Returns null when the file is missing, empty or unreadable. Only the first line is read, so
	 * the whole JSON must sit on one line.
	 */
	public static VehicleConfig loadConfig()
	{

		_logger.debug("loading MTS Config");
		File config = new File("/fs/etfs/", "uConnect.txt");

		if ((config != null) && (config.exists()))
		{
			FileInputStream fileStream = null;
			try
			{
				fileStream = new FileInputStream(config);
				BufferedReader br = new BufferedReader(new InputStreamReader(fileStream));
				String line = br.readLine();
				if (line != null)
				{
					String JSONstr = new String(line);
					_logger.debug(JSONstr);
					VehicleConfig ret = new VehicleConfig(JSONstr);
					_logger.debug("config loaded");
					return ret;
				}
			} catch (FileNotFoundException e)
			{
				_logger.info("JSONException", e);
			} catch (IOException e)
			{
				_logger.info("JSONException", e);
			} finally
			{
				// Runs on the return path and on both error paths.
				closeQuietly(fileStream);
			}
		}
		_logger.debug("Config NOT loaded!");
		return null;
	}
	/**
	 * True only when the first line of the marker file is Y in either case. A missing or empty
	 * file, other text such as " Y", or a read error all give false.
	 */
	public static boolean isSRTBrand()
	{
		File config = new File("/fs/mmc1/download/", "isSRT");
		_logger.debug("Checking whether the vehicle is a SRT");

		boolean result = false;
		if ((config != null) && (config.exists()))
		{
			_logger.debug("isSRT File exists");

			BufferedReader br = null;
			try
			{
				br = new BufferedReader(new FileReader(config));
				String data = br.readLine();
				if(data != null)
				{
					if(data.equalsIgnoreCase("Y"))
					{
						result = true;
						_logger.debug("File exist and it is an SRT brand");
					}
					else
					{
						_logger.debug("File exists and it is not an SRT brand");

					}
				}

			}catch (FileNotFoundException e)
			{
				_logger.info("FileNotFoundException", e);
			}catch (IOException e)
			{
				_logger.info("IOException", e);
			}finally
			{
				closeQuietly(br);
			}

		}
		else
		{
			_logger.debug("File does not exists");

		}
		return result;


	}

	/**
	 * Ignores null and logs close failures instead of throwing them, so a finally block that calls
	 * this cannot replace the caller's result with an exception.
	 */
	private static void closeQuietly(java.io.Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		} catch (IOException e)
		{
			_logger.info("IOException", e);
		}
	}

}
