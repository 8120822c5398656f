/*
 * Shows the user's purchases from DataManager's vault as a grid of tiles, three per row, and
 * builds the action bar leading to notices, settings, updates, shop and help. layoutForm splits
 * vault purchases into three groups by bundle id: WIFI_ID, ADV_PKG, and all others. For the first
 * two it keeps only the newest purchase, ordered by PurchaseComparator's timestamps, then passes
 * the list to constructPruchasedIcons. vaultChanged reruns the layout on the UI thread, notice
 * counts refresh through NotificationCountChanged, and a wallet return re-shows the current
 * screen.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.communications.NotificationCountCallback;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.data.JSONPurchase;
import com.evdaro.chrysler.storefront.data.JSONVault;
import com.evdaro.chrysler.storefront.data.SalesState;
import com.evdaro.chrysler.storefront.data.VaultUpdatedNotification;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.FeaturedOfferingContainer;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class MyStuffScreen extends ScrollableVehicleBaseForm implements VaultUpdatedNotification, NotificationCountCallback, WalletUser
{
	protected ImageLoader _imgLoader = new ImageLoader(this);
	protected static Logger _logger = null;
	
	static
	{
		Log.getInstance();
		_logger = Log.createLogger("MyStuffScreen");
	}

	public MyStuffScreen()
	{
		super(Messages.getString("MyStuffScreen.TITLE"));
		layoutForm();
	}
	
	
	public void layoutForm()
	{
		// Stays null only when there is no vault, and then the method changes nothing on screen.
		ArrayList purchaseList = null;
		JSONVault vault = DataManager.getVault();
		
		if (vault != null)
		{
			try
			{
				// Create array list to hold all the purchases
				purchaseList = new ArrayList(vault.getNumPurchases());
				ArrayList wifiPurchaseList = new ArrayList();
				ArrayList AdvPkgPurchaseList = new ArrayList();
				
				// Only one instance of wifi should show up in the MyStuffScreen
				// Loop through the vault, keeping WiFi and advanced package purchases in separate lists
				for (int i = 0; i < vault.getNumPurchases(); i++) 
				{
					JSONPurchase purchase = vault.getPurchase(i);			
					JSONBundle bundle = DataManager.getBundle(purchase.getBundleId());			
					
					// Bundle ids are compared as decimal strings, with compareTo equal to zero
					// meaning the strings match WIFI_ID.
					if (Long.toString(bundle.getId()).compareTo(WIFI_ID) == 0)
					{
							wifiPurchaseList.add(purchase);							
					}
					else if (Long.toString(bundle.getId()).compareTo(ADV_PKG) == 0)
					{
						// Also filter out "No Sale" or "Buy Autorenew" bundles
						SalesState state = new SalesState(purchase.getSalesStateType());
						if(!state.isStateNoSaleAllowed() &&
						   !state.isStateBuyAutoRenew())
						{
							AdvPkgPurchaseList.add(purchase);
						}		
					}
					else
					{
						purchaseList.add(purchase);
					}
				}
				
				// Get the most recent WiFi purchase by using the sort/compare logic below
				Collections.sort(wifiPurchaseList, new PurchaseComparator());
				Collections.reverse(wifiPurchaseList);
				
				Collections.sort(AdvPkgPurchaseList, new PurchaseComparator());
				Collections.reverse(AdvPkgPurchaseList);
				
				// Add the only the most recent WiFi purchase to the purchase list
				if(wifiPurchaseList.size() > 0)
				{
					purchaseList.add(wifiPurchaseList.get(0));
					// The reverse happens only when a WiFi purchase exists; it moves WiFi to the
					// front and also reverses the others. Example: [A, B] plus W becomes [W, B,
					// A], while without WiFi the order stays [A, B].
					Collections.reverse(purchaseList);
				}
				
				if(AdvPkgPurchaseList.size() > 0)
				{
					// Added after any reverse, so the advanced package tile is always last.
					purchaseList.add(AdvPkgPurchaseList.get(0));
				}
			}
			catch (JSONException e)
			{
				// The list as collected so far is still displayed; if the failure happens inside
				// the loop, the WiFi and package picks are never added.
				_logger.fatal("JSONException processing vault", e);
			}
			
        	constructPruchasedIcons(purchaseList);
		}
	}

	private void constructPruchasedIcons(ArrayList purchaseList)
	{
		// Put the Icons into the middle
		int rowCount = 0;
		Container row = null;
		boolean vaultLoaded = false;
		ScrollableContainer apps = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		try
		{
			if (purchaseList != null && purchaseList.size() > 0)
			{
				for (int i = 0; i < purchaseList.size(); i++)
				{
					// A new row starts at every multiple of three; 7 purchases give rows of 3, 3
					// and 1.
					if (rowCount == 0 || (rowCount % 3) == 0) // three icons per row
					{
						// Create row to hold the applications
						row = new Container(new BoxLayout(BoxLayout.X_AXIS));
						row.getStyle().setPadding(10, 10, 0, 0);
						apps.addComponent(row);
					}
	
					// Set once any tile is started, so the empty message appears only when no
					// purchase was processed at all.
					vaultLoaded = true;
	
					JSONPurchase purchase = (JSONPurchase) purchaseList.get(i);
					final JSONBundle bundle = DataManager.getBundle(purchase.getBundleId());
	
					TransparentButton icon = _imgLoader.getButtonImage(bundle.getImages(), 125, 125);
	
					final SalesState state = new SalesState(purchase.getSalesStateType());
	
					// Currently there is no price line
					String priceline = "";
					// The tile's pending flag comes from the purchase's sales state.
					FeaturedOfferingContainer o = new FeaturedOfferingContainer(icon, bundle.getName(), priceline, state.isStatePending());
					row.addComponent(o);
	
					o.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{
							ShowProductDetail(bundle);
						}
					});
	
					rowCount++;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception stops the loop, and the rows built before it stay on screen.
			_logger.fatal("JSONException processing vault", e);
		}
		if (!vaultLoaded)
		{
			Label l = new Label(Messages.getString("MyStuffScreen.NO_APPS"));
			l.getStyle().setPadding(20, 10, 0, 0);
			l.getStyle().setFont(ResourceManager.getTitleFont());
			l.setAlignment(Label.CENTER);
			apps.setPreferredH(100);
			apps.setPreferredW(640);
			apps.addComponent(l);
		}
		setCenterContainer(apps);
	}

	//called when one of the icons is clicked
	private void ShowProductDetail(JSONBundle bundle)
	{
		getManager().gotoScreen(StorefrontScreenManager.SCREEN_PRODUCT_DETAIL, bundle);
    }

	
	@Override
	public ActionBarContainer constructActionBar()
    {
    	ActionBarContainer actionList = new ActionBarContainer();
        
        _btnNotices = new ActionBarButton(getOverlayPainter(), Messages.getString("MyStuffScreen.BTN_NOTICES"), "");
        updateNoticesButton();
        _btnNotices.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
				// Notices require a valid UConnect id; without one the user gets an alert and the
				// cart is cleared instead of navigating.
				if(!DataManager.isValidUConnectId())
				{
					AlertDialog alert = new AlertDialog();
					alert.setText(Messages.getString("MyStuffScreen.COMPLETE_REG_NOTICES"));
					alert.showCVPDialog();
					DataManager.setCart(null);

					return;
				}

                getManager().gotoScreen(StorefrontScreenManager.SCREEN_NOTICES);
            }
        });
        actionList.addComponent(_btnNotices);

        ActionBarButton b = new ActionBarButton(Messages.getString("MyStuffScreen.BTN_SETTINGS"));
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
				if(!DataManager.isValidUConnectId())
				{
					AlertDialog alert = new AlertDialog(
							Messages.getString("MyStuffScreen.COMPLETE_REG_TITLE"),
							Messages.getString("MyStuffScreen.COMPLETE_REG_SETTINGS"));
					alert.showCVPDialog();
					DataManager.setCart(null);

					return;
				}

				getManager().gotoScreen(StorefrontScreenManager.SCREEN_SETTINGS);
            }
        });
        actionList.addComponent(b);

        _btnUpgrades = new ActionBarButton(getOverlayPainter(), Messages.getString("MyStuffScreen.BTN_UPDATES"), "");
        updateUpgradeButton();
        _btnUpgrades.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	// A cart must be created before updates are checked; if that fails, an error
            	// dialog is shown and the cart is cleared.
            	if (DataManager.createCart())
            	{
            		Vector v = DataManager.getUpdates();

            		// The update screen opens only when DataManager reports at least one update;
            		// otherwise a not-found dialog is shown.
            		if (v.size() > 0)
            			getManager().gotoScreen(StorefrontScreenManager.SCREEN_UPDATE);
	                else
	                {
	                	AlertDialog alert = new AlertDialog(
	                				Messages.getString("MyStuffScreen.DLG_UPDATES_NOT_FOUND_TITLE"),
	                				Messages.getString("MyStuffScreen.DLG_UPDATES_NOT_FOUND_TEXT"));
	                	alert.showCVPDialog();
	                }
            	}
            	else
        		{
        			AlertDialog alert = new AlertDialog(
        							Messages.getString("MyStuffScreen.DLG_CART_ERROR_TITLE"),
                                    Messages.getString("MyStuffScreen.DLG_CART_ERROR_TEXT"));
        			alert.showCVPDialog();
        			DataManager.setCart(null);
        		}
            }
        });
        actionList.addComponent(_btnUpgrades);

        b = new ActionBarButton(Messages.getString("MyStuffScreen.BTN_SHOP"));
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
            }
        });
        actionList.addComponent(b);

        b = new ActionBarButton(Messages.getString("MyStuffScreen.BTN_HELP"));
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	getManager().gotoScreen(StorefrontScreenManager.SCREEN_HELP);
            }
        });
        actionList.addComponent(b);

    	return actionList;
    }
	
	private ActionBarButton _btnNotices;
	private ActionBarButton _btnUpgrades;

	/**
	 * The upgrade count is appended to the label and the button is enabled only when positive; for
	 * example 2 gives "<label> 2" and enabled, while 0 gives the plain label and disabled.
	 */
	private int updateUpgradeButton()
    {
    	String lbl = Messages.getString("MyStuffScreen.BTN_UPDATES");

    	int upgrades = DataManager.getUpgradeCount();

    	if (upgrades > 0)
    		lbl += " " + Integer.toString(upgrades);

		_btnUpgrades.setTextLine1(lbl);
		_btnUpgrades.setEnabled(upgrades > 0);

		return upgrades;
    }

	private void updateNoticesButton()
	{
		// The notice count goes on the button's second line and is blank when zero.
		int count = DataManager.getNoticeCount();

		if (count == 0)
		{
			_btnNotices.setTextLine2("");
		}
		else
		{
			_btnNotices.setTextLine2(Integer.toString(count));
		}
	}
	
	public void NotificationCountChanged()
	{
		updateNoticesButton();
	}

	public void vaultChanged()
	{
		// A null vault leaves the current grid as it is.
		if(DataManager.getVault() != null)
		{
            // Must run on UI thread
            Display.getInstance().callSerially(new Runnable()
            {
                public void run()
                {
                     layoutForm();
                     repaint();
                }
            });
		}
	}
	
	/**
	 * Bundle ids given as strings, matched against Long.toString of each bundle's id in
	 * layoutForm.
	 */
	private static String WIFI_ID = "11"; 
	private static String ADV_PKG = "29";
	/**
	 * Orders purchases by last update time, oldest first; layoutForm reverses the result to get
	 * newest first.
	 */
	private class PurchaseComparator implements Comparator
	{
		public int compare(Object arg0, Object arg1)
		{
			JSONPurchase purhcase1 = (JSONPurchase)arg0;
			JSONPurchase purhcase2 = (JSONPurchase)arg1;
			
			Date date1 = null; 
			Date date2 = null;

			try {
				date1 = new Date(purhcase1.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing JSONPurchase");
			}
			try {
				date2 = new Date(purhcase2.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing JSONPurchase");
			}
			
			// a purchase without a readable date sorts as oldest
			int result = date1 == null ? (date2 == null ? 0 : -1) : (date2 == null ? 1 : date1.compareTo(date2)); 

			return result;
		}
	}
	
	public void handleWalletReturn(WalletFactory.WalletReturn wlr)
	{
		//Update the current screen
		getManager().showCurrentScreen();
	}
}
