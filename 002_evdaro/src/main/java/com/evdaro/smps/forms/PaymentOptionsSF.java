/*
 * Shows a list of PaymentAccount items, passed in by the caller, as the body of a scrollable
 * wallet form titled with a breadcrumb. The constructor takes over the passed list and builds the
 * screen. Selecting an item casts it to PaymentAccount and hands it to onClick, which opens the
 * payment account details screen unless P._mode is 3. In that mode constructActionBar adds one
 * two-label button instead. returnOnModeSelectPmt builds a WalletFactory.WalletReturn from
 * P.smpsApi._PIN and the account's key, clears screen history and sends that return.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;

/**
 * PaymentOptionsSF
 * This screen is used to display a list of the users payment options
 */
public class PaymentOptionsSF extends ScrollableVehicleBaseForm
{
	Container _container = new Container(new BoxLayout(BoxLayout.Y_AXIS));

	java.util.List<PaymentAccount> paymentAccounts;
	
	Container _myGrid;
	
	private boolean _dataIsBeingRetrieved = false;
	
	private String _errorMsg;
	
	protected String TAG = Messages.getString("PAYMENT_OPTIONS");

	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list, so
	 * buildScreen attaches the renderer and listener to the caller's object.
	 */
	List _items = new com.sun.lwuit.List();
	
	/**
	 * Field initialisers run before the constructor body, so P.user.getUserPayments() is read
	 * once, when the form is created.
	 */
	Object userPayments = P.user.getUserPayments();
	

	// PaymentOptionsSF implement body of the List form
	
	public PaymentOptionsSF(com.sun.lwuit.List params)
	{
		super(Messages.getString("WALLET") + " > "+
				Messages.getString("PAYMENT_OPTIONS"));
		// Must be assigned before buildScreen, which uses _items at once; a null argument would
		// throw there.
		_items = params;
		buildScreen();
	}
	
	/*
	 * sets selectedIndex of the list to 0 , and resets DefaultListCellRenderer
	 */
	private void buildScreen(){
		_items.setListCellRenderer(new com.sun.lwuit.list.DefaultListCellRenderer());
		_items.setSelectedIndex(0);
		_items.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The cast requires every item in the passed list to be a PaymentAccount. The -1
				// passed as counter is never read by onClick.
				PaymentAccount temp = (PaymentAccount) _items.getSelectedItem();
				onClick(temp, -1);
			}
		});
		
		ScrollableContainer center = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		center.addComponent(new CVPInformationBar(Messages.getString("PAYMENT_OPTIONS")));
		center.addComponent(_items);
		// An empty list stays in the container, and the NO_SETUP label is added below it.
		if(_items.size()==0){
			center.addComponent(new Label(Messages.getString("NO_SETUP")));
		}
		setCenterContainer(center);
	}

	
	/*
	 * Actionbar construction for this form
	 * @param none
	 * @return searchList 
	 */
	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer searchList= new ActionBarContainer();
		
		// A button is added only when P._mode equals 3; in every other mode the returned bar is
		// empty.
		if (P._mode == 3)
		{
			ActionBarButton mode = new ActionBarButton(getOverlayPainter(),
					Messages.getString("COMPLETE"), Messages.getString("PURCHASE"));
			mode.addActionListener(new ActionListener()
					{
				public void actionPerformed(ActionEvent evt)
				{
				}
					});

			searchList.setLeftAlign(true);
			searchList.addComponent(mode);
			return searchList;
		}

		return searchList;
	}
	
	/*
	 * Responds to mouse clicks on the list items
	 * takes user to selected item
	 */
	public void onClick(PaymentAccount item, int counter)
	{
		// When P._mode is 3 a click does nothing, so the selected account opens no screen from
		// here.
		if(P._mode!= 3){
		getManager().gotoScreen(WalletScreenManager.SCREEN_PAYMENTACCOUNTDETAILS,item);
		}
	}

	public void returnOnModeSelectPmt(PaymentAccount item){
		// set the pin and payment key data in WalletReturn object
		P._walletReturn = new WalletFactory.WalletReturn(P.smpsApi._PIN, item.getPaKey(), false);
		getManager().clearHistory();
		WalletFactory.sendReturn(P._walletReturn);
	}

}
