/*
 * Each test gets a fresh wallet server and an empty returns list from setUp, while the config and
 * properties are set up once per class. Every entry point runs on the event thread through enter,
 * and its result is read as the n-th WalletReturn recorded by USER. There is no fixed test order,
 * so shared static state such as P._uConnectId must be put back by the test that changes it.
 */
package com.evdaro.smps;

import static com.evdaro.smps.Wallet.*;
import static host.ConsoleDriver.press;
import static host.ConsoleDriver.waitFor;
import static org.junit.Assert.*;

import com.evdaro.smps.properties.P;

import host.Console;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The entry points no code of this project calls: registration check, change default payment,
 * select payment, remove acceptance (clean wipe); and the notice for an account not registered.
 */
public class WalletEntriesTest {

	@BeforeClass
	public static void startClass() throws Exception {
		setUpClass();
	}

	@Before
	public void startServer() {
		setUp();
	}

	@AfterClass
	public static void stop() {
		tearDownClass();
	}

	@Test
	public void registrationCheck() throws Exception {
		// An account the server doesn't know makes start show the Payment Account Required notice.
		P._uConnectId = "uc-0099";
		enter(() -> WalletFactory.start(USER));
		waitFor("Payment Account Required");
		enter(() -> WalletFactory.startIsUserRegistered(USER));
		// The first return is expected to be the registration answer, so the notice from start
		// must not record a return.
		assertFalse(awaitReturn(1).IsUserRegistered);

		// The ID is put back because P is static and the other tests sign in as uc-0001.
		P._uConnectId = "uc-0001";
		enter(() -> WalletFactory.startIsUserRegistered(USER));
		assertTrue(awaitReturn(2).IsUserRegistered);
	}

	@Test
	public void changeDefaultPaymentReturnsTheNewDefault() throws Exception {
		enter(() -> WalletFactory.startChangeDefaultPmt(USER));
		// signIn presses Continue or Log In, depending on P._mode.
		signIn("1234");
		press("Travel Card");
		press("Edit");
		choose("Default Option", "Yes");
		press("Save Changes");
		WalletFactory.WalletReturn wr = awaitReturn(1);
		assertEquals("pa-1002", wr.PaymentOption);
		assertFalse(wr.Canceled);
		// The saving message is gone by the time the return arrives.
		assertFalse(Console.render().contains("Saving account"));
	}

	@Test
	public void selectPaymentReturnsTheCardChosen() throws Exception {
		enter(() -> WalletFactory.startSelectPmt(USER, "$4.99"));
		signIn("1234");
		press("Business Card");
		press("Complete Purchase");
		WalletFactory.WalletReturn wr = awaitReturn(1);
		assertEquals("pa-1003", wr.PaymentOption);
		// The typed PIN comes back along with the chosen card.
		assertEquals("1234", wr.PIN);
	}

	@Test
	public void removeAcceptanceCancelsEverySubscription() throws Exception {
		enter(() -> WalletFactory.startRemoveAcceptance(USER));
		signIn("1234");
		// Accept stays disabled until a box is ticked.
		assertTrue(waitFor("Sports Radio").contains("Accept (disabled)"));
		// press picks the first line holding checkbox_off; once that box is ticked, its line no
		// longer matches, so the next press ticks the following box.
		press("checkbox_off");
		press("checkbox_off"); // a second ticked box keeps Accept on
		press("] Accept");
		assertFalse(awaitReturn(1).Canceled); // sent once every subscription is removed

		enter(() -> WalletFactory.startRemoveAcceptance(USER));
		signIn("1234");
		// A second run finds nothing to remove and records no return, so the list keeps its single
		// entry.
		waitFor("You have no active subscriptions.");
		assertEquals(1, returns.size());
	}
}
