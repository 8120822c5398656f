package com.evdaro.chrysler.wallet.example;

import com.evdaro.smps.WalletFactory;
import com.evdaro.smps.WalletUser;
import com.sun.lwuit.Display;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

/**
 * Example of the wallet's public entry points, which no code of this project calls. It runs as a
 * tiny xlet under the head unit's application manager (host.XletRunner), calls the WalletFactory
 * start method named first on the command line and prints the WalletReturn the wallet hands back:
 * <pre>
 *   WalletExample &lt;start method&gt; [stand-in servers...]
 *   WalletExample startSelectPmt host.WalletServer
 * </pre>
 * The wallet's user is the uConnectId of /fs/etfs/uConnect.txt; the wallet server is smps-url of
 * /wallet.properties (host.WalletServer on its default port 8281).
 */
public class WalletExample implements Xlet, WalletUser {

	/** The amount shown by startGetPIN and startSelectPmt. */
	private static final String AMOUNT = "$4.99";

	private static String _entry = "start";

	public static void main(String[] args) throws Exception {
		String[] runnerArgs = new String[Math.max(args.length, 1)];
		if (args.length > 0) {
			_entry = args[0];
			System.arraycopy(args, 1, runnerArgs, 0, args.length - 1);
		}
		runnerArgs[runnerArgs.length - 1] = WalletExample.class.getName();
		host.XletRunner.main(runnerArgs);
	}

	public void initXlet(XletContext context) throws XletStateChangeException {
		try {
			Display.init(context.getContainer());
		} catch (UnavailableContainerException e) {
			throw new XletStateChangeException();
		}
	}

	public void startXlet() {
		// the storefront calls the wallet from its screens, that is on the event thread
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				startWallet(_entry);
			}
		});
	}

	void startWallet(String entry) {
		if (entry.equals("start")) WalletFactory.start(this);
		else if (entry.equals("startNoWalletSetup")) WalletFactory.startNoWalletSetup(this);
		else if (entry.equals("startGetPIN")) WalletFactory.startGetPIN(this, AMOUNT);
		else if (entry.equals("startChangeDefaultPmt")) WalletFactory.startChangeDefaultPmt(this);
		else if (entry.equals("startSelectPmt")) WalletFactory.startSelectPmt(this, AMOUNT);
		else if (entry.equals("startRemoveapp")) WalletFactory.startRemoveapp(this);
		else if (entry.equals("startRemoveAcceptance")) WalletFactory.startRemoveAcceptance(this);
		else if (entry.equals("startIsUserRegistered")) WalletFactory.startIsUserRegistered(this);
		else System.out.println("WalletExample: no start method " + entry);
	}

	public void handleWalletReturn(WalletFactory.WalletReturn wr) {
		System.out.println("WalletReturn: PIN=" + wr.PIN + " PaymentOption=" + wr.PaymentOption
				+ " Canceled=" + wr.Canceled + " Context=" + wr.Context
				+ " IsUserRegistered=" + wr.IsUserRegistered);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
