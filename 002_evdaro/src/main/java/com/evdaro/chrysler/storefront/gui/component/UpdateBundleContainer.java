/*
 * Shows one bundle as a selectable row in an update or checkout list: spacer and name buttons that
 * open the product details screen, an action label, a cost label and a checkbox. The constructor
 * reads the bundle's first license and that license's first price point to fill the name, action
 * and cost. Feature rows are attached with addFeature, and a click on the checkbox toggles each of
 * them. Callers read back the checkbox state and the bundle.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.gui.CheckboxButton;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONLicense;
import com.evdaro.chrysler.storefront.data.JSONPricePoint;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class UpdateBundleContainer extends Container
{
    protected TransparentButton _space = new TransparentButton("");
    protected TransparentButton _name = new TransparentButton("");
    protected Label _user = new Label("");
    protected Label _action = new Label("action");
    protected Label _cost = new Label("");

    protected CheckboxButton _selected;

    protected JSONBundle _item;

    /**
     * Shared by all instances and created by the first constructor call, when it is still null.
     */
    protected static Logger _logger = null;

    /**
     * Filled only through addFeature here, so the cast in toggle always meets a
     * CheckoutFeatureContainer.
     */
    protected Vector _featureList = new Vector();

    public UpdateBundleContainer(JSONBundle item, boolean selected)
    {
        if (_logger == null)
        {
            Log.getInstance();
            _logger = Log.createLogger("UpdateBundleContainer");
        }

        _item = item;

        _space.setPreferredW(10);
        _name.setPreferredW(150);
        // Widths 10, 150, 210 and 90 pixels, then the checkbox, which keeps its own width.
        _action.setPreferredW(210);
        _cost.setPreferredW(90);

        _space.getStyle().setPadding(14, 14, 0, 0);
        _name.getStyle().setPadding(14, 14, 0, 0);
        _action.getStyle().setPadding(14, 14, 0, 0);
        _cost.getStyle().setPadding(14, 14, 0, 0);

        // rows are horizontal
        this.setLayout(new BoxLayout(BoxLayout.X_AXIS));

        // add the columns
        this.addComponent(_space);
        this.addComponent(_name);
        this.addComponent(_action);
        this.addComponent(_cost);
        
        _selected = new CheckboxButton(true, selected);
        this.addComponent(_selected);

        _space.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewProductDetails();
            }
        });
        _name.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewProductDetails();
            }
        });
        _selected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toggle();
            }
        });

        // The license and price point are read before any setText. If either lookup throws, the
        // name stays empty and the action keeps its "action" placeholder, and the error is only
        // logged.
        try
        {
            JSONLicense license = _item.getLicense(0);
            JSONPricePoint pp = license.getPricePointByPosition(0);

            _name.setText(_item.getName());
            _user.setText(DataManager.getShortUConnectId());

            // Same order as PurchaseButton: an update target wins over an upgrade target, and only
            // a bundle with neither is labelled trial or new.
            if (item.getUpdateToBundleId() != -1)
            {
                _action.setText(Messages.getString("CheckoutBundleContainer.UPDATE"));
            }
            else if (item.getUpgradeToBundleId() != -1)
            {
                _action.setText(Messages.getString("CheckoutBundleContainer.UPGRADE"));
            }
            else
            {
                if (license.isTrialLicense())
                {
                    _action.setText(Messages.getString("UpdateBundleContainer.TRIAL"));
                }
                else
                {
                    _action.setText(Messages.getString("CheckoutBundleContainer.NEW"));
                }
            }

            float price = pp.getPrice();

            // Only an exact zero shows the free text; otherwise the currency text precedes
            // Float.toString, so 9.99f shows the currency then "9.99".
            if (price == 0)
            {
                _cost.setText(Messages.getString("CheckoutBundleContainer.FREE"));
            }
            else
            {
                _cost.setText(Messages.getString("CheckoutBundleContainer.CURRENCY") + Float.toString(price));
            }
         }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
        }
    }

    public void addFeature(CheckoutFeatureContainer f)
    {
        _featureList.add(f);
    }

    /**
     * Flips each attached feature in the order it was added. The checkbox's new state is not
     * consulted, so each feature flips from its own current state.
     */
    protected void toggle()
    {
        for (int i = 0; i < _featureList.size(); i++)
        {
            CheckoutFeatureContainer f = (CheckoutFeatureContainer) _featureList.get(i);
            f.toggle();
        }
    }

    /**
     * Public so callers can open the details screen without a click; both the spacer and the name
     * buttons route here.
     */
    public void viewProductDetails()
    {
        // 7 is the product details screen
        StorefrontScreenManager.getInstance().gotoNewScreen(7, _item);
    }

    public boolean isSelected()
    {
        return _selected.isSelected();
    }

    public JSONBundle getItem()
    {
        return _item;
    }
}
