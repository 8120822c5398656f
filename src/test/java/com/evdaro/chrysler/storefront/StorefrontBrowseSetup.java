package com.evdaro.chrysler.storefront;

import com.evdaro.chrysler.storefront.xlet.StorefrontXlet;
import com.evdaro.smps.properties.P;

import host.Console;
import host.ConsoleDriver;
import host.MtsServer;
import host.WalletServer;
import host.XletRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the storefront as the host does: the vehicle config /fs/etfs/uConnect.txt names the MTS
 * stand-in and the account, and the wallet client is pointed at the wallet stand-in.
 */
final class StorefrontBrowseSetup {
	static final String XLET = StorefrontXlet.class.getName();
	static final File CONFIG = new File("/fs/etfs/uConnect.txt");

	private StorefrontBrowseSetup() {
	}

	/** The address of the MTS stand-in, started on a free port. */
	static String mts() {
		return "http://127.0.0.1:" + MtsServer.start(0);
	}

	static void start(String mtsAddress, String uConnectId) throws Exception {
		System.setProperty("rms.dir", Files.createTempDirectory("rms").toString());
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), ("{\"MTSServer\":\"" + mtsAddress + "\",\"uConnectId\":\"" + uConnectId
				+ "\",\"emailID\":\"alex.morgan@example.com\",\"vin\":\"00000000000000000\",\"MEID\":\"A0000000000001\"}\n")
				.getBytes("UTF-8"));
		XletRunner.startXlet(XLET, null);
		P.initialize();
		P.SMPS_2ID_REST_URL = "http://127.0.0.1:" + WalletServer.start(0) + "/smps";
	}

	static void stop() {
		MtsServer.stop();
		WalletServer.stop();
		CONFIG.delete();
	}

	/** Presses the item on the line above the text (an icon above its name). */
	static void pressAbove(String text) throws Exception {
		String[] lines = ConsoleDriver.waitFor(text).split("\n");
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].equals(text) && lines[i - 1].startsWith("[")) {
				ConsoleDriver.command(lines[i - 1].substring(1, lines[i - 1].indexOf(']')));
				return;
			}
		}
		throw new AssertionError("no item above [" + text + "]:\n" + Console.render());
	}

	/** The back button of the navigation bar. */
	static void back() {
		ConsoleDriver.command("1");
	}

	/** How many requests the MTS stand-in got that start with the method and path and end with the tail. */
	static int count(String start, String end) {
		int n = 0;
		for (String r : MtsServer.requests()) {
			if (r.startsWith(start) && r.endsWith(end)) {
				n++;
			}
		}
		return n;
	}
}
