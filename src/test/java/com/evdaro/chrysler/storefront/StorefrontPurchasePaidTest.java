package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.MtsServer;

import org.junit.After;
import org.junit.Test;

/**
 * Test only: the MTS stand-in takes the payment (setPaid), so the purchase goes on to the pending
 * sale, the status polling and the new vault.
 */
public class StorefrontPurchasePaidTest {

	@After
	public void stopStore() {
		stop();
	}

	@Test
	public void paidPurchaseIsPendingThenJoinsTheVaultAndMyStuff() throws Exception {
		start(mts(), "uc-0001");
		MtsServer.setPaid(true);
		pressAbove("Weather Now");
		press("Buy");
		waitFor("== CheckoutScreen");
		press("Buy");
		waitFor("Terms of sale.");
		press("Accept");
		waitFor("== PaymentAcceptanceScreen");
		press("Accept");
		command(item("input:") + " 1234");
		press("Continue");
		waitFor("Purchase Complete");
		press("OK");
		pressAbove("Weather Now");
		waitFor("[2] Pending");
		back();
		// the status is asked 10 s after the sale (201 pending), then every 30 s until done (202)
		await("status asked", () -> count("POST /merchant/cart/", "/completeSaleStatus") == 1);
		await("vault after the sale", 60000, () -> count("GET /drm/vault", "") == 3);
		press("My Stuff");
		pressAbove("Pending");
		waitFor("Store > Weather Now > Details");
	}
}
