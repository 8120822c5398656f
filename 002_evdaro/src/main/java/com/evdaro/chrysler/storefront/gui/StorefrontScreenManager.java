/*
 * Acts as the storefront's single screen factory: each integer screen ID is mapped to a new form
 * instance, and the form is bound back to this manager. createForm asks the base ScreenManager
 * first and builds a storefront screen only when the base returns null. An unmapped ID is an
 * error. The parameter overload builds the form this way and then hands it its parameters.
 * notifyVaultUpdate walks the manager's screen stack and calls vaultChanged on every form that
 * implements VaultUpdatedNotification.
 */
package com.evdaro.chrysler.storefront.gui;

import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.storefront.data.VaultUpdatedNotification;
import com.evdaro.chrysler.storefront.gui.screen.ApplicationRemovalNoticeScreen;
import com.evdaro.chrysler.storefront.gui.screen.AuthenticationScreen;
import com.evdaro.chrysler.storefront.gui.screen.CategoryListScreen;
import com.evdaro.chrysler.storefront.gui.screen.CheckoutScreen;
import com.evdaro.chrysler.storefront.gui.screen.CleanWipeScreen;
import com.evdaro.chrysler.storefront.gui.screen.HelpListScreen;
import com.evdaro.chrysler.storefront.gui.screen.HelpTopicScreen;
import com.evdaro.chrysler.storefront.gui.screen.HelpTopicScreenRemoveUconnect;
import com.evdaro.chrysler.storefront.gui.screen.HelpTopicScreenforVKBFont;
import com.evdaro.chrysler.storefront.gui.screen.HelpTopicWhenToRemoveApp;
import com.evdaro.chrysler.storefront.gui.screen.MainLandingScreen;
import com.evdaro.chrysler.storefront.gui.screen.MyStuffScreen;
import com.evdaro.chrysler.storefront.gui.screen.NoticeScreen;
import com.evdaro.chrysler.storefront.gui.screen.NoticesScreen;
import com.evdaro.chrysler.storefront.gui.screen.PaymentAcceptanceScreen;
import com.evdaro.chrysler.storefront.gui.screen.ProductDetailScreen;
import com.evdaro.chrysler.storefront.gui.screen.PurchaseAcceptTCScreen;
import com.evdaro.chrysler.storefront.gui.screen.RTN_RST_HelpListScreen;
import com.evdaro.chrysler.storefront.gui.screen.RemoveApplicationsScreen;
import com.evdaro.chrysler.storefront.gui.screen.SearchScreen;
import com.evdaro.chrysler.storefront.gui.screen.SettingsScreen;
import com.evdaro.chrysler.storefront.gui.screen.TaxDetailsScreen;
import com.evdaro.chrysler.storefront.gui.screen.UninstallReloadScreen;
import com.evdaro.chrysler.storefront.gui.screen.UpdateScreen;

public class StorefrontScreenManager extends ScreenManager
{
	/**
	 * Created lazily by getInstance. Nothing here guards against two threads creating it at the
	 * same moment.
	 */
	static StorefrontScreenManager _instance = null;

	// Screen Ids are < 0xff
	public static final int SCREEN_NONE					= -1;
	/**
	 * IDs are not in declaration order: 0x08 is remove-apps and 0x09 is the removal notice. Some
	 * values, such as 0x0d and 0x15 to 0x17, have no constant here. SCREEN_NONE is not handled by
	 * createForm, so passing it raises the unknown-screen exception.
	 */
	public static final int SCREEN_MAIN					= 0x00;
	public static final int SCREEN_CATEGORY_LIST		= 0x01;
	public static final int SCREEN_CHECKOUT				= 0x02;
	public static final int SCREEN_HELP					= 0x03;
	public static final int SCREEN_MYSTUFF				= 0x04;
	public static final int SCREEN_NOTICES				= 0x05;
	public static final int SCREEN_NOTICE				= 0x06;
	public static final int SCREEN_PRODUCT_DETAIL		= 0x07;
	public static final int SCREEN_APP_REMOVAL_NOTICE	= 0x09;
	public static final int SCREEN_REMOVE_APPS			= 0x08;
	public static final int SCREEN_SETTINGS				= 0x0a;
	public static final int SCREEN_UPDATE				= 0x0b;
	public static final int SCREEN_PAYMENT_ACCEPT		= 0x0c;
	public static final int SCREEN_HELP_TOPIC			= 0x0e;
	public static final int SCREEN_SEARCH				= 0x0f;
	public static final int SCREEN_RTN					= 0x10;
	public static final int SCREEN_RST					= 0x11;
	public static final int SCREEN_RTN_AUTHENTICATION	= 0x12;
	public static final int SCREEN_RST_AUTHENTICATION	= 0x13;
	public static final int SCREEN_RTN_RST_HELP 		= 0x14;
	public static final int SCREEN_TAX_DETAILS 			= 0x18;
	public static final int SCREEN_HELP_TOPIC_WHEN_REMOVE_UCONNECT 		= 0x19;
	public static final int SCREEN_HELP_TOPIC_REMOVE_UCONNECT 		    = 0x1a;
	public static final int SCREEN_HELP_TOPIC_VKB 		                = 0x1b;
	public static final int SCREEN_PURCHASE_ACCEPT_TC                   = 0x1c;
	
