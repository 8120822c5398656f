package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.storefront.communications.MTSNoticesRequest;
import com.evdaro.chrysler.storefront.communications.MTSRemoveAllNoticesRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONNotice;
import com.evdaro.chrysler.storefront.data.JSONNotices;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.evdaro.chrysler.storefront.gui.component.NoticesContainer;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/*
 * Title:  NoticesScreen
 * Description:  This class defines the UI that shows general notices (not license specific).
 */
public class NoticesScreen extends ScrollableVehicleBaseForm {

	/**
	 * The list last laid out. onShow compares it by identity with DataManager's copy to detect
	 * that it was cleared or replaced.
	 */
	private JSONNotices _notices = null;
	private ActionBarButton _removeAllButton;

	// Logging related variables
	protected static Logger _logger = null;

	/**
	 * Constructor
	 */
	public NoticesScreen() {
		super(Messages.getString("NoticesScreen.TITLE"));

		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger("NoticesScreen");
		}

		// The layout runs in the constructor, so building this screen may block on a server fetch.
		layoutForm();

	}

	public void layoutForm() {
		// Try to get the notices from the DataManager
		boolean chkForNotices = false;
		_notices = DataManager.getNotices();
		// get the current flag value
		chkForNotices = DataManager.getNoticesFlag();

		// The cache is reused only when it exists and the refresh flag is off. A null cache or a
		// set flag triggers a fetch.
		if ((!chkForNotices) && (_notices != null)) {
			_logger.debug("Notices already cached.");
		} else {
			_logger.debug("Getting notices");
			// send message to get notices from server
			WaitSpinnerDialog d = new WaitSpinnerDialog();
			d.setText(Messages.getString("NoticesScreen.WAIT_TEXT"));
			// Initiate MTSRequest
			MTSManager.addRequest(new MTSNoticesRequest(d));
			// Show wait dialog
			d.showCVPDialog();
			// The request is handed the spinner and queued before the spinner is shown.
			// DataManager is read again only after the dialog returns, and the flag is cleared
			// even if the fetch left the cache null.
			_logger.debug("Done getting notices");
			// get notices object from the DataManager after returning from the wait spinner
			_notices = DataManager.getNotices();
			// set flag back to false
			DataManager.setNoticesFlag(false);
		}

		// dynamically generate the inner component
		ScrollableContainer innermost = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		try {
			// sort (new to old) the incoming notices
			ArrayList<JSONNotice> noticeList = sortNotices();
			// A null or empty list shows the NONE label and disables remove-all.
			if ((noticeList != null) && (noticeList.size() > 0)) {

				_removeAllButton.setEnabled(true);
				for (int i = 0; i < noticeList.size(); i++) {
					// Each listener captures its own final notice and passes it as the params of
					// screen 6.
					final JSONNotice n = noticeList.get(i);
					final NoticesContainer c = new NoticesContainer(n.getSubject());

					c._label.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							getManager().gotoScreen(StorefrontScreenManager.SCREEN_NOTICE, n);
						}
					});
					innermost.addComponent(c);
				}
			} else {
				// notify the user that we have no notices
				Label none = new Label(Messages.getString("NoticesScreen.NONE"));
				none.getStyle().setPadding(14, 14, 0, 0);
				none.getStyle().setFont(ResourceManager.getTitleFont());
				none.setAlignment(Label.CENTER);
				innermost.addComponent(none);
				_removeAllButton.setEnabled(false);
			}
		} catch (JSONException e) {
			// Rows added before the failure stay, and the container is still installed.
			_logger.fatal("JSONException processing notices", e);
		}
		setCenterContainer(innermost);
	}

	/**
	 * sortNotices This is a helper function to sort the incoming JSONNotices object from newest to oldest.
	 */

	private ArrayList<JSONNotice> sortNotices() {
		// Returns null, never an empty list, when there are no notices. The caller treats both as
		// "none".
		ArrayList<JSONNotice> tmpList = null;
		try {
			if ((_notices != null) && (_notices.getNumNotices() > 0)) {
				tmpList = new ArrayList<JSONNotice>(_notices.getNumNotices());
				for (int i = 0; i < _notices.getNumNotices(); i++) {
					try {
						JSONNotice n = _notices.getNotice(i);
						tmpList.add(n);
					} catch (JSONException e) {
						_logger.error("Skipping unreadable notice " + i, e);
					}
				}
			}
			if (tmpList != null) {
				// Sorts ascending by last-update time, then reverses to get newest first. For
				// example, timestamps 100, 300 and 200 end up as 300, 200, 100.
				Collections.sort(tmpList, new NoticesComparator());
				Collections.reverse(tmpList);
			}
		} catch (JSONException e) {
			_logger.debug("Error while sorting notices", e);
		}
		return tmpList;
	}

	public void onShow() {
		// Because this screen does not always directly query the server as we go to this screen by caching the
		// JSONNotices object in DataManager, we need to check on show to see if another screen (like the NoticeScreen)
		// has cleared the object, instructing us to go ask the server for the new list. If that is the case, relayout
		// the form so that the fetch will be made again.
		if (_notices != DataManager.getNotices()) {
			layoutForm();
			repaint();
		}
	}

	/**
	 * This method constructs the action bar
	 * 
	 */
	public ActionBarContainer constructActionBar() {
		ActionBarContainer actionList = new ActionBarContainer();

		ActionBarButton b = null;

		// Kept in a field so layoutForm can disable it when there are no notices.
		_removeAllButton = new ActionBarButton(Messages.getString("NoticesScreen.BTN_REMOVE"));

		// anonymous inner class to handle the action clicks
		_removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("NoticesScreen.BTN_OK"),
						Messages.getString("NoticesScreen.BTN_CANCEL"));
				alert.setTitle(Messages.getString("NoticesScreen.DLG_CONFIRM_TITLE"));
				alert.setText(Messages.getString("NoticesScreen.DLG_CONFIRM_TEXT"));
				alert.showCVPDialog();
				if (alert.IsOK()) {
					// Unlike the single delete in NoticeScreen, this request is not awaited. The
					// cache is cleared and the screen popped right away.
					MTSManager.addRequest(new MTSRemoveAllNoticesRequest(null));

					// clear data so next call forces a refresh
					DataManager.setNotices(null);
					getManager().popScreen();
				} else {
					AlertPopup pop = new AlertPopup("",Messages.getString("NoticesScreen.DLG_NO_CHANGE_TEXT"));
					pop.showCVPDialog();
				}
			}
		});
		actionList.addComponent(_removeAllButton);

		b = new ActionBarButton(Messages.getString("NoticesScreen.BTN_SHOP"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			}
		});
		actionList.addComponent(b);

		b = new ActionBarButton(Messages.getString("NoticesScreen.MY_STUFF"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
			}
		});
		actionList.addComponent(b);

		return actionList;
	}

	/**
	 * Class NoticesComparator Description: This is helper class for the Collections.sort method to use for the compare
	 * method.
	 */
	private class NoticesComparator implements Comparator<Object> {

		/**
		 * Orders notices ascending by getLastUpdateTimeStamp read as a Date. sortNotices reverses
		 * the result.
		 */
		public int compare(Object first, Object second) {
			JSONNotice notice1 = null;
			JSONNotice notice2 = null;
			// view the incoming objects as JSONNotices objects
			notice1 = (JSONNotice) first;
			notice2 = (JSONNotice) second;
			Date date1 = null;
			Date date2 = null;
			int result = 0;
			try {
				// retrieve the dates
				date1 = new Date(notice1.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing notices", e);
			}
			try {
				date2 = new Date(notice2.getLastUpdateTimeStamp());
			} catch (JSONException e) {
				_logger.debug("Error while comparing notices", e);
			}
			// compare the dates; a notice without a readable date sorts as oldest
			if (date1 == null || date2 == null) {
				result = (date1 == null) ? ((date2 == null) ? 0 : -1) : 1;
			} else {
				result = date1.compareTo(date2);
			}
			return result;
		}
	}
}
