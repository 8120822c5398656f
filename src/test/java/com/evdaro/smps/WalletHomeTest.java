/*
 * Each test starts from a freshly started wallet server and opens the wallet home through start on
 * the event thread, so every test begins at PIN sign-in with the server's starting data. The tests
 * cover payment options, from editing and adding with a card number check to removal with a new
 * default. They also cover transaction ranges, subscriptions, settings changes followed by logout
 * and sign-in with the new PIN, and a PIN reset by security question that lands on the home
 * screen. Because the server is started fresh for each test, the PIN change in one test doesn't
 * affect the PIN 1234 the others use.
 */
package com.evdaro.smps;

import static com.evdaro.smps.Wallet.*;
import static host.ConsoleDriver.await;
import static host.ConsoleDriver.press;
import static host.ConsoleDriver.waitFor;
import static org.junit.Assert.*;

import host.Console;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wallet's own screens (start): payment options (list, details, edit, add with the card number
 * check, default, remove), transaction history and its ranges, subscriptions, settings (profile,
 * PIN with its match check, security questions and a refused update), logout, and a PIN reset by
 * question, which opens the wallet's home.
 */
public class WalletHomeTest {

	@BeforeClass
	public static void startClass() throws Exception {
		setUpClass();
	}

	@Before
	public void startServer() throws Exception {
		setUp();
		// Every test begins on the sign-in screen opened here.
		enter(() -> WalletFactory.start(USER));
	}

	@AfterClass
	public static void stop() {
		tearDownClass();
	}

	@Test
	public void paymentOptions() throws Exception {
		signIn("1234");
		press("Payment Options");
		press("Everyday Visa");
		// A card's details list the subscriptions billed to it.
		assertTrue(waitFor("Expiration Date").contains("Live Traffic - monthly"));
		press("Edit");
		type("Account Nickname", "Daily Visa");
		press("Save Changes");
		// The list shows the new nickname followed by an asterisk; reopening it checks that saving
		// the nickname kept the expiry.
		press("Daily Visa *");
		assertTrue("expiry kept", waitFor("Expiration Date").contains("09/2015"));
		press("<Button>"); // back

		press("Add New Account");
		type("Card Number", "4111111111111112");
		type("Account Nickname", "Road Trip");
		choose("Default Option", "Yes");
		// The expiry month and then the year are picked through drop-down arrows, in screen order.
		for (String choice : new String[] {"11", "2015"}) {
			press("dropdown_arrow");
			press(choice);
		}
		type("Name on Card", "Alex Morgan");
		type("Street Address", "1 Elm Street");
		type("City", "Wichita");
		press("dropdown_arrow");
		press("KS");
		type("ZIP Code", "67202");
		type("Country Code", "US");
		press("] Add");
		// The first number fails the card check, which is reported in a ConfirmationDialog; the
		// other fields stay filled, so only the number is typed again.
		assertTrue(waitFor("The card number is not valid.").contains("== ConfirmationDialog"));
		press("OK");
		type("Card Number", "4000056655665556");
		press("] Add");
		waitFor("Road Trip has been added");
		press("OK");

		press("Road Trip");
		press("Remove");
		press("Yes");
		waitFor("Please select a new default"); // asked only when the card removed is the default
		// The choice made here becomes the new default, so the list must still show Travel Card
		// afterwards.
		press("Travel Card");
		waitFor("The payment account has been removed.");
		press("OK");
		// The list is rebuilt after the dialog, so the test waits for the removed card to
		// disappear.
		await("the list without the card", () -> {
			String s = Console.render();
			return s.contains("Travel Card") && !s.contains("Road Trip");
		});
	}

	@Test
	public void transactionHistoryAndSubscriptions() throws Exception {
		signIn("1234");
		press("My Transactions");
		waitFor("Last 30 Days");
		assertEquals(3, descriptions());
		String[] ranges = {"Last 30 Days", "Last 60 Days", "Last 120 Days"};
		// The counts line up with ranges: 3, 5 and 8 transactions for 30, 60 and 120 days.
		final int[] counts = {3, 5, 8};
		for (int i = 1; i < 3; i++) {
			// Pressing the current range label opens the range choices, and the next label picks
			// the wider range; n is copied to a final variable for the lambda.
			press(ranges[i - 1]);
			press(ranges[i]);
			final int n = counts[i];
			await(n + " transactions", () -> descriptions() == n);
		}

		press("Payment Home");
		press("Settings");
		press("Edit Subscriptions");
		String list = waitFor("Sports Radio");
		assertTrue(list.contains("Live Traffic - monthly $4.99/month"));
		assertTrue(list.contains("Weather Radar - yearly $29.99/year"));
	}

	/**
	 * This counts the Description labels on screen; for example, "a Description b Description c"
	 * splits into 3 pieces, giving 2.
	 */
	private static int descriptions() {
		return Console.render().split("Description").length - 1;
	}

	@Test
	public void settingsThenLogoutAndSignInWithTheNewPin() throws Exception {
		signIn("1234");
		press("Settings");
		press("Edit Profile");
		type("First Name", "Alexander");
		press("] Save");
		waitFor("Your profile has been updated successfully.");
		press("OK");

		press("Edit PIN");
		type("Current PIN", "1234");
		type("New PIN", "2468");
		type("Re-enter", "2469");
		// The two new entries differ, 2468 against 2469, so the change is refused.
		press("Done");
		waitFor("The new PINs do not match.");
		press("<Button>"); // back
		press("Edit PIN");
		type("Current PIN", "1234");
		type("New PIN", "2468");
		type("Re-enter", "2468");
		press("Done");
		waitFor("Your PIN has been changed.");
		press("OK");

		press("Settings");
		press("Edit Security Questions");
		press("What was your first car?");
		press("Update");
		// Pressing Update with no answer typed is refused.
		waitFor("An answer is required");
		press("<Button>"); // back, the wait dialog closed
		press("What was your first car?");
		// Question 1 is replaced with the middle name question, so the first car question must be
		// gone after signing in again.
		choose("Security Question 1", "middle name");
		type("Answer 1", "Lee");
		press("Update");
		waitFor("Main Menu");

		press("Payment Options");
		press("Log Out");
		press("OK");
		WalletFactory.WalletReturn wr = awaitReturn(1);
		assertFalse(wr.Canceled);
		// Logging out returns a result that is not cancelled and has an empty PIN.
		assertEquals("", wr.PIN);

		// The server is still the one from this test, so the new PIN 2468 is now the one that
		// works.
		enter(() -> WalletFactory.start(USER));
		signIn("2468");
		press("Settings");
		press("Edit Security Questions");
		String list = waitFor("middle name");
		assertFalse(list.contains("first car"));
	}

	@Test
	public void aPinResetByQuestionOpensTheWalletHome() throws Exception {
		press("Forgot PIN");
		press("Authorize E-mail");
		press("] Reset PIN"); // nothing typed: refused before any request
		waitFor("The new PIN entries do not match.");
		press("OK");
		// answer picks uc-0001's answer from the words of the question on screen.
		type("Answer:", answer(waitFor("Security Question:")));
		press("Next");
		type("New PIN", "5678");
		type("Re-enter", "5678");
		press("Reset PIN");
		press("OK");
		// After the reset the home screen opens directly, with no further sign-in.
		press("Payment Options");
		waitFor("Everyday Visa");
	}
}