	StorefrontScreenManager()
	{
		super(true);
		// The manager starts with an empty navigation history.
		clearHistory();
	}
	
	public static StorefrontScreenManager getInstance()
	{
		if ( _instance == null ) {
			_instance = new StorefrontScreenManager();
		}
		return _instance;
	}

	@Override
	protected VehicleBaseForm createForm(int screenId)
	throws Exception
	{
		VehicleBaseForm ret = null;

		// Forms built by the base class are returned as they are, without the setManager call
		// below. A storefront ID that the base class also recognises is therefore served by the
		// base class.
		ret = super.createForm(screenId);
		
		if ( ret != null ) {
			return ret;
		}
		
		switch ( screenId ) {
		case SCREEN_MAIN:
			ret = new MainLandingScreen();
			break;
		case SCREEN_CATEGORY_LIST:
			ret = new CategoryListScreen();
			break;
		case SCREEN_CHECKOUT:
			ret = new CheckoutScreen();
			break;
		case SCREEN_HELP:
			ret = new HelpListScreen();
			break;
		case SCREEN_MYSTUFF:
			ret = new MyStuffScreen();
			break;
		case SCREEN_NOTICES:
			ret = new NoticesScreen();
			break;
		case SCREEN_NOTICE:
			ret = new NoticeScreen();
			break;
		case SCREEN_PRODUCT_DETAIL:
			ret = new ProductDetailScreen();
			break;
		case SCREEN_REMOVE_APPS:
			ret = new RemoveApplicationsScreen();
			break;
		case SCREEN_APP_REMOVAL_NOTICE:
			ret = new ApplicationRemovalNoticeScreen();
			break;
		case SCREEN_SETTINGS:
			ret = new SettingsScreen();
			break;
		case SCREEN_UPDATE:
			ret = new UpdateScreen();
			break;
		case SCREEN_PAYMENT_ACCEPT:
			ret = new PaymentAcceptanceScreen();
			break;
		case SCREEN_HELP_TOPIC:
			ret = new HelpTopicScreen();
			break;
		case SCREEN_HELP_TOPIC_WHEN_REMOVE_UCONNECT:
		    ret = new HelpTopicWhenToRemoveApp();
		    break;
		case SCREEN_HELP_TOPIC_REMOVE_UCONNECT:
            ret = new HelpTopicScreenRemoveUconnect();
            break;
		case SCREEN_HELP_TOPIC_VKB:
            ret = new HelpTopicScreenforVKBFont();
            break;
		case SCREEN_PURCHASE_ACCEPT_TC:
            ret = new PurchaseAcceptTCScreen();
            break;
		case SCREEN_SEARCH:
			ret = new SearchScreen();
			break;
		case SCREEN_RTN:
			ret = new CleanWipeScreen();
			break;
		case SCREEN_RST:
			ret = new UninstallReloadScreen();
			break;
		case SCREEN_RTN_AUTHENTICATION:
			// Both authentication IDs build the same screen class. The argument 0 selects the RTN
			// flow and 1 selects the RST flow.
			ret = new AuthenticationScreen(0);
			break;
		case SCREEN_RST_AUTHENTICATION:
			ret = new AuthenticationScreen(1);
			break;
		case SCREEN_RTN_RST_HELP:
			ret = new RTN_RST_HelpListScreen();
			break;
		case SCREEN_TAX_DETAILS:
			ret = new TaxDetailsScreen();
			break ;
		default:
			break;
		}
		// The default case leaves ret null, so an ID with no case, for example 0x0d, ends up here
		// and throws.
		if ( ret == null ) {
			throw new Exception("Unknown Screen Id");
		}
		// The form learns its manager and its own ID before it is returned, so callers always
		// receive a form that is already bound.
		ret.setManager(this, screenId);
		return ret;
	}

	@Override
	protected VehicleBaseForm createForm(int screenId, Object params)
	throws Exception
	{
		// Parameters are applied after the form has been built and bound, so setParams can rely on
		// the manager and the ID already being set.
		VehicleBaseForm form = createForm(screenId);
		form.setParams(params);
		return form;
	}

	public void notifyVaultUpdate() {
		int 		index = 0 ;

		// The scan stops at the first empty slot or at getMaxScreenCount, whichever comes first.
		// Forms stored after a null gap are not notified. Walking from index 0 notifies forms in
		// stack order.
		for ( ; index < getMaxScreenCount() && getScreenStack()[index] != null; ++index) {
			VehicleBaseForm form = getScreenStack()[index] ;
			// This is equivalent to an instanceof test against the callback interface.
			if (VaultUpdatedNotification.class.isAssignableFrom(form.getClass())) {
				// Notify forms listening for vault changes
				VaultUpdatedNotification  callback = (VaultUpdatedNotification)form ;
				callback.vaultChanged() ;
			}
			
		}
			
	}
}
