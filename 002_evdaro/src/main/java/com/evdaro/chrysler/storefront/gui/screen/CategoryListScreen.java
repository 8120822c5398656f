/*
 * Shows a fixed list of eight localized category names under a title header. Picking one stores
 * that name as sort criterion 3 in DataManager and pops back to the previous screen.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.gui.CVPTitleHeader;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.CategoryListCellRenderer;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Lists the categories; selecting one sets it as the sort criteria and
 * returns to the previous screen.
 */
public class CategoryListScreen extends ScrollableVehicleBaseForm {

    public CategoryListScreen()
    {
        super();

		setNavBarTitle( Messages.getString("CategoryListScreen.TITLE") ); //$NON-NLS-1$ //$NON-NLS-2$

		// The order here is the display order; a selection passes on the strings themselves, not
		// indexes.
		final String[] categories = {	Messages.getString("CategoryListScreen.CAT_ASSIST"),  //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_INFO"),   //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_MUSIC"),  //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_FAV"),   //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_ALL"),   //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_OTHER"),   //$NON-NLS-1$
										Messages.getString("CategoryListScreen.CAT_SOCIAL"),   //$NON-NLS-1$
                                        Messages.getString("CategoryListScreen.CAT_TOOLS"),   //$NON-NLS-1$
            };

        // Declared final so the anonymous listener below can read the selection.
        final List l = new List( categories );
        l.setListCellRenderer( new CategoryListCellRenderer() );
        l.setPreferredW( 535 );
        l.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) 
			{
                // Passes the displayed, localized text, so the stored criterion follows the
                // current language; choosing the CAT_MUSIC entry, for example, stores whatever
                // Messages returns for that key.
                DataManager.setSortCriteria( 3, l.getSelectedItem().toString() );
				// Returns to the screen beneath this one right after storing the criterion.
				getManager().popScreen();
            }
        });

        ScrollableContainer center = new ScrollableContainer( new BoxLayout( BoxLayout.Y_AXIS ) );
        center.addComponent( new CVPTitleHeader( Messages.getString("CategoryListScreen.HEADER") ) ); //$NON-NLS-1$
        center.addComponent( l );
        this.setCenterContainer( center );
    }
}
