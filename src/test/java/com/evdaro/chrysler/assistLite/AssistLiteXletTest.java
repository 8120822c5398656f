/*
 * Runs the assist xlet through the console host with the emulator property set to false. Each test
 * starts the xlet by its id, presses buttons by their text and waits for screen text. It then
 * polls until the runner no longer reports the xlet as running.
 */
package com.evdaro.chrysler.assistLite;

import static host.ConsoleDriver.command;
import static host.ConsoleDriver.press;
import static host.ConsoleDriver.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.ConsoleDriver;
import host.XletRunner;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The assist xlet as the host starts it, on a head unit (not the emulator), so that it follows the
 * speed lockout.
 */
public class AssistLiteXletTest {

	private static final String XLET = "3bbeae36-1542-11e1-b393-31614824019b";

	@BeforeClass
	public static void onHeadUnit() {
		System.setProperty("platform.emulator", "false");
	}

	@Test
	public void eachButtonShowsItsOwnNumberAndOkEndsTheXlet() throws Exception {
		// Each row pairs a main-screen button's text with the number its notice must show.
		String[][] lines = { { "Roadside Assistance", "800-555-0105" }, { "Vehicle Care", "800-555-0106" },
				{ "Customer Care", "800-555-0109" } };
		command("lock off");
		for (int i = 0; i < lines.length; i++) {
			// The xlet is started again for each row, because pressing OK ends it.
			XletRunner.startXlet(XLET, null);
			String main = waitFor("Vehicle Care");
			assertTrue(main.contains("Roadside Assistance") && main.contains("Customer Care"));
			press(lines[i][0]);
			waitFor("please dial " + lines[i][1]);
			press("OK");
			awaitEnded();
		}
	}

	@Test
	public void aButtonUnderSpeedLockoutShowsTheNoticeWithoutANumberAndEndsTheXlet() throws Exception {
		command("lock off");
		XletRunner.startXlet(XLET, null);
		waitFor("Roadside Assistance");
		// Lockout is switched on only after the main screen is up, so it is the button press that
		// meets it. The notice must then lack the dial text.
		command("lock on");
		press("Roadside Assistance");
		assertFalse(waitFor("not currently subscribed").contains("please dial"));
		awaitEnded();
	}

	private static void awaitEnded() throws Exception {
		// Waits until isRunning turns false for this xlet id.
		ConsoleDriver.await("the xlet to end", new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(!XletRunner.isRunning(XLET));
			}
		});
	}
}
