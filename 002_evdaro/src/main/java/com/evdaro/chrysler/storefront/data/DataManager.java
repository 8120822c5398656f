package com.evdaro.chrysler.storefront.data;

import com.aicas.me.java.util.concurrent.CountDownLatch;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSAddItemRequest;
import com.evdaro.chrysler.storefront.communications.MTSCheckoutRequest;
import com.evdaro.chrysler.storefront.communications.MTSCompleteSaleRequest;
import com.evdaro.chrysler.storefront.communications.MTSCompleteSaleStatusRequest;
import com.evdaro.chrysler.storefront.communications.MTSNewCartRequest;
import com.evdaro.chrysler.storefront.communications.MTSRemoveCartItemRequest;
import com.evdaro.chrysler.storefront.communications.MTSRemoveLicenseRequest;
import com.evdaro.chrysler.storefront.communications.MTSReturnToNewRequest;
import com.evdaro.chrysler.storefront.communications.MTSVaultRequest;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import kona.logger.Log;

import konax.rms.RecordStore;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * This class manages the data for this application.
 * 
 */
public class DataManager
{
    /**
     * Working array for the bundle data
     */
    private static Vector            _bundles                = new Vector();

    /**
     * RMS store name for the bundle data
     */
    private static String            _RMSBundleStorename     = "com.evdaro.chrysler.storefront.bundles";

    /** Constant for sort by nothing */
    public static final int SORT_NONE = 0;

    /** Contant for sort by Alphabetical */
    public static final int SORT_ALPHA = 1;

    /** Contatn for sort by price */
    public static final int SORT_PRICE = 2;

    /** Sort by category */
    public static final int SORT_CAT = 3;

    /** Date added */
    public static final int SORT_NEW = 4;

    /** Sort by match */
    public static final int SORT_SEARCH = 5;

    /** default sort for bundles */
    protected static int    _sort                   = SORT_NONE;

    /** Criteria for the sort */
    protected static String _sortCriteria           = "";

    /** Current ucommerce card */
    protected static JSONCart        _cart                   = null;

    /** Current user vault */
    protected static JSONVault       _vault                  = null;
    
    /** Current notices */
    protected static JSONNotices     _notices                = null;
    /** Current notice count */
    protected static int		    _noticeCount                = 0;
    
    /** Current payment options */
    protected static JSONPaymentOptions _paymentOptions     = null;

    /** Current user settings */
    protected static JSONSettings    _settings               = null;

    /** UConnect ID */
    protected static String          _uConnectId             = "";

    /** User email id*/
    protected static String         _emailId="";
    
    /** VIN */
    protected static String          _vin                    = "";

    /** MEID*/
    protected static String          _meid                   = "";
    
    /** Software version of the application */
    private static String			_version;

    /**
     * Logger for this class
     */
    protected static Logger             _logger                 = null;
    
    /**
     * Terms Id
     */
    private static int _termsID          = 0;
    
    /**
     * Flag whether notices should be checked for.
     */
    private static boolean _checkForNotices=false;
    /**
     * recurrring price String.
     */
    public static String recurringPrice;
        
    public static String getRecurringPrice() {
		return recurringPrice;
	}

	public static void setRecurringPrice(String recurringPrice) {
		// Stores the value with a dollar sign in front: "4.99" becomes "$4.99". The getter returns
		// it as stored.
		DataManager.recurringPrice = "$"+recurringPrice;
	}

	/**
     * Flag to determine if it is from Renew screen or not
     */
    public static boolean checkoutFutureRenew = false;

    /**
     * Runs once when the class loads, before any static method can log.
     */
    static
    {
        Log.getInstance();
        _logger = Log.createLogger("DataManager");
    }

    /**
     * set the current sort for the application. No sort takes place until a
     * request to a get is made to get bundles.
     * 
     * @param sort
     *            sort constant to use.
     * @param sortCriteria
     *            string containg category string used if SORT_CAT is
     *            used.
     */
    public static void setSortCriteria(int sort, String sortCriteria)
    {
        // This only records the choice. Filtering and sorting happen again on every getBundles
        // call.
        _sort = sort;
        _sortCriteria = sortCriteria;
    }

