/*
 * Requests the bundle discovery list from the market address, hands the array to a callback, then
 * logs every bundle in detail. processJSONObject chooses the success or failure path, updateScreen
 * forwards to the callback, and outputBundle walks the bundles, their categories, their licenses
 * and each license's price points.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MTSDiscoveryRequest extends StorefrontBaseRequest implements Runnable
{
	protected DiscoveryRequestCallback _callback;
	protected static Logger _logger = null;

	public MTSDiscoveryRequest(DiscoveryRequestCallback callback, Dialog dialog)
	{
		super(dialog, "MTSDiscoveryRequest");
		_callback = callback;
		if (_logger == null)
		{
			// Unlike the sibling requests, this one does not call Log.getInstance before creating
			// the logger.
			_logger = Log.createLogger(getRequestName());
		}
	}

	public Logger getLogger()
	{
		return _logger;
	}

	public void run()
	{
		super.run();

	}

	public void processJSONObject(JSONObject obj) throws JSONException
	{
		// A null reply, or one with an exception key, sends null to the callback. A reply lacking
		// bundleDiscoveryList throws before the callback runs.
		if ((obj != null) && (!obj.has("exception")))
		{
			//return the list of items.
			updateScreen(obj.getJSONArray("bundleDiscoveryList"));
			//log all the bundles.
			outputBundle(obj.getJSONArray("bundleDiscoveryList"));
		}
		else
		{
			//otherwise update that we failed and see what happens.
			_logger.debug("Bundle Discovery FAILED.");
			// Null tells the callback that discovery failed.
			updateScreen(null);
		}
	}

	/**
	 * Calls the callback directly on the calling thread rather than queuing it to the UI thread;
	 * with a null callback the result is dropped.
	 */
	private void updateScreen(JSONArray ret)
	{
		if (_callback != null)
		{
			_callback.updateBundles(ret);
		}
	}

	/**
	 * Parses every bundle, license and price point even when debug logging is off, so a malformed
	 * entry throws JSONException after the callback has already received the list.
	 */
	public void outputBundle(JSONArray discoveryList) throws JSONException
	{
		if (_logger.isDebugEnabled())
		{
			_logger.debug("Received a list of " + discoveryList.length() + " items");
		}
		for (int i = 0; i < discoveryList.length(); i++)
		{
			JSONObject JSONObj = discoveryList.getJSONObject(i);
			JSONBundle bundle = new JSONBundle(JSONObj);

			if (_logger.isDebugEnabled())
			{
				_logger.debug("bundle in position " + i + ": " + bundle.getName() + "[" + bundle.getId() + "]");
			}
			_logger.debug("has the following categories:");
			JSONArray categories = bundle.getCategories();
			for (int j = 0; j < categories.length(); j++)
			{
				String cat = categories.getString(j);
				_logger.debug("  " + cat);
			}

			_logger.debug("has the following licenses:");
			JSONArray licenses = bundle.getLicenses();

			for (int j = 0; j < licenses.length(); j++)
			{
				JSONLicense lic = new JSONLicense(licenses.getJSONObject(j));
				_logger.debug("  type: " + lic.getType());

				JSONArray ppts = lic.getPricePoints();

				for (int k = 0; k < ppts.length(); k++)
				{
					JSONPricePoint ppt = new JSONPricePoint(ppts.getJSONObject(k));
					String duration;
					if (ppt.isUnlimited())
					{
						duration = Messages.getString("MTSDiscoveryRequest.UNLIMITED");
					}
					else
					{
						// Example: a period length of 12 with units text U gives "12 / U".
						duration = ppt.getPeriodLength() + " / " + ppt.getPeriodUnits();
					}

					if (_logger.isDebugEnabled())
					{
						_logger.debug("  price: " + ppt.getPrice() + " " + ppt.getCurrency() + " " + duration + " "
						        + ppt.getFrequency());
					}
				}
			}
		}
	}

	public String getURL()
	{
		return MTSManager.getBaseMarketAddress() + "/bundle/discovery";
	}
}
