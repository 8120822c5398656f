/*
 * Drives the registration xlet through its text console: it reads each rendered screen with
 * waitFor, presses items by label and types on the on-screen keyboard. The methods run in name
 * order and share the screen and the typed array. Test b points the client at a closed port and
 * restores the address in finally. Test c registers, which ends the xlet, so it must stay last.
 */
package com.evdaro.chrysler.hur;

import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.JSONStatusItem;

import host.Console;
import host.MtsServer;
import host.XletRunner;

import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * An unregistered vehicle (emulator, VIN zeros): welcome, then the e-mail typed twice on the
 * on-screen keyboard. Entries the screen refuses and a send without network (the e-mail status
 * then lists nothing) come first; the last test registers, which ends the xlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HuRegistrationEmailTest {
	/** What each e-mail field (items 2 and 3) holds. */
	private static String[] typed = { "", "", "", "" };

	@BeforeClass
	public static void start() throws Exception {
		// false selects the emulator platform, with a VIN of all zeros.
		Hur.startServer(false, "00000000000000000");
		Hur.startXlet();
		waitFor("Welcome");
		press("Register");
		waitFor("E-mail Entry");
	}

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	/** Presses the field, deletes what it holds, types the text key by key and presses OK. */
	private static void enter(int field, String text) throws Exception {
		command(String.valueOf(field));
		waitFor("Del");
		for (int i = 0; i < typed[field].length(); i++) {
			press("Del");
		}
		for (char c : text.toCharArray()) {
			// Finds a console line that is exactly "[n] c" and sends n. Pattern.quote makes '.'
			// and '@' match literally, and a missing key fails the assertion.
			Matcher m = Pattern.compile("(?m)^\\[(\\d+)\\] " + Pattern.quote(String.valueOf(c)) + "$").matcher(Console.render());
			assertTrue("no key " + c, m.find());
			command(m.group(1));
		}
		press("OK");
		// Records the field's new text for the next entry, then waits until the screen echoes it.
		typed[field] = text;
		waitFor("input: " + text);
	}

	private static String send(String email, String confirm, String expected) throws Exception {
		enter(2, email);
		enter(3, confirm);
		press("Done");
		// Returns the matched screen so callers can check more of it.
		return waitFor(expected);
	}

	@Test
	public void a_differingOrMalformedEntriesAreNotSent() throws Exception {
		assertTrue(send("ann@mail.us", "ann@mail.uk", "do not match").contains("E-mail Mismatch"));
		press("OK");
		send("ann@mail", "ann@mail", "not valid");
		press("OK");
		// Neither refused entry reached the server.
		assertFalse(MtsServer.requests().toString().contains("basicRegistration"));
	}

	@Test
	public void b_noNetworkSaysSoAndNothingIsListedAsSent() throws Exception {
		String server = MTSManager.getBaseServerAddress();
		// The port is bound and then closed at once, so nothing listens there and the send cannot
		// connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		MTSManager.setBaseServerAddress("http://127.0.0.1:" + closed.getLocalPort());
		try {
			send("ann@mail.us", "ann@mail.us", "No network connection");
		} finally {
			MTSManager.setBaseServerAddress(server);
		}
		press("OK");
		press("E-mail Status");
		// No '@' on the status screen means it lists no rows.
		assertFalse("no rows", waitFor("Expiration Date").contains("@"));
		command("1"); // back
		waitFor("Send Registration E-mail");
		assertNull(MtsServer.lastEmail());
	}

	@Test
	public void c_registerSendsTheEmailAndKeepsItsStatus() throws Exception {
		press("Send Registration E-mail");
		send("bo.k@mail.us", "bo.k@mail.us", "E-mail Sent");
		assertEquals("bo.k@mail.us", MtsServer.lastEmail());
		press("OK");
		await("the xlet to end", () -> !XletRunner.isRunning(Hur.XLET));

		// Dropping what is in memory makes the load below read the status from the store.
		HuRecordStoreManager.clear();
		JSONStatusItem item = HuRecordStoreManager.loadRegStatusList().get(0);
		assertEquals("bo.k@mail.us", item.getEmailAddress());
		assertEquals(JSONStatusItem.STATUS_DESC_SENT, item.getStatusDesc());
		// The timestamp lies about 72 h ahead. Integer division truncates, so 71.99 h counts as
		// 71, and both values are accepted.
		long hours = (item.getStatusTimestamp() - System.currentTimeMillis()) / 3600000;
		assertTrue(hours + " h", hours == 71 || hours == 72);
	}
}
