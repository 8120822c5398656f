package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.storefront.data.DataManager;

import org.junit.After;
import org.junit.Test;

/**
 * Buying an app: cart, checkout, terms, payment acceptance and the wallet's PIN sign-in. The
 * MTS stand-in refuses the charge (unpaid).
 */
public class StorefrontPurchaseTest {

	@After
	public void stopStore() {
		stop();
	}

	@Test
	public void purchaseRefusedUnpaidEndsWithANoticeAndNoCart() throws Exception {
		start(mts(), "uc-0001");
		pressAbove("Weather Now");
		press("Buy");
		waitFor("== CheckoutScreen");
		// an item unticked at checkout leaves the cart; with none left, back to the store
		press("checkbox_on");
		press("Buy");
		waitFor("== MainLandingScreen");
		assertEquals(1, count("DELETE /merchant/cart/", ""));
		assertEquals(0, DataManager.getCart().getNumItems());

		pressAbove("Weather Now");
		press("Buy");
		String s = waitFor("== CheckoutScreen");
		assertTrue(s, s.contains("Weather Now\n$2.99\n[4] <checkbox_on.png>"));
		press("Buy");
		waitFor("Terms of sale.");
		press("Accept");
		waitFor("== PaymentAcceptanceScreen");
		press("Accept");
		command(item("input:") + " 1234");
		press("Continue");
		waitFor("Purchase Failed");
		assertEquals(1, count("POST /merchant/cart/", "/completeSale"));
		press("OK");
		waitFor("== MainLandingScreen");
		assertNull(DataManager.getCart());
	}
}
