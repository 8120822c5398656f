/*
 * Shows one notice's subject and body and lets the user delete it or leave for the main or My
 * Stuff screens. setParams must be called first: it stores the JSONNotice that the delete handler
 * later reads for its id, and it builds the centre content. Deleting asks for confirmation, queues
 * a removal request with MTSManager and blocks on that request's latch until it completes. It then
 * clears the cached notice list in DataManager and pops back. The static logger is shared by all
 * instances.
 */
package com.evdaro.chrysler.storefront.gui.screen;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertPopup;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.storefront.communications.MTSRemoveNoticeRequest;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONNotice;
import com.evdaro.chrysler.storefront.gui.Messages;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.storefront.gui.StorefrontScreenManager;

/*
 * Title:  NoticeScreen
 * Description:  This class defines the screen UI that shows notice.
 */
public class NoticeScreen extends ScrollableVehicleBaseForm {
	/**
	 * Set only by setParams; the delete handler reads its id, so it must be set before the action
	 * bar is used.
	 */
	JSONNotice _notice;
	// Logging related variables
	protected static Logger _logger = null;

	public NoticeScreen() {
		super(Messages.getString("NoticeScreen.TITLE"));

		// The logger is static, so only the first constructed instance creates it and later
		// instances reuse it.
		if (_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger("NoticeScreen");
		}

	}

	public void setParams(Object params) {
		super.setParams(params);

		// params must be a JSONNotice; a null value fails with a NullPointerException at
		// getSubject, which the JSONException handler below does not catch.
		_notice = (JSONNotice) params;

		// dynamically generate inner container
		ScrollableContainer center = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		// If getSubject or getText throws, the components already added stay in the container, and
		// that partial container is still installed below.
		try {
			// Subject
			Label title = new Label(_notice.getSubject());
			title.setAlignment(Label.CENTER);
			center.addComponent(title);

			// spacer between title and body
			center.addComponent(constructVerticalSpacer(30));

			// Body
			MultiLineLabel body = new MultiLineLabel();
			// Both the normal and the selected style get the same padding, so the body text does
			// not shift when it gains focus.
			body.getStyle().setPadding(0, 0, 20, 0);
			body.getSelectedStyle().setPadding(0, 0, 20, 0);
			body.setText(_notice.getText());
			center.addComponent(body);
		} catch (JSONException e) {
			_logger.fatal("JSONException", e);
		}
		// Each call installs a new container, replacing any content from an earlier setParams.
		setCenterContainer(center);
	}

	/**
	 * This method constructs the action bar
	 * 
	 */
	public ActionBarContainer constructActionBar() {
		ActionBarContainer actionList = new ActionBarContainer();

		ActionBarButton b = null;

		b = new ActionBarButton(Messages.getString("NoticeScreen.BTN_DELETE_MSG"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ConfirmationDialog alert = new ConfirmationDialog(Messages.getString("NoticeScreen.BTN_OK"),
						Messages.getString("NoticeScreen.BTN_CANCEL"));
				alert.setTitle(Messages.getString("NoticeScreen.DLG_CONFIRM_TITLE"));
				alert.setText(Messages.getString("NoticeScreen.DLG_CONFIRM_TEXT"));
				// IsOK is read right after showCVPDialog returns, so the branch follows whichever
				// button the user pressed.
				alert.showCVPDialog();
				if (alert.IsOK()) {
					// delete the notice
					try {
						// If getId throws, no request is queued and the cache is left as is, but
						// the screen is still popped below.
						MTSRemoveNoticeRequest request = new MTSRemoveNoticeRequest(null, _notice.getId());
						MTSManager.addRequest(request);
						try {
							// This blocks the calling thread until the request counts the latch
							// down; an interrupt is only logged, and the cache is still cleared
							// afterwards.
							request.getLatch().await();
						} catch (InterruptedException e) {
							_logger.error("wait failed", e);
						}
						// clear data so next call forces a refresh
						DataManager.setNotices(null);
					} catch (JSONException e) {
						_logger.error("JSONException", e);
					}
					// The list screen's onShow sees that DataManager's notices differ from its
					// copy and fetches again.
					getManager().popScreen();
				} else {
					// On cancel nothing is sent and the user stays on this notice.
					AlertPopup pop = new AlertPopup("",Messages.getString("NoticeScreen.DLG_NO_CHANGE_TEXT"));
					pop.showCVPDialog();
				}
			}
		});
		actionList.addComponent(b);

		b = new ActionBarButton(Messages.getString("NoticeScreen.BTN_SHOP"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreenDirect(StorefrontScreenManager.SCREEN_MAIN);
			}
		});
		actionList.addComponent(b);

		b = new ActionBarButton(Messages.getString("NoticeScreen.BTN_MY_STUFF"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getManager().gotoScreen(StorefrontScreenManager.SCREEN_MYSTUFF);
			}
		});
		actionList.addComponent(b);

		return actionList;
	}
}