    /**
     * get the current sort criteria
     * 
     * @return current sort criteria as an int.
     */
    public static int getSort()
    {
        return _sort;
    }

    /**
     * Get the current sort criteria string.
     * 
     * @return the search term.
     */
    public static String getSortCriteria()
    {
        return _sortCriteria;
    }

    /**
     * Checks if the bundles are loaded or not.
     * 
     * @return true if the bundles are loaded, false otherwise.
     */
    public static boolean isBundlesLoaded()
    {
        // An empty cache counts as not loaded, even right after setBundles with an empty array.
        return (_bundles != null && _bundles.size() != 0);
    }

    /**
     * Checks to see if the vault is loaded.
     * 
     * @return true if the vault is loaded, false otherwise.
     */
    public static boolean isVaultLoaded()
    {
        return (_vault != null);
    }

    /**
     * Replaces the cache with a new empty vector. Until setBundles runs, isBundlesLoaded is false
     * and getBundle finds nothing.
     */
    public static void loadBundles()
    {
        RecordStore recordstore = null;
        Vector ret = new Vector();
        try
        {
            _bundles = ret;
        }
        catch (Exception ex)
        {
            _logger.error("Error loading bundles", ex);
        }
    }

    /**
     * @return the number of bundles loaded in the app.
     */
    public static int getBundleCount()
    {
        // This is the size of the full cache and ignores any category or search filter.
        return _bundles.size();
    }

    /**
     * @return array of all bundles held in the data manager.
     */
    public static Vector getBundles()
    {
        // Sorting and filtering work on a shallow copy, so the cache keeps its order. The bundle
        // objects are shared, so changes made to them through the result reach the cache.
        Vector bundles = (Vector) _bundles.clone();
        Vector ret = null;
        /*
         * Sort the bundle data.
         */
        switch (_sort)
        {
            case SORT_ALPHA:
                Collections.sort(bundles, new BundleNameComparator());
                ret = bundles;
                break;

            case SORT_PRICE:
                Collections.sort(bundles, new BundlePriceComparator());
                ret = bundles;
                break;

            // The category filter keeps cache order and does no sorting. The "all" category string
            // matches ignoring case and returns every bundle.
            case SORT_CAT:
                /*
                 * Need to rebuild the vector from the cached one to include
                 * only bundles that have the category in their list of
                 * categories.
                 */
                if (_sortCriteria
                        .compareToIgnoreCase(Messages.getString("DataManager.CategoryAll")) == 0)
                {
                    ret = bundles;
                    break;
                }

                /*
                 * Loop through and find any bundles that have ones of their
                 * categories set to the user's search term and save all the
                 * ones that match.
                 */
                ret = new Vector();
                // Each bundle is added at most once, at its first matching category. A bundle
                // whose categories can't be read is left out.
                for (int i = 0; i < bundles.size(); i++)
                {
                    try
                    {
                        JSONBundle b = (JSONBundle) bundles.get(i);
                        for (int j = 0; j < b.getCategories().length(); j++)
                        {
                            String c = b.getCategory(j);
                            if (c.equalsIgnoreCase(_sortCriteria))
                            {
                                // found a category match.
                                ret.add(b);
                                break;
                            }
                        }

                    }
                    catch (JSONException e)
                    {
                        _logger
                                .error(
                                        "JSONException while processing category search.",
                                        e);
                    }
                }

                break;

            // Matches the search text as a substring of the name, ignoring case, in cache order.
            // An empty criteria string matches every bundle.
            case SORT_SEARCH:
                /*
                 * Need to rebuild the vector from the cached one to include
                 * only bundles have the search critieria some where in their
                 * name.
                 */
                ret = new Vector();
                for (int i = 0; i < bundles.size(); i++)
                {
                    try
                    {
                        JSONBundle b = (JSONBundle) bundles.get(i);
                        if (b.getName().toUpperCase().contains(
                                _sortCriteria.toUpperCase()))
                        {
                            ret.add(b);
                        }
                    }
                    catch (JSONException e)
                    {
                        _logger.error(
                                "JSONException while processing name search.", e);
                    }
                }
                break;
            case SORT_NEW:
            	Collections.sort(bundles, new BundleDateComparator());
            	ret= bundles;
            	break;
            	
            // Any unknown sort value also returns the unsorted copy.
            case SORT_NONE:
            default:
            	ret = bundles;
                break;
        }

        return ret;
    }

