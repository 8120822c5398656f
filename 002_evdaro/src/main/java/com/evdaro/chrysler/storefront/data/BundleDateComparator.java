/*
 * Orders JSONBundle objects from the lowest license time factor to the highest, for use with
 * Collections.sort. If reading either factor throws a JSONException, the error is logged and the
 * pair counts as equal, so a stable sort keeps their relative order.
 */
package com.evdaro.chrysler.storefront.data;

import java.util.Comparator;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * This class sorts bundles by their license time factor.
 * 
 */
public class BundleDateComparator implements Comparator
{
    /**
     * Logger for this class
     */
    private static Logger _logger = null;

    static
    {
        Log.getInstance();
        _logger = Log.createLogger("BundleDateComparator");
    }

    public int compare(Object o1, Object o2)
    {
        JSONBundle jobj1 = (JSONBundle) o1;
        JSONBundle jobj2 = (JSONBundle) o2;

        try
        {
            // Example: factors 3 and 5 give -1, so the bundle with 3 sorts first; equal factors
            // fall through to 0.
            if (jobj1.getLicenseTimeFactor() < jobj2.getLicenseTimeFactor())
            {
                return -1;
            }
            else if (jobj1.getLicenseTimeFactor() > jobj2.getLicenseTimeFactor())
            {
                return 1;
            }

            return 0;
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
            return 0;
        }
    }
}
