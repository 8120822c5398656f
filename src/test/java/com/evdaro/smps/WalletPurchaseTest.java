package com.evdaro.smps;

import static com.evdaro.smps.Wallet.*;
import static host.ConsoleDriver.await;
import static host.ConsoleDriver.press;
import static host.ConsoleDriver.waitFor;
import static org.junit.Assert.*;

import host.WalletServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PIN sign-in for a purchase (startGetPIN, as the storefront calls it): the PIN and the default
 * card go back to the caller; a wrong PIN is retried; three wrong PINs lock the PIN until it is
 * reset by a security question; the PIN can also be reset with the token the wallet server mails.
 */
public class WalletPurchaseTest {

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

	private static void startGetPIN() throws Exception {
		enter(() -> WalletFactory.startGetPIN(USER, "$4.99"));
		waitFor("$4.99");
	}

	@Test
	public void signInReturnsThePinAndTheDefaultCardAfterAWrongPin() throws Exception {
		startGetPIN();
		signIn("1111");
		press("Try Again");
		signIn("1234");
		WalletFactory.WalletReturn wr = awaitReturn(1);
		assertEquals("1234", wr.PIN);
		assertEquals("pa-1001", wr.PaymentOption);
		assertFalse(wr.Canceled);
		assertNotNull(wr.Context);

		startGetPIN();
		press("<Button>"); // back
		assertTrue(awaitReturn(2).Canceled);
	}

	@Test
	public void threeWrongPinsLeadToAResetByASecurityQuestion() throws Exception {
		startGetPIN();
		signIn("1111");
		press("Try Again");
		signIn("2222");
		press("Try Again");
		signIn("3333");
		waitFor("incorrect PIN three times");
		press("OK");
		type("Answer:", answer(waitFor("Security Question:")));
		press("Next");
		type("New PIN", "5678");
		type("Re-enter", "5679");
		assertTrue(waitFor("Reset PIN").contains("Reset PIN (disabled)"));
		type("Re-enter", "5678");
		press("Reset PIN");
		press("OK");
		signIn("5678");
		assertEquals("5678", awaitReturn(1).PIN);
	}

	@Test
	public void thePinIsResetWithTheMailedToken() throws Exception {
		startGetPIN();
		press("Forgot PIN");
		press("E-mail Reset");
		press("OK");
		await("the mail", () -> WalletServer.getResetToken("uc-0001") != null);
		press("Authorize E-mail");
		type("Code from the e-mail", WalletServer.getResetToken("uc-0001"));
		type("New PIN", "9876");
		type("Re-enter", "9876");
		press("Reset PIN");
		press("OK");
		signIn("9876");
		assertEquals("9876", awaitReturn(1).PIN);
	}
}