    /**
     * Main way to put bundles into the bundle data manager.
     * 
     * @param bundles
     *            Bundle data to put into this app.
     */
    public static void setBundles(JSONArray bundles)
    {
        RecordStore recordstore = null;
        try
        {
            // cache the bundle data.
            _bundles.clear();
            // The cache is emptied first. If one entry fails to parse, the outer catch ends the
            // loop, and only the bundles before it stay cached.
            int featureCount = 0;
            for (int i = 0; i < bundles.length(); i++)
            {
                JSONBundle b = new JSONBundle(bundles.getJSONObject(i));
                // At most three bundles are featured: the first three in array order that are for
                // sale and have a positive featured weight. Every other bundle has the flag
                // cleared.
                if (b.isForSale()
                        && b.hasFeaturedWeight() && b.getFeaturedWeight() > 0
                        && featureCount < 3)
                {
                    featureCount++;
                    b.setFeatured(true);
                }
                else
                {
                    b.setFeatured(false);
                }
                b.toString();
                _bundles.add(b);
            }

            /*
             * For all bundles that have updates link to the next update so than
             * when we determine if we have an update we don't need to keep
             * looking through the bundle data for it.
             */
            for (int i = 0; i < _bundles.size(); i++)
            {
                try
                {
                    // Linking is a second pass because a bundle can point to one that comes later
                    // in the array, and getBundle can only find it once every bundle is cached.
                    JSONBundle b = (JSONBundle) _bundles.get(i);
                    long id = b.getUpdateBundleId();
                    // -1 means no update. The target bundle gets a back-link to this bundle. A
                    // missing target is only logged at debug level.
                    if (id != -1)
                    {
                        if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Bundle " + b.getId()
                                    + " has an update to bundle " + id);
                        }
                        JSONBundle up = getBundle(id);
                        if (up != null)
                        {
                            up.setUpdateToBundleId(b.getId());
                        }
                        else if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Cant find bundle " + id);
                        }
                    }

                    // Upgrades get the same back-linking. An error on one bundle is logged, and
                    // the loop moves on to the next.
                    id = b.getUpgradeBundleId();
                    if (id != -1)
                    {
                        if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Bundle " + b.getId()
                                    + " has an upgrade to bundle " + id);
                        }

