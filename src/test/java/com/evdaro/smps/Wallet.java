package com.evdaro.smps;

import com.evdaro.smps.properties.P;
import com.sun.lwuit.Display;

import host.Console;
import host.ConsoleDriver;
import host.WalletServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared by the wallet tests: the vehicle config names the account uc-0001, the wallet client is
 * pointed at the wallet stand-in (restarted with fresh data for each test), and the entry points
 * are called on the event thread, as the storefront's screens call them, by a user that records
 * every WalletReturn.
 */
final class Wallet implements WalletUser {
	static final File CONFIG = new File("/fs/etfs/uConnect.txt");
	static final Wallet USER = new Wallet();
	static final List<WalletFactory.WalletReturn> returns = Collections.synchronizedList(new ArrayList<WalletFactory.WalletReturn>());

	public void handleWalletReturn(WalletFactory.WalletReturn wr) {
		returns.add(wr);
	}

	static void setUpClass() throws Exception {
		System.setProperty("rms.dir", Files.createTempDirectory("rms").toString());
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), "{\"uConnectId\":\"uc-0001\",\"emailID\":\"alex.morgan@example.com\",\"vin\":\"00000000000000000\"}\n"
				.getBytes("UTF-8"));
		P.initialize();
	}

	static void setUp() {
		returns.clear();
		P.SMPS_2ID_REST_URL = "http://127.0.0.1:" + WalletServer.start(0) + "/smps";
	}

	static void tearDownClass() {
		WalletServer.stop();
		CONFIG.delete();
	}

	static void enter(Runnable entry) {
		Display.getInstance().callSerially(entry);
	}

	/** Waits for the n-th WalletReturn (from 1). */
	static WalletFactory.WalletReturn awaitReturn(final int n) throws Exception {
		ConsoleDriver.await(n + " wallet returns", () -> returns.size() >= n);
		return returns.get(n - 1);
	}

	/** The number of the first item below the line that holds the label. */
	static String itemBelow(String label) throws Exception {
		String[] lines = ConsoleDriver.waitFor(label).split("\n");
		for (int i = 0; i < lines.length; i++) {
			for (int j = i + 1; lines[i].contains(label) && j < lines.length; j++) {
				if (lines[j].matches("\\[\\d+\\] .*")) {
					return lines[j].substring(1, lines[j].indexOf(']'));
				}
			}
		}
		throw new AssertionError("nothing below [" + label + "]:\n" + Console.render());
	}

	/** Types into the field below the label. */
	static void type(String label, String text) throws Exception {
		ConsoleDriver.command(itemBelow(label) + " " + text);
	}

	/** Opens the drop-down below the label and picks the choice. */
	static void choose(String label, String choice) throws Exception {
		ConsoleDriver.command(itemBelow(label));
		ConsoleDriver.press(choice);
	}

	static void signIn(String pin) throws Exception {
		type("PIN (4 digits)", pin);
		ConsoleDriver.press(P._mode == 1 ? "Continue" : "] Log In");
	}

	/** The answer of uc-0001 to the security question on the screen. */
	static String answer(String screen) {
		return screen.contains("first car") ? "Roadster" : screen.contains("city") ? "Springfield" : "Blue";
	}
}
