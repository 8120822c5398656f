/*
 * Edits the end user's first name, last name, email and mobile number. The constructor creates
 * four text fields and pre-fills them from P.user.getEndUser(). It lays them out in two rows under
 * an information bar and registers one shared change listener that enables Save. Save copies the
 * field texts into _user and calls P.smpsApi.updateProfile on a background thread. A response with
 * status "0" is routed to callSuccess, which stores _user back through P.user and moves to the
 * settings screen. Anything else goes to callFailure, which replaces the form's centre with the
 * error text.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.User;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import org.microemu.log.Logger;

public class ProfileEdit extends WalletBaseForm
{
	Container myGrid;
	private CVPTextField _firstName = null;
	private CVPTextField _lastName = null;
	private CVPTextField _email = null;
	private CVPTextField _mobileNum = null;
	private String TAG = Messages.getString("PROFILE_EDIT");
	private User _user = null;
	/**
	 * Created in constructActionBar, not in the constructor. fieldChanged dereferences it, so the
	 * action bar must be built before any field edit fires.
	 */
	private ActionBarButton _saveButton;

	/** Builds the profile edit screen from the current end user's data. */
	public ProfileEdit()
	{
		super(Messages.getString("WALLET") + " > "+ Messages.getString("SETTINGS") + " > "+ Messages.getString("EDIT_PROFILE"));
		_firstName = TextFieldFactory.createTextField(2);
		_lastName = TextFieldFactory.createTextField(2);
		_email = TextFieldFactory.createEmailField(2);
		_mobileNum = TextFieldFactory.createTextField(2);

		// saveProfile writes the field texts into this object before the server call. So _user
		// holds the edited values whether or not the update succeeds.
		_user = P.user.getEndUser();

		Container page = L.startPage();			
		Container row = L.startRow();

		page.addComponent(new Label(Messages.getString("UCONNECT_ACCOUNT")+": "+ P.getUconnectID()));

		// This first row is added with no children; each pair of fields below gets a fresh row
		// from L.startRow.
		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(8));

		row= L.startRow();
		row.addComponent(L.vertEdit(Messages.getString("FIRST_NAME")+":", _firstName, _user.getFirstName()));
		row.addComponent(constructHorizontalSpacer(90));
		row.addComponent(L.vertEdit(Messages.getString("LAST_NAME")+":", _lastName, _user.getLastName()));
		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(20));

		row= L.startRow();
		row.addComponent(L.vertEdit(Messages.getString("EMAIL_ADDRESS")+":", _email, _user.getEmailAddress()));
		row.addComponent(constructHorizontalSpacer(90));
		row.addComponent(L.vertEdit(Messages.getString("MOBILE_PHONE")+":", _mobileNum, _user.getMobileNum()));

		page.addComponent(row);
		page.addComponent(constructVerticalSpacer(20));

		// create main panel for this screen
		ScrollableContainer center = new ScrollableContainer(new BorderLayout());

		// create information bar
		Container inst = new Container(new BoxLayout(BoxLayout.X_AXIS));
		inst.addComponent(new CVPInformationBar(Messages.getString("CHANGE_PROFILE")));
		center.addComponent(BorderLayout.NORTH, inst);
		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(page);
		center.addComponent(BorderLayout.CENTER, main);
		setCenterContainer(center);

		// add data updated listeners
		DataChangedListener dcl = new DataChangedListener()
		{
			public void dataChanged(int type, int index)
			{
				fieldChanged();
			}
		};

		// All four fields share one listener, so an edit in any of them enables Save. Nothing on
		// this form disables it again afterwards.
		_firstName.addDataChangeListener(dcl);
		_lastName.addDataChangeListener(dcl);
		_email.addDataChangeListener(dcl);
		_mobileNum.addDataChangeListener(dcl);
	}

	// overridden method
	protected void fieldChanged()
	{
		// enable the SAVE button
		_saveButton.setEnabled(true);
	}

	// Overridden method to add a save and a main menu button.
	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer searchList= new ActionBarContainer();

		_saveButton = new ActionBarButton(Messages.getString("SAVE"));
		_saveButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
			{
				saveProfile();
			}
		});
		// Starts disabled, so Save can only be pressed after at least one field has changed.
		_saveButton.setEnabled(false);
		searchList.addComponent(_saveButton);

		ActionBarButton b = WalletScreenManager.getMenuButton();
		searchList.addComponent(b);

		return searchList;
	}

	// do a save here
	private void saveProfile()
	{
		Runnable runnable = new Runnable() 
		{
			public void run() 
			{
				_user.setFirstName(_firstName.getText());
				_user.setLastName(_lastName.getText());
				_user.setEmailAddress(_email.getText());
				_user.setMobileNum(_mobileNum.getText());

				// Five empty strings fill the parameters between last name and email. Only the
				// names, email and mobile number come from this form.
				ClientResponse response = P.smpsApi.updateProfile(_firstName.getText(), _lastName.getText(),
						"", "", "", "", "", _email.getText(), _mobileNum.getText());

				// Only a non-null response with status "0" counts as success. A null response
				// reaches callFailure with an empty description; any other status passes the
				// response's error description.
				if (response != null && response.getStatus().equals("0"))
					L.callSuccess(ProfileEdit.this, null);
				else
					L.callFailure(ProfileEdit.this, response != null ? response.getErrorDesc() : "");
			}
		};
		// The update runs on a new thread, which is started before L.startWaitDialog is called.
		new Thread(runnable).start();
		L.startWaitDialog(Messages.getString("SAVING_PROFILE"), "");
	}

	//Overridden method
	@Override
	public void callSuccess(Object object)
	{
		if (object != null)
			Logger.debug(TAG, "callSuccess(): " + object.toString());
		L.endWaitDialog();
		// The edited user is stored back through P.user only on this success path.
		P.user.setEndUser(_user);
		ConfirmationDialog.showDialog(Messages.getString("SETTINGS_CHANGED"), Messages.getString("PROFILE_SUCCESSFULLY"), Messages.getString("OK"), "");
		getManager().gotoScreen(WalletScreenManager.SCREEN_SETTINGS);
	}

	// Overridden method
	@Override
	public void callFailure(String errorDesc)
	{
		Logger.debug(TAG, "callFailure(): " + errorDesc);
		L.endWaitDialog();
		// Failure swaps the whole centre container for a single error label, so the edit fields
		// are no longer shown on this form.
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(new Label(errorDesc));
		setCenterContainer(cnt);
	}
}