                        JSONBundle up = getBundle(id);
                        if (up != null)
                        {
                            up.setUpgradeToBundleId(b.getId());
                        }
                        else if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Cant find bundle " + id);
                        }
                    }
                }
                catch (Exception ex)
                {
                    _logger.error(
                            "JException processing update/upgrade linkage.", ex);
                }
            }
        }
        catch (Exception ex)
        {
            _logger.error("JSONException in setBundles.", ex);
        }
    }

    /**
     * Scans the whole unfiltered cache and returns the first bundle with that id, or null. An
     * entry whose id can't be read is skipped.
     */
    public static JSONBundle getBundle(long bundleId)
    {
        for (int i = 0; i < _bundles.size(); i++)
        {
            try
            {
                JSONBundle j = (JSONBundle) _bundles.get(i);
                if (j.getId() == bundleId)
                    return j;
            }
            catch (JSONException e)
            {
                _logger.error("JSONException in getBundles.", e);
            }
        }
        return null;
    }

    /**
     * @return the ucommerce cart for the application to use.
     */
    public static JSONCart getCart()
    {
        return _cart;
    }

    /**
     * set the current cart for the application.
     * 
     * @param cart
     *            new cart too use.
     */
    public static void setCart(JSONCart cart)
    {
        _cart = cart;
    }

    /**
     * @return the vault payment options for the application to use.
     */
    public static JSONPaymentOptions getPaymentOptions()
    {
        return _paymentOptions;
    }
    
    /**
     * set the current payment options for the application.
     * 
     * @param options
     *            new payment options to use.
     */
    public static void setPaymentOptions(JSONPaymentOptions options)
    {
        _paymentOptions = options;
    }
    

    /**
     * Set the VIN for using in other services.
     * 
     * @param vin
     *            VIN to use.
     */
    public static void setVin(String vin)
    {
        _vin = vin;
    }

    /**
     * Gets the VIN to use in other service calls.
     * 
     * @return VIN to use.
     */
    public static String getVin()
    {
        /*
         * if no VIN is set, retry to get if from the head unit
         */
        if (_vin.length() == 0)
        {
            try
            {
                // The result is not cached. While _vin is empty, the head unit is asked on every
                // call, and any failure returns the empty stored value.
                String VIN = HuCommon.getVIN();
                return VIN;
            }
            catch (Exception ex)
            {
                // fall back to the stored VIN.
            }
        }

        return _vin;
    }

    /**
     * Setter for the uConnect id
     * 
     * @param uConnectId
     *            the uConnectId to set
     */
    public static void setUConnectId(String uConnectId)
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Setting uConnect ID to :" + uConnectId + ":");
        }
        _uConnectId = uConnectId;
    }

    /**
     * Getter for the uConnectId
     * 
     * @return the uConnectId
     */
    public static String getUConnectId()
    {
        return _uConnectId;
    }
    
    /**
     * Getter for the uConnectId without the part from "@" on.
     * @return the short uConnectId
     */
    public static String getShortUConnectId()
    {
        // "user@host" gives "user", and an id without "@" is returned whole.
        String id= getUConnectId();
        int index= id.indexOf("@");
        if (index < 0)
        {
            return id;
        }
        return id.substring(0, index);
    }
    

    /**
     * Returns true if the uConnect properties are valid.
     * 
     * @return true if a uConnect id is set, false otherwise.
     */
    public static boolean isValidUConnectId()
    {
        // A null or empty id counts as invalid.
        return (_uConnectId != null && _uConnectId.length() > 0);
    }

    /**
     * Getter for the uConnectUserId
     * @return
     * 		the uConnectUserId
     */
    public static String getUconnectUserId()
    {
       // This returns the email id, not the uConnect id.
       return getEmailId();
    }

    /**
     * @return the current user settings
     */
    public static JSONSettings getSettings()
    {
        return _settings;
    }

    /**
     * Setter for the settings
     * 
     * @param settings
     *            the settings to set
     */
    public static void setSettings(JSONSettings settings)
    {
        _settings = settings;
    }

    /**
     * Set current user vault and notify the screen manager.
     * 
     * @param vault
     *            the new user vault
     */
    public static void setVault(JSONVault vault)
    {
        _vault = vault;
        // The screen manager is notified on every call, also when the vault is null.
        StorefrontScreenManager.getInstance().notifyVaultUpdate();
    }

    /**
     * Get current user vault.
     * 
     * @return The current user vault
     */
    public static JSONVault getVault()
    {
        return _vault;
    }

    /**
     * Get current notices.
     * 
     * @return The current notices
     */
    public static JSONNotices getNotices()
    {
        return _notices;
    }
    
    /**
     * Get current noticeCount.
     * 
     * @return The current noticeCount
     */
    public static int getNoticeCount()
    {
        return _noticeCount;
    }
    
   public static void setNoticeCount(int noticeCount)
    {
	_noticeCount= noticeCount;
    }
    
    /**
     * Set current notices.
     * 
     * @param notices
     *            the new notices
     */
    public static void setNotices(JSONNotices notices)
    {
        _notices = notices;
    }

    /**
     * Gets the updates or upgrades count.
     * 
     * @return The updateCount or upgradeCount depends on the updateToBundleId or
     *         Vault data.
     */
    public static int getUpgradeCount()
    {
        // Counts bundles with an update whose target has no purchase in the vault. The vault must
        // be loaded first, because it is used for every such bundle.
        int count = 0;
        for (int i = 0; i < _bundles.size(); i++)
        {
            try
            {
                JSONBundle b = (JSONBundle) _bundles.get(i);
                if (b.hasUpdate())
                {
                    // Here the update id wins over the upgrade id. getUpdates checks them in the
                    // other order.
                    long updateId = b.getUpdateBundleId();
                    if (updateId == -1)
                        updateId = b.getUpgradeBundleId();
                    if (_vault.findPurchaseByBundle(updateId) == null)
                    {
                        count++;
                    }
                }
            }
            catch (JSONException e)
            {
                _logger.error("JSONException", e);
            }
        }
        return count;
    }

    /**
     * Method to remove apps.
     * 
     * @param data
     *            JSONArray format of items to remove
     * @return response code
     */
    public static int removeApps(JSONArray data)
    {
        _logger.debug("Removing applicartions");

        WaitSpinnerDialog d = new WaitSpinnerDialog();
        d.setText(Messages.getString("DataManager.REMOVING_APPS"));
        // The request holds the dialog and is queued before the dialog is shown. The response code
        // is read after showCVPDialog returns.
        MTSRemoveLicenseRequest req = new MTSRemoveLicenseRequest(d);
        req.setRequestObj(data);
        MTSManager.addRequest(req);
        d.showCVPDialog();

        _logger.debug("Done removing applications");
        return req.getResponseCode();
    }

    /**
     * Purchase the cart
     * 
     * @param PIN
     *            PIN for the card - optional.
     */
    public static void doCompletePurchase(final String PIN,
    		final String paymentOption)
    {
        try
        {
            WaitSpinnerDialog d = new WaitSpinnerDialog();
            d.setText(Messages.getString("DataManager.COMPLETING_PURCHASE"));
            // With no cart there is nothing to buy: show an alert, go to screen 0 and send no
            // request.
            if (DataManager.getCart() == null)
            {
                AlertPopup pop = new AlertPopup("", Messages.getString("NullJsonObj.TEXT"));
                pop.showCVPDialog();
                //Go back to Home Screen
                StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
                return;
            }
            // The cart id is kept in a final local because the cart is cleared below while the
            // timer task still needs the id.
            final long cartId = DataManager.getCart().getId();
            MTSCompleteSaleRequest request = new MTSCompleteSaleRequest(d, cartId, PIN, paymentOption);
            MTSManager.addRequest(request);
            d.showCVPDialog();
            // Both 200 and 202 count as an accepted sale. Any other code clears every pending flag
            // and the cart.
            if (request.getResponseCode() != 200 && 
            	request.getResponseCode() != 202)
            {
                clearBundlesPurchasePending();
                _logger.debug("Purchase failed!");
                AlertDialog alert = new AlertDialog(Messages
                        .getString("DataManager.PURCHASE_FAIL_TITLE"),
                        Messages.getString("DataManager.PURCHASE_FAIL_TEXT"));
                alert.setButtonText(Messages.getString("DataManager.OK"));
                alert.showCVPDialog();
                DataManager.setCart(null);
                StorefrontScreenManager.getInstance().removeScreenFromHistory(82);
                StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
            }
            else
            {
                _logger.debug("Purchase Completed!");
                // This must run before setCart(null), because it reads the items from the current
                // cart.
                markBundlesPurchasePending();
                DataManager.setCart(null);
                
                // Need to update the vault
                MTSManager.addRequest(new MTSVaultRequest(null));
                
                // pop up a dialog to tell the user the purchase is complete
                AlertDialog alert = new AlertDialog(Messages
                        .getString("DataManager.PURCHASE_COMPLETE_TITLE"),
                        Messages.getString("DataManager.PURCHASE_COMPLETE_TEXT"));
                alert.setButtonText(Messages.getString("DataManager.OK"));
                alert.showCVPDialog();
                DataManager.setCart(null);
                StorefrontScreenManager.getInstance().removeScreenFromHistory(82);
                StorefrontScreenManager.getInstance()
                        .gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
                
                //Check for the complete sale status every 30 seconds to make sure the vault updates.
                TimerTask tt = new TimerTask(){

					// A 202 status means the sale is done: refresh the vault, clear the pending
					// flags, set the notices flag and stop. A 201 status runs the task again
					// later. Any other code clears the flags and stops polling.
					public void run() {
						_logger.debug("Checking to see if sale is complete");
						MTSCompleteSaleStatusRequest request = new MTSCompleteSaleStatusRequest(null, cartId);
						CountDownLatch latch = request.getLatch();
						MTSManager.addRequest(request);
						_logger.debug("waiting for response");
						try {
							// Blocks the timer thread until the response arrives. If interrupted,
							// the code read below is whatever the request holds at that moment.
							latch.await();
						} catch (InterruptedException e) {
							_logger.error("interupted while waiting for response!", e);
						}
						// 201 is not done yet.
						if ( request.getResponseCode() == 202){
							_logger.debug("complete sale status indicates sale is complete.");
				            MTSManager.addRequest(new MTSVaultRequest(null));
				            DataManager.clearBundlesPurchasePending();
				            DataManager.setNoticesFlag(true);
				            cancel();
						}else if ( request.getResponseCode() == 201) {
							_logger.debug("Not done yet. Try again later");
						} else {
							if ( _logger.isDebugEnabled()){
								_logger.debug("complete sale status was " + request.getResponseCode());
							}
				            DataManager.clearBundlesPurchasePending();
							cancel();
						}
					}
                };
                Timer t = new Timer();
                // The first check runs after 10 s, then every 30 s until the task cancels itself.
                // Each purchase starts its own Timer.
                t.schedule(tt, 10000, 30000);
            }
        }
        catch (JSONException e)
        {
            // Also reached when marking the bundles fails, so flags set before the error are
            // cleared again.
            _logger.error("JSONException", e);
            clearBundlesPurchasePending();
        }
    }

    /**
     * Method to update the pending purchase flag.
     */
    private static void markBundlesPurchasePending() throws JSONException
    {
        // Flags the bundle of every cart item as pending. A JSONException goes back to
        // doCompletePurchase, which clears the flags.
        JSONCart cart = getCart();
        
        for (int i = 0; i < cart.getNumItems(); i++)
        {
            JSONCartItem item = cart.getCartItem(i);
            JSONBundle b = getBundle(item.getBundleId());
            b.setPendingPurchase(true);
        }
    }

    private static void clearBundlesPurchasePending()
    {
        // getBundles shares bundle objects with the cache, so clearing here reaches the cached
        // bundles. Under SORT_CAT or SORT_SEARCH, only the bundles that pass the filter are
        // visited.
        Vector v = getBundles();
        for (int i = 0; i < v.size(); i++)
        {
            JSONBundle b = (JSONBundle) v.get(i);
            b.setPendingPurchase(false);
        }
    }

    /**
     * Method to get a new cart item from mtstore server which will be used to
     * all purchase or checkout for the new cart.
     * 
     * @return true if a new cart has been fetched. False if there is any error.
     */
    public static boolean createCart()
    {
        _logger.debug("Creating new cart.");

        WaitSpinnerDialog d = new WaitSpinnerDialog();
        d.setText(Messages.getString("DataManager.RETREIVING_CART"));

        _logger.debug("retreiving cart item");
        MTSNewCartRequest request = new MTSNewCartRequest(d);
        MTSManager.addRequest(request);
        d.showCVPDialog();

        /*
         * Response code for getting a new cart is only 200.
         */
        if (request.getResponseCode() != 200)
        {
            // Only a 200 response counts as a new cart.
            return false;
        }
        _logger.debug("cart created.");
        return true;
    }

    /**
     * Remove item from server and update the local cache.
     * 
     * @param item
     *            item to delete.
     * @return true if the item in the crat was removed, false otherwise.
     */
    public static boolean removeCartItem(JSONCartItem item)
    {
        _logger.debug("Removing cart item");
        try
        {
            WaitSpinnerDialog d = new WaitSpinnerDialog();
            d.setText(Messages.getString("DataManager.DLG_UPDATING"));

            MTSRemoveCartItemRequest request = new MTSRemoveCartItemRequest(d,
                    item.getCartId(), item.getId());
            MTSManager.addRequest(request);

            d.showCVPDialog();
            // Only 200 counts as removed. The method also returns false when a JSONException stops
            // the request.
            if (request.getResponseCode() != 200)
            {
                return false;
            }

            _logger.debug("Cart item removed.");

            return true;
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
        }
        return false;
    }

    /**
     * Adds this item to the cart
     * 
     * @param bundleId
     *            bundleId to add
     * @param licenseId
     *            licenseId to add.
     * @return true if the item was added, otherwise false is what is sent back
     *         from the server.
     */
    public static boolean addCartItem(long bundleId, long licenseId)
    {
        try
        {
             long cartId = DataManager.getCart().getId();

            /*
             * Only add the item if it is not already in the cart.
             */

            if (DataManager.getCart().findItemByIds(bundleId, licenseId) == null)
            {
                // This branch runs only if the bundle and license pair is not in the cart yet, so
                // a repeated add sends nothing.
                _logger.debug("Adding item to cart.");
                WaitSpinnerDialog d = new WaitSpinnerDialog();
                d.setText(Messages.getString("ProductDetailScreen.ADDING_CART_ITEM"));
                JSONCartAddItem item = new JSONCartAddItem(bundleId, licenseId);
                MTSAddItemRequest request = new MTSAddItemRequest(d, cartId,
                        item);
                MTSManager.addRequest(request);
                d.showCVPDialog();
                if (request.getResponseCode() != 200)
                {
                    return false;
                }
                _logger.debug("Item added to cart.");
            }
            else
            {
                // A duplicate counts as success and returns true.
                _logger
                        .debug("Item was already in cart. moving on.");
            }
            return true;
        }
        catch (JSONException e)
        {
            _logger.fatal("JSONException adding item to cart.", e);
        }

        return false;
    }

    /**
     * Requests a checkout summary for the current cart.
     * 
     * @return true if the cart has a checkout summary, false otherwise.
     */
    public static boolean checkout()
    {
        try
        {
            /*
             * If the cart already has a checkout summary in it, then nothing to be
             * done here.
             */
            if (!_cart.isCheckout())
            {
                // A cart that already holds a checkout summary is not checked out again, and the
                // method still returns true.
                _logger.debug("Getting a checkout Summary");
                WaitSpinnerDialog d = new WaitSpinnerDialog();
                d.setText(Messages.getString("CheckoutScreen.CHECKING_OUT"));
                MTSCheckoutRequest request = new MTSCheckoutRequest(d, _cart.getId());
                MTSManager.addRequest(request);
                d.showCVPDialog();
                
                if (request.getResponseCode() != 200)
                    return false;

                _logger.debug("Done with checkout");
            }
            else
            {
                _logger.debug("The cart already has a checkout summary");
            }
            return true;
        }
        catch (JSONException e)
        {
            _logger.error("JSONException", e);
        }
        return false;
    }

    /**
     * @return a list of bundles that are update able.
     */
    public static Vector getUpdates()
    {
        // Collects the bundle that each updatable bundle points to, preferring the upgrade id over
        // the update id. Targets not in the cache are skipped, and a target appears once for every
        // bundle pointing at it.
        Vector list = new Vector();
        for (int i = 0; i < _bundles.size(); i++)
        {
            try
            {
                JSONBundle b = (JSONBundle) _bundles.get(i);
                if (b.hasUpdate())
                {
                    long UpdateBundleId = b.getUpdateBundleId();
                    long UpgradeBundleId = b.getUpgradeBundleId();
                    JSONBundle update = null;
                    if (UpgradeBundleId != -1)
                    {
                        update = getBundle(UpgradeBundleId);
                        if (update != null)
                        {
                            list.add(update);
                        }
                    }
                    else if (UpdateBundleId != -1)
                    {
                        update = getBundle(UpdateBundleId);
                        if (update != null)
                        {
                            list.add(update);
                        }
                    }
                }

            }
            catch (JSONException e)
            {
                _logger.error("JSONException", e);
            }
        }
        return list;
    }
    
	/**
	 * Return to New request
	 * @param pin
	 */
	public static void doRTN(String pin) {
		WaitSpinnerDialog d = new WaitSpinnerDialog();
		d.setText(Messages.getString("DataManager.TRANSFERING_DATA"));
		MTSReturnToNewRequest request = new MTSReturnToNewRequest(d, pin);
		MTSManager.addRequest(request);
		d.showCVPDialog();
		
		// Only 202 counts as success. Screen 10 is shown after both outcomes.
		if (request.getResponseCode() == 202) {
			ConfirmationDialog.showDialog("",Messages.getString("DataManager.RTN_SUCCESS"),
					Messages.getString("DataManager.OK"), "");
		} else {
			AlertDialog alert = new AlertDialog(Messages.getString
					("DataManager.RTN_FAILED_TITLE"), Messages.getString("DataManager.RTN_FAILED_TEXT"));
			alert.showCVPDialog();
			
		}
		StorefrontScreenManager.getInstance().gotoScreenDirect(StorefrontScreenManager.SCREEN_SETTINGS);

	}
	
	/**
	 * Setter for the software version of the application
	 * 
	 * @param version -
	 *            version of the software
	 */
	public static void setSoftwareVersion(String version) {
		_version = version;
	}

	/**
	 * Getter for the software version of the application
	 * 
	 * @return version of the software
	 */
	public static String getSoftwareVersion() {
		return _version;
	}
	
	/**
     * @return MEID to use.
     */
    public static String getMeid()
    {
        /*
         * if no MEID is set, retry to get if from the head unit
         */
        if (_meid.length() == 0)
        {
            try
            {
                // The result is not cached. While _meid is empty, the head unit is asked on every
                // call, and any failure returns the empty stored value.
                String MEID = com.evdaro.chrysler.common.data.HuCommon.getMEID();
                return MEID;
            }
            catch (Exception ex)
            {
                // fall back to the stored MEID.
            }
        }
        
        return _meid;
    }

    /**
     * @param meid
     *            the meid to set
     */
    public static void setMeid(String meid)
    {
      _meid=  meid;
    }

	/**
	 * Returns currency formatted string
	 * 
	 * @param amount
	 *            - amount to be formatted
	 * @return - currency string
	 */
	public static String formatAmount(String amount) {
		_logger.debug("formatAmount::Original received amount string :"
				+ amount);
		// The currency string goes in front of the formatter's output. If the formatter adds the
		// same sign, _validateAmt collapses the two: with "$", "$$4.99" becomes "$4.99". A
		// non-numeric amount makes Float.valueOf throw NumberFormatException.
		amount = Messages.getString("CheckoutScreen.CURRENCY")
				+ NumberFormat.getCurrencyInstance().format(
						Float.valueOf(amount).doubleValue());
		// remove extra $ signs(if any)
		String amt = _validateAmt(amount);
		_logger.debug("formatAmount:: After validation amount string :" + amt);
		return amt;

	}

	/**
	 * If multiples of same currency signs(mulitple or single), replace it to
	 * one
	 * 
	 * @param text -
	 *            the amount text to validate and eraze any extra currency signs
	 *            returns - the corrected amount
	 */
	private static String _validateAmt(String text) {
		StringBuilder ret = new StringBuilder(text.length());
		// Empty text gives "" without reading the currency string.
		if (text.length() == 0)
			return "";

		String currencySym = Messages.getString("CheckoutScreen.CURRENCY");
		// Only the first char of the currency string is matched. One full currency string goes in
		// front, then every char equal to that sign is dropped from anywhere in the text: "$1$2"
		// gives "$12".
		char sign = currencySym.charAt(0);
		ret.append(currencySym);
		// Runs i from 1 to the length and reads i - 1, so each char is visited exactly once.
		for (int i = 1; i <= text.length(); i++) {
			if (sign != text.charAt(i - 1)) {
				ret.append(text.charAt(i - 1));
				continue;
			}
		}
		return ret.toString();
	}
	
	 /**
     * Setter for terms 
     * @param termId - termId to set
     */
	public  static void setTermID(int termId) {
		DataManager._termsID = termId;
	}
	
	/**
     * 
     * @return the stored termId
     */
	public static int getTermID() {
		return _termsID;
	}

	public static boolean getNoticesFlag(){
		return _checkForNotices;
	}
	/**
	 * Setter for the _checkForNotices
	 * @param notice
	 */
	public static void setNoticesFlag(boolean notice) {
		// The sale status timer in doCompletePurchase sets this to true once a sale completes.
		_checkForNotices = notice;
	}
	
	/**
	 * Setter for the emailId
	 * @param emailId
	 */
	public static void setEmailId(String emailId) {
		_emailId = emailId;
	}
	
	public static String getEmailId(){
		return _emailId;
	}
}
