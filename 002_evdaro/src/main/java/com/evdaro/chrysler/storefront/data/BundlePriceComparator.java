package com.evdaro.chrysler.storefront.data;

import java.util.Comparator;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * This class sorts bundles by price.
 * 
 */
public class BundlePriceComparator implements Comparator
{
    /**
     * Logger for this class
     */
    private static Logger _logger = null;

    static
    {
        Log.getInstance();
        _logger = Log.createLogger("BundlePriceComparator");
    }

    /**
     * Only the first price point of each bundle's first license is compared, and the cheaper
     * bundle sorts first.
     */
    public int compare(Object o1, Object o2)
    {
        JSONBundle jobj1 = (JSONBundle) o1;
        JSONBundle jobj2 = (JSONBundle) o2;

        try
        {
            // get the first license
            JSONLicense license1 = jobj1.getLicense(0);

            // get the first pricepoint of the first license.
            JSONPricePoint pp1 = license1.getPricePointByPosition(0);

            JSONLicense license2 = jobj2.getLicense(0);
            JSONPricePoint pp2 = license2.getPricePointByPosition(0);

            // The sign of the price difference gives the order. A JSONException anywhere above
            // makes the pair equal, so the sort goes on.
            return (int) (pp1.getPrice() - pp2.getPrice());
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
            return 0;
        }
    }
}
