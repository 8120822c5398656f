/*
 * Lays out one horizontal row for a purchase in a removal list: a checkbox, the bundle name as a
 * button that opens a screen for the bundle, a user id label, a type label and a price label. The
 * constructor looks up the purchase's bundle through DataManager, finds the license by the
 * purchase's license id and takes its first price point. From these it derives the type text and
 * the subscription flag. Callers then read the checkbox state, the purchase's bundle and license
 * ids, and whether the row is a subscription.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.evdaro.chrysler.storefront.data.SalesState;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import org.json.me.JSONException;

public class RemoveApplicationsContainer extends Container
{
    protected CheckboxButton _chk;
    protected JSONPurchase _purchase;
    protected boolean _subscription;

    public RemoveApplicationsContainer(JSONPurchase purchase)throws JSONException
    {
        _purchase = purchase;
        this.setLayout(new BoxLayout(BoxLayout.X_AXIS));

        final JSONBundle bundle = DataManager.getBundle(purchase.getBundleId());

        JSONLicense license = bundle.getLicenseById(purchase.getLicenseId()); 
        JSONPricePoint pp = license.getPricePoint(0);

        SalesState state = new SalesState(_purchase.getSalesStateType());
        boolean pending = state.isStatePending();

        _chk = new CheckboxButton(bundle.isForSale(), false);
        _chk.setPreferredW(75);
        this.addComponent(_chk);

        TransparentButton btn = new TransparentButton(bundle.getName());
        btn.setPreferredW(200);
        this.addComponent(btn);
        // bundle is declared final so this anonymous listener can capture it; a click passes it to
        // screen 7.
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // open the product details screen
                StorefrontScreenManager.getInstance().gotoNewScreen(7, bundle);
            }
        });

        Label lbl = new Label(DataManager.getUConnectId());
        lbl.setPreferredW(100);
        this.addComponent(lbl);

        String type = "";
        _subscription = false;
        // Precedence is not-for-sale (required), then pending, then recurring (subscription); a
        // for-sale, non-pending, non-recurring item gets an empty type label. Only the recurring
        // branch sets _subscription, so a recurring item that is pending or not for sale does not
        // count as a subscription.
        if (!bundle.isForSale())
        {
            type = Messages.getString("RemoveApplicationsContainer.REQUIRED");
        }
        else if (pending)
        {
            type = Messages.getString("RemoveApplicationsContainer.PENDING");
        }
        else if (pp.isRecurring())
        {
            type = Messages.getString("RemoveApplicationsContainer.SUBSCRIPTION");
            _subscription = true;
        }
        lbl = new Label(type);
        lbl.setPreferredW(100);
        this.addComponent(lbl);

        String price = Float.toString(pp.getPrice());
        // Only an exact zero shows the free text; any other price is plain Float.toString with no
        // currency, e.g. 2.5f shows "2.5".
        if (pp.getPrice() == 0f)
        {
            price = Messages.getString("RemoveApplicationsContainer.FREE");
        }
        lbl = new Label(price);
        lbl.setPreferredW(75);
        this.addComponent(lbl);
    }

    public boolean isSelected()
    {
        return _chk.isSelected();
    }

    /**
     * Reads from the stored purchase on each call, which is why it can throw JSONException.
     */
    public long getbundleId() throws JSONException
    {
        return _purchase.getBundleId();
    }
    public long getLicenseId() throws JSONException
    {
        return _purchase.getLicenseId();
    }
    public boolean isSubscription()
    {
        return _subscription;
    }
}
