/*
 * Orders JSONBundle objects alphabetically by name, ignoring case, for use with Collections.sort;
 * if reading either name throws a JSONException, it is logged and the pair counts as equal.
 */
package com.evdaro.chrysler.storefront.data;

import java.util.Comparator;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * This class does the bundle name sort.
 * 
 */
public class BundleNameComparator implements Comparator
{
    /**
     * Logger for this class
     */
    private static Logger _logger = null;

    static
    {
        Log.getInstance();
        _logger = Log.createLogger("BundleNameComparator");
    }

    public int compare(Object o1, Object o2)
    {
        JSONBundle jobj1 = (JSONBundle) o1;
        JSONBundle jobj2 = (JSONBundle) o2;

        try
        {
            // Example: "audio" against "Navi" is negative, so "audio" sorts first regardless of
            // letter case.
            return jobj1.getName().compareToIgnoreCase(jobj2.getName());
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
            return 0;
        }
    }
}
