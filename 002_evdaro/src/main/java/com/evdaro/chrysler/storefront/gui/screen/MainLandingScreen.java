/*
 * Builds the storefront landing screen from the bundle list in DataManager, and rebuilds it when
 * DataManager's sort mode or sort criteria no longer match the values taken at the last build.
 * layoutForm saves the sort state, then calls constructApps for the list of bundles for sale. When
 * unsorted it also calls constructFeatured for a featured section that can be collapsed. When a
 * sort is active it shows a header naming the sort and enters search mode, and the back button or
 * the header toggle then clears the sort through removeSearchMode. The action bar's My Stuff
 * button shows the upgrade count plus the notice count, refreshed through the notification
 * callback.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPSmallSquareButton;
import com.evdaro.chrysler.common.gui.CVPTitleHeader;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.communications.NotificationCountCallback;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONBundle;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.ApplicationContainer;
import com.evdaro.chrysler.storefront.gui.component.ApplicationOfferingContainer;
import com.evdaro.chrysler.storefront.gui.component.FeaturedOfferingContainer;
import com.evdaro.chrysler.storefront.gui.component.ImageLoader;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;
import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

public class MainLandingScreen extends ScrollableVehicleBaseForm implements NotificationCountCallback
{
	protected ActionBarButton _btnSearch = null;
	protected Vector _bundles;
	protected int _currentSort;
	protected String _currentSortCriteria;
	protected Container _featuredList;
	protected Container _titleFeatureContainer;

	protected CVPSmallSquareButton _toggleButton;
	/**
	 * The loader is bound to this form, and layoutForm clears its requests before any new buttons
	 * are requested from it.
	 */
	protected ImageLoader _imgLoader = new ImageLoader(this);

	/**
	 * True while a sort header is shown; onBackButtonClick then clears the sort and rebuilds
	 * instead of leaving the screen.
	 */
	private boolean _searchActive = false;
	/**
	 * Set only by constructApps, so it reflects the most recent build; layoutForm reads it after
	 * construction to decide the toggle and spacer.
	 */
	int appsAdded = 0;
	protected static Image _imgPlus = null;
	protected static Image _imgMinus = null;

	protected static Logger _logger = null;

	/**
	 * The logger is created before the images load so the catch block can log a failure; if
	 * loading fails, both icons stay null.
	 */
	static
	{
		Log.getInstance();
		_logger = Log.createLogger("MainLandingPage");

		try
		{
			_imgPlus =  Image.createImage("/res/ico_open.png");
			_imgMinus = Image.createImage("/res/ico_close.png");
		}
		catch (IOException e)
		{
			_logger.fatal("failed to load mainscreen images",e);
		}
	}

	public MainLandingScreen()
	{
        setNavBarTitle(Messages.getString("MainLandingScreen.TITLE"));
        // The landing screen starts unsorted, so there is nothing to go back from until
        // setSearchMode enables the button.
        disableBackButton();        
        layoutForm();
    }

	@Override
	public void laidOut()
	{
		_logger.debug("laidOut()");
		super.laidOut();
	}

    @Override
    public void onShow()
    {
    	super.onShow();

    	// A rebuild is needed only when the sort number or the criteria differ; two null criteria
    	// count as equal, so a plain onShow with an unchanged sort keeps the existing layout.
    	if ((_currentSort != DataManager.getSort()) || !(_currentSortCriteria == null ? DataManager.getSortCriteria() == null : _currentSortCriteria.equals(DataManager.getSortCriteria())))
   		{
   			layoutForm();
    	}

    	_logger.debug("MainLandingPage onShow called.");
    }

	private void layoutForm()
	{
		_imgLoader.ClearRequests();

		_bundles = DataManager.getBundles();
		// These saved values are what onShow compares against DataManager to detect a sort change
		// made on another screen.
		_currentSort = DataManager.getSort();
		_currentSortCriteria = DataManager.getSortCriteria();
		
		// An unsorted, empty bundle list still gets a content area showing a message
		if(_currentSort == 0 && _bundles.size() == 0) //empty list
		{
			Container offerings = new Container(new BorderLayout());
			Label txt = new Label(Messages.getString("MainLandingScreen.NO_APPS_AVAILABLE"));
			txt.getStyle().setFont(ResourceManager.getTitleFont());
			txt.setAlignment(Label.CENTER);
			offerings.addComponent(BorderLayout.CENTER, txt);
			setCenterContainer(offerings);

	        _logger.debug("layoutForm: bundle list is empty.");
			return;
		}
		// else we have to proceed with layouting the entire list
		
		ScrollableContainer offerings = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		// Must run before the featured branch because it sets appsAdded, which the toggle and
		// spacer checks below read.
		Container apps = constructApps();

		// for the unsorted screen show the featured list with its toggle header
		if (_currentSort == 0)
		{
			_logger.debug("layoutForm: laying out with no sort.");

			_featuredList = constructFeatured();
            _titleFeatureContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
            Container titleContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
			_toggleButton = new CVPSmallSquareButton();
			// The featured list starts expanded, so the icon starts as minus; toggleFeaturedList
			// swaps it to plus when collapsed.
			_toggleButton.setIcon(_imgMinus);
			_toggleButton.setEnabled(false);
			
			// Collapsing is allowed only when at least one non-featured bundle was added;
			// otherwise the toggle stays disabled with no listener.
			if (appsAdded != 0)
			{
				_toggleButton.setEnabled(true);
				
				_toggleButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{						
						toggleFeaturedList();
					}
				});
			}
			
			titleContainer.addComponent(_toggleButton);			
			titleContainer.addComponent(new Label(Messages.getString("MainLandingScreen.FEATURES_PACKAGES")));
			_titleFeatureContainer.addComponent(titleContainer);
			_titleFeatureContainer.addComponent(_featuredList);
    		offerings.addComponent(_titleFeatureContainer);

    		// The separator is only drawn between the featured section and a non-empty apps list.
    		if (appsAdded != 0)
    			offerings.addComponent(constructSpacerBar(1, 0x666666));
		}
		else
		{
			_logger.debug("layoutForm: laying out with a sort");
			// With no featured list, toggleFeaturedList does nothing but revalidate.
			_featuredList = null;

            Container titleContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
			_toggleButton = new CVPSmallSquareButton();
			// In sorted mode the same toggle button clears the sort instead of collapsing
			// anything.
			_toggleButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					removeSearchMode();
				}
			});

			_toggleButton.setIcon(_imgPlus);
			titleContainer.addComponent(_toggleButton);
			titleContainer.addComponent(new Label(Messages.getString("MainLandingScreen.VIEW_ALL")));
    		offerings.addComponent(titleContainer);

    		// Kept for any sort value other than 1 to 5; in that case setSearchMode is not called
    		// by this switch, so the nav title stays unchanged.
    		String lbl = Messages.getString("MainLandingScreen.UNKNOWN");

    		switch(_currentSort)
    		{
    		case 1:
    			lbl = Messages.getString("MainLandingScreen.SORT_ALPHA_HEADER");
    			setSearchMode(Messages.getString("MainLandingScreen.SORT_ALPHA_TITLE"));
    			break;

    		case 2:
    			lbl = Messages.getString("MainLandingScreen.SORT_PRICE_HEADER");
    			setSearchMode(Messages.getString("MainLandingScreen.SORT_PRICE_TITLE"));
    			break;

    		case 3:
    			// Sort 3 shows the criteria string itself as both header and title suffix; for
    			// criteria "Maps" the title becomes TITLE_1 followed by " Maps".
    			lbl = _currentSortCriteria;
    			setSearchMode(_currentSortCriteria);
    			break;

    		case 4:
    			lbl = Messages.getString("MainLandingScreen.SORT_NEW_HEADER");
    			setSearchMode(Messages.getString("MainLandingScreen.SORT_NEW_TITLE"));
    			break;

    		case 5:
    			// The search header appends the query after a space, while the nav title uses the
    			// fixed search title.
    			lbl = Messages.getString("MainLandingScreen.SORT_SEARCH_HEADER") + " " + _currentSortCriteria;
    			setSearchMode(Messages.getString("MainLandingScreen.SORT_SEARCH_TITLE"));
    			break;
    		}

    		Container tmp = new Container();
            tmp.addComponent(new CVPTitleHeader(lbl));
            offerings.addComponent(tmp);
		}

		offerings.addComponent(apps);

		setCenterContainer(offerings);

        _logger.debug("Storefront: layoutForm completed.");
	}

	private Container constructApps()
	{
		Container ret;
		_logger.debug("constructApps: locking bundles");

	    // The lock is the Vector object DataManager returned, so it only excludes other code that
	    // synchronizes on that same instance while the list is read.
	    synchronized(_bundles)
	    {
	    	_logger.debug("constructApps: lockied bundles");

	        //Add the real content
	        ApplicationContainer apps = new ApplicationContainer();
	        ret = apps;

	        // Reset on every build so the count never carries over from an earlier layout.
	        appsAdded = 0;

	        //Build the list of applications
	        for(int i =0; i< _bundles.size();i++)
	        {
	            try
				{
	                // Declared final so the click listener below can capture this bundle.
	                final JSONBundle b = (JSONBundle)_bundles.elementAt(i);
					// Only bundles for sale are candidates; when unsorted, featured ones are
					// dropped here because constructFeatured lists them, but in any sort they
					// appear in this list. Example: a featured bundle for sale is skipped at sort
					// 0 and listed at sort 2.
					boolean bAdd = b.isForSale();
					// featured bundles are listed separately when not sorted
				    if ((_currentSort == 0))
				    {
				    	if( b.isFeatured())
				    	{
				    		bAdd = false;
				    	}
				    }

				    if(bAdd)
				    {
				    	boolean pending = false;

				    	//add it to the bottom after featured ones
				        appsAdded++;
				        // Main-list icons are 40 by 40, while featured tiles use 125 by 125.
				        TransparentButton btn = _imgLoader.getButtonImage(b.getImages(), 40, 40);
				        
			            ApplicationOfferingContainer o = new ApplicationOfferingContainer(btn, b.getName(), pending);
				        apps.addComponent(o);
				        o.addActionListener(new ActionListener()
				        {
				             public void actionPerformed(ActionEvent evt)
				             {
				            	 ShowProductDetail(b);
				             }
				         });
				    }
				}
				catch (JSONException ex)
				{
					// A bad bundle is logged and skipped, and the loop continues with the next
					// one; if the error is raised after the counter is incremented, that bundle
					// still counts in appsAdded.
					_logger.error("JSONException", ex);
				}
	        }
	    }

	    _logger.debug("constructApps: unlocked bundles");

	    return ret;
	}

	private Container constructFeatured()
	{
		int featuresAdded = 0;
		Container nested = new Container();
		nested.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		_logger.debug("constructFeatured: locking bundles");

	    //Build the list of featured applications
	    synchronized(_bundles)
	    {
	    	_logger.debug("constructFeatured: locked bundles");

		    for(int i =0; i< _bundles.size();i++)
		    {
		        try
				{
					final JSONBundle b = (JSONBundle)_bundles.elementAt(i);

					// Featured bundles are shown whether or not they are for sale, unlike the main
					// list.
					if(b.isFeatured())
					{
				    	featuresAdded++;

				        TransparentButton btn = _imgLoader.getButtonImage(b.getImages(), 125, 125);
				        String priceline = "";
				        
				        boolean pending = false;
				            
				        FeaturedOfferingContainer o = new FeaturedOfferingContainer(btn, b.getName(), priceline, pending);
				        nested.addComponent(o);

				        o.addActionListener(new ActionListener()
				        {
				            public void actionPerformed(ActionEvent evt)
				            {
				                  ShowProductDetail(b);
				            }
				        });
					}
				}
				catch (JSONException ex)
				{
					_logger.error("JSONException", ex);
				}
		    }
	    }

	    _logger.debug("constructFeatured: unlock bundles");

	    // With no featured bundles the section gets a fixed 640 by 100 area holding a centered
	    // message, which is registered for animation with the form.
	    if (featuresAdded == 0)
	    {
	    	Label l = new Label(Messages.getString("MainLandingScreen.NO_APPS_FOUND"));
	    	l.getStyle().setFont(ResourceManager.getTitleFont());
	    	l.setAlignment(Label.CENTER);
	    	nested.setPreferredH(100);
	    	nested.setPreferredW(640);
	    	nested.addComponent(l);
	    	registerAnimated(l);
	    }

		return nested;
	}

	@Override
	public ActionBarContainer constructActionBar()
	{
    	ActionBarContainer searchList = new ActionBarContainer();
    	searchList.setLeftAlign(true);

        _btnMyStuff = new ActionBarButton(getOverlayPainter(), Messages.getString("MainLandingScreen.BTN_MYSTUFF"), "");
        // setMyStuffCount writes to _btnMyStuff, so it runs only after the button is created.
        setMyStuffCount();

        _btnMyStuff.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
            }
        });

        searchList.addComponent(_btnMyStuff);

    	return searchList;
	}
	
	private ActionBarButton _btnMyStuff;
	
	private void setMyStuffCount()
	{
		// Upgrades and notices share one badge; for example 2 upgrades and 1 notice show "3", and
		// zero clears the second text line.
		int count = DataManager.getUpgradeCount() + DataManager.getNoticeCount();

		if (count == 0)
		{
			_btnMyStuff.setTextLine2("");
		}
		else
		{
			_btnMyStuff.setTextLine2(Integer.toString(count));
		}
	}

	private void ShowProductDetail(JSONBundle b)
	{
        getManager().gotoScreen(StorefrontScreenManager.SCREEN_PRODUCT_DETAIL, b);
    }

	private void setSearchMode(String title)
	{
		_logger.debug("appliying sort: " + title);

		// The nav title becomes TITLE_1, a space and the sort title, and enabling back gives the
		// user a way to clear the sort.
		setNavBarTitle(Messages.getString("MainLandingScreen.TITLE_1") + " " + title);
		_searchActive = true;
		enableBackButton();
	}
	
	private void removeSearchMode()
	{
		_logger.debug("Removing search");
		// Setting sort 0 with empty criteria makes the following layoutForm take the unsorted
		// branch, and the saved state then matches, so onShow does not rebuild again.
		DataManager.setSortCriteria(0,"");
		setNavBarTitle(Messages.getString("MainLandingScreen.TITLE"));
		_searchActive = false;

		disableBackButton();
		layoutForm();
    	repaint();
	}
	
	@Override
	public void onBackButtonClick()
	{
		if(!_searchActive)
			super.onBackButtonClick();
		else
			removeSearchMode();
	}

	private void toggleFeaturedList()
	{
		_logger.debug("toggleFeaturedList()");
		
		if (_featuredList != null)
		{
			// Whether the list is currently attached is the only record of collapsed or expanded;
			// the icon is kept in step, with plus when collapsed.
			if (_titleFeatureContainer.contains(_featuredList))
			{
				_logger.debug("Setting Image to Plus");
				_titleFeatureContainer.removeComponent(_featuredList);
				_toggleButton.setIcon(_imgPlus);
			}
			else
			{
				_titleFeatureContainer.addComponent(_featuredList);
				_toggleButton.setIcon(_imgMinus);
				_logger.debug("Setting Image to Minus");
			}
		}
		
		// Re-lays out the form so that adding or removing the featured list takes effect.
		revalidate();
	}
	
	/**
	 * Refreshes the My Stuff badge when DataManager's counts change.
	 */
	public void NotificationCountChanged()
	{
		setMyStuffCount();
	}
}
