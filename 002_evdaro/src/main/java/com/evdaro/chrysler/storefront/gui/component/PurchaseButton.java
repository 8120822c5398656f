/*
 * Builds the main purchase button on a bundle screen and fills its one- or two-line caption from
 * license and sales data. setLicense stores the license id and then picks one of four caption
 * builders: update when the bundle names an update target, else upgrade when it names an upgrade
 * target, else a buy caption chosen by how many price points the license has. setStateToTextArea
 * captions the button from a sales state instead and disables it. The bundle id is fixed at
 * construction, while the license id stays 0 until setLicense runs.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CVPMainButton;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.data.SalesState;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Component;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class PurchaseButton extends CVPMainButton
{
    /**
     * Assigned first thing in setLicense, so it keeps the new id even when building the caption
     * afterwards throws JSONException.
     */
    protected long _licenseId;
    protected long _bundleId;

    protected static Logger _logger = null;
    /**
     * Runs once when the class loads, so every button shares one logger named PurchaseButton.
     */
    static
    {
        Log.getInstance();
        _logger = Log.createLogger("PurchaseButton");
    }

    public PurchaseButton(long bundleId)
    {
        // Starts with no caption; the setText calls in the methods below supply it later.
        super("");

        _bundleId = bundleId;

        // The same margin goes on the normal, selected and pressed styles, so the button keeps its
        // spacing when it is focused or pressed.
        this.getStyle().setMargin(5, 5, 0, 0);
        this.getSelectedStyle().setMargin(5, 5, 0, 0);
        this.getPressedStyle().setMargin(5, 5, 0, 0);

        this.setAlignment(Component.CENTER);

        this.getStyle().setFont(ResourceManager.getTitleFont());
        this.getSelectedStyle().setFont(ResourceManager.getTitleFont());
        this.getPressedStyle().setFont(ResourceManager.getTitleFont());
        // Fixed preferred size in pixels, 150 wide and 69 high, whatever the caption length.
        this.setPreferredW(150);
        this.setPreferredH(69);
    }

    public long getLicenseId()
    {
        return _licenseId;
    }

    public long getBundleId()
    {
        return _bundleId;
    }

    /**
     * Every branch ends with setEnabled(false), so the button is always disabled after this call.
     * The license is read only in the first branch, where the type match ignores case: "trial" or
     * "TRIAL" both give the trial/included caption, and any other type gives auto-renew/selected.
     */
    public void setStateToTextArea(SalesState state, JSONLicense license) throws JSONException
    {
        String strPurchaseString = Messages.getString("PurchaseButton.UNKNOWN");

        if (state.isStateInstalled()  ||  state.isStateAutoRenew()  ||  state.isStateBuy() )
        {
            if (license.getType().compareToIgnoreCase("Trial") == 0)
            {
                this.setText(Messages.getString("PurchaseButton.TRIAL"), Messages.getString("PurchaseButton.INCLUDED"));
            }
            else
            {
                this.setText(Messages.getString("PurchaseButton.AUTORENEW"), Messages.getString("PurchaseButton.SELECTED"));
            }
            this.setEnabled(false);
        }
        else if (state.isStateAutoRenewCancelled())
        {
            this.setText(Messages.getString("PurchaseButton.AUTORENEW"), Messages.getString("PurchaseButton.CANCELLED"));
            this.setEnabled(false);
        }
        else if (state.isStatePending())
        {
            strPurchaseString = Messages.getString("PurchaseButton.PENDING");
            // Pending uses the two-line setText with an empty second line, while reinstall and the
            // fallback below use the one-line form.
            this.setText(strPurchaseString, "");
            this.setEnabled(false);
        }
        else if (state.isStateReinstall())
        {
            strPurchaseString = Messages.getString("PurchaseButton.REINSTALL");
            this.setText(strPurchaseString);
            this.setEnabled(false);
        }
        else
        {
            strPurchaseString = Messages.getString("PurchaseButton.UNKNOWN");
            this.setText(strPurchaseString);
            this.setEnabled(false);
        }
    }

    // bundle id of the Wi-Fi bundle, which is sold a la carte
    static private String WIFI_ID = "11";

    /**
     * Any JSONException from the builders is caught here, logged, and replaced by an unknown/error
     * caption; the enabled state is left as it was. Example: a bundle with update and upgrade ids
     * both -1 and a license with two price points goes to setLicenseTextBuyMultiPricePoint.
     */
    public void setLicense(JSONBundle bundle, JSONLicense license)
    {
        try
        {
            _licenseId = license.getId();

            // -1 means no target. Update is checked before upgrade, so a bundle naming both
            // targets shows the update caption.
            if (bundle.getUpdateToBundleId() != -1)
            {
                setLicenseTextUpdate();
            }
            else 
            {
                new SalesState(license.getSaleStateType());

                if (bundle.getUpgradeToBundleId() != -1)
                {
                    setLicenseTextUpgrade(license);
                }
                else if (license.getPricePoints().length() == 1)
                {
                    setLicenseTextBuy1PricePoint(license, bundle);
                }
                else
                {
                    setLicenseTextBuyMultiPricePoint(license, bundle);
                }
            }
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
            this.setText(Messages.getString("PurchaseButton.UNKNOWN"), Messages.getString("PurchaseButton.ERROR"));
        }
    }

    private void setLicenseTextUpdate()
    {
        this.setText(Messages.getString("PurchaseButton.UPDATE"), "");
    }

    /**
     * The price and duration shown come from the price point at position 1, the second in the
     * license.
     */
    private void setLicenseTextBuyMultiPricePoint(JSONLicense license, JSONBundle bundle) throws JSONException
    {
        String strPurchaseLine1 = "";
        String strPurchaseLine2 = "";


        JSONPricePoint pp1 = license.getPricePointByPosition(0);
        pp1 = license.getPricePointByPosition(1);
        float price = pp1.getPrice();

        if (Long.toString(bundle.getId()).compareTo(WIFI_ID) != 0)
        {
            strPurchaseLine1 = Messages.getString("PurchaseButton.BUY") + " ";
            if (license.isTrialLicense())
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.INCLUDED");
            }
            else
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.CURRENCY");
                strPurchaseLine2 = strPurchaseLine2 + Float.toString(price);
                strPurchaseLine2 = strPurchaseLine2 + pp1.getDurationString();
            }
        }
        else 
        {
            strPurchaseLine1 = Messages.getString("PurchaseButton.ALACARTEBUY") + " ";
            strPurchaseLine1 = strPurchaseLine1 + pp1.getPeriodLength() + " ";
            strPurchaseLine1 = strPurchaseLine1 + pp1.getUnitsString();
            if (license.isTrialLicense())
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.INCLUDED");
            }
            else
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.CURRENCY");
                strPurchaseLine2 = strPurchaseLine2 + Float.toString(price);
            }
        }
        this.setText(strPurchaseLine1, strPurchaseLine2);
    }

    /**
     * Same caption layout as the multi-price-point builder, but priced from the price point at
     * position 0.
     */
    private void setLicenseTextBuy1PricePoint(JSONLicense license, JSONBundle bundle) throws JSONException
    {
        String strPurchaseLine1 = "";
        String strPurchaseLine2 = "";

        JSONPricePoint pp = license.getPricePointByPosition(0);
        float price = pp.getPrice();

        if (Long.toString(bundle.getId()).compareTo(WIFI_ID) != 0)
        {
            strPurchaseLine1 = Messages.getString("PurchaseButton.BUY") + " ";
            if (license.isTrialLicense())
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.INCLUDED");
            }
            else
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.CURRENCY");
                strPurchaseLine2 = strPurchaseLine2 + Float.toString(price);
                strPurchaseLine2 = strPurchaseLine2 + pp.getDurationString();
            }
        }
        else 
        {
            strPurchaseLine1 = Messages.getString("PurchaseButton.ALACARTEBUY") + " ";
            strPurchaseLine1 = strPurchaseLine1 + pp.getPeriodLength() + " ";
            strPurchaseLine1 = strPurchaseLine1 + pp.getUnitsString();
            if (license.isTrialLicense())
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.INCLUDED");
            }
            else
            {
                strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.CURRENCY");
                strPurchaseLine2 = strPurchaseLine2 + Float.toString(price);
            }
        }
        this.setText(strPurchaseLine1, strPurchaseLine2);
    }

    /**
     * Always priced from position 0 with its duration; unlike the buy builders, trial licenses are
     * not checked here.
     */
    private void setLicenseTextUpgrade(JSONLicense license) throws JSONException
    {
        String strPurchaseLine1 = "";
        String strPurchaseLine2 = "";

        strPurchaseLine1 = Messages.getString("PurchaseButton.UPGRADE") + " ";
        JSONPricePoint pp = license.getPricePointByPosition(0);
        float price = pp.getPrice();
        strPurchaseLine2 = strPurchaseLine2 + Messages.getString("PurchaseButton.CURRENCY");
        strPurchaseLine2 = strPurchaseLine2 + Float.toString(price);
        strPurchaseLine2 = strPurchaseLine2 + pp.getDurationString();

        this.setText(strPurchaseLine1, strPurchaseLine2);
    }

}
