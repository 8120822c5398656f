/*
 * Starts the wallet UI in one of several modes and hands the result back to the caller. Each start
 * method resets the shared state in P, remembers the WalletUser in a static field, stores a
 * numeric mode in P._mode and opens the welcome screen. Screens read that mode; for example, the
 * payment account renderer shows radio buttons only when it is 3. When a flow finishes, sendReturn
 * fills a WalletReturn from P and passes it to the remembered user, so a start method must run
 * before sendReturn.
 */
package com.evdaro.smps;

import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

public class WalletFactory
{
	/**
	 * Result of a wallet flow. The shorter constructors default Context to null and
	 * IsUserRegistered to false, though sendReturn replaces Context anyway.
	 */
	public static class WalletReturn
	{
		public String PIN;
		public String PaymentOption;
		public boolean Canceled;
		public String Context;
		public boolean IsUserRegistered;
		public WalletReturn(String pin, String paymentOption, boolean canceled)
		{
			this(pin, paymentOption, canceled, null);
		}
		public WalletReturn(String pin, String paymentOption, boolean canceled, String context)
		{
			this(pin, paymentOption, canceled, context, false) ;
		}
		public WalletReturn(String pin, String paymentOption, boolean canceled, String context, boolean isRegistered)
		{
			PIN = pin;
		    PaymentOption = paymentOption;
		    Canceled = canceled;
		    Context = context;
		    IsUserRegistered = isRegistered;
		}
	};

	public static	void startIsUserRegistered( WalletUser wu )
	{
		_wu=wu;
		P.initialize();
		P._mode = 6;
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	}
	
	/**
	 * Mode 0, and the only start method that obtains the WalletScreenManager instance before
	 * navigating.
	 */
	public static void start( WalletUser wu  )
	{
		P.initialize();
		_wu = wu;
		P._mode=0;
		WalletScreenManager.getInstance();
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);	
	}
   
	public static void startGetPIN( WalletUser wu, String toBeCharged, String txtmsg )
	{
		P.initialize();
		_wu = wu;
		P._mode=1;
		P._receivedAmount = toBeCharged;
		// An empty message falls back to the localized PURCHASE_TOTA text; a null message throws
		// NullPointerException.
		if (txtmsg.length() > 0)
		{
			P._txtMessage = txtmsg;
		}
		else
		{
			P._txtMessage = Messages.getString("PURCHASE_TOTA");
		}
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	} 
	
	public static void startGetPIN( WalletUser wu, String toBeCharged)
	{
		// Passing "" selects the default purchase-total message.
		startGetPIN(wu, toBeCharged, "" );
	} 
	
	/**
	 * Same as start, so it also runs mode 0.
	 */
	public static void startNoWalletSetup( WalletUser wu )
	{
		start(wu);
	}
   
	public static void startChangeDefaultPmt( WalletUser wu )
	{
		P.initialize();
		_wu = wu;
		P._mode=2;
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	} 
   
	public static void startSelectPmt( WalletUser wu, String toBeCharged )
	{
		P.initialize();
		_wu = wu;
		P._mode=3;
		P._receivedAmount = toBeCharged;
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	} 
	
	public static void startRemoveapp( WalletUser wu )
	{
		P.initialize();
		_wu = wu;
		P._mode=4;
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	} 
	
	public static void startRemoveAcceptance( WalletUser wu )
	{
		P.initialize();
		_wu = wu;
		P._mode=5;
		P._screen.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
	} 
    /**
     * The returned listeners capture the user and amount when they are created, and start the flow
     * on each action event.
     */
    public static ActionListener createGetPinCB( final WalletUser walletUser, final String amount )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
  
                startGetPIN( walletUser, amount );
            }
        };
    }
	
    public static ActionListener createNoWalletSetupCB( final WalletUser walletUser )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startNoWalletSetup( walletUser );
            }
        };
    }
    public static ActionListener createSelectPmtCB( final WalletUser walletUser, final String amount )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startSelectPmt( walletUser, amount );
            }
        };
    }
    public static ActionListener createDefaultPmtCB( final WalletUser walletUser )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startChangeDefaultPmt( walletUser );
            }
        };
    }
    public static ActionListener createRemoveAcceptance( final WalletUser walletUser )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startRemoveAcceptance( walletUser );
            }
        };
    }
    public static ActionListener createIsUserRegistered( final WalletUser walletUser )
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startIsUserRegistered( walletUser );
            }
        };
    }
    public static void sendReturn(WalletReturn wr)
    {
    	wr.Context = P._context;
    	// Only a null option is replaced; an empty string is passed through unchanged.
    	if (null == wr.PaymentOption)
    	{
    		wr.PaymentOption = P.defaultPaKey;
    	}
    	// _wu is null unless a start method ran first, and in that case this throws.
    	_wu.handleWalletReturn(wr);
    	// The amount is cleared only after the callback returns, so the handler can still read
    	// P._receivedAmount; if the handler throws, the amount stays set.
    	P._receivedAmount = "";
    }
    public static WalletReturn _walletReturn;
    private static WalletUser _wu;
}
