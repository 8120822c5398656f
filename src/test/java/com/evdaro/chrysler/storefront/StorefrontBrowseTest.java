package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.MtsServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Browsing the store of a registered vehicle: the landing screen, a product, My Stuff and its
 * updates up to the checkout.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StorefrontBrowseTest {

	@BeforeClass
	public static void startStore() throws Exception {
		// An account id is set, so no registration prompt comes first.
		start(mts(), "uc-0001");
	}

	@AfterClass
	public static void stopStore() {
		stop();
	}

	@Test
	public void a_startLoadsThenShowsFeaturedAndAllBundles() throws Exception {
		List<String> lines = Arrays.asList(waitFor("== MainLandingScreen").split("\n"));
		// Discovery comes first, then the vault.
		assertEquals(Arrays.asList("GET /market/bundle/discovery", "GET /drm/vault"), MtsServer.requests().subList(0, 2));
		// the featured one first, then the rest for sale; the update-only bundle is not offered
		int featured = lines.indexOf("Featured Packages");
		// indexOf compares whole lines, and -1 for a missing one fails the chain. Featured
		// Packages must come before Weather Now, and Weather Now before Road Guide 2.
		assertTrue(lines.toString(), featured >= 0 && featured < lines.indexOf("Weather Now")
				&& lines.indexOf("Weather Now") < lines.indexOf("Road Guide 2")
				&& lines.indexOf("Radio Stations") > 0 && lines.indexOf("Traffic Live") > 0);
		// Only an exact "Road Guide" line fails this check; "Road Guide 2" is a different line.
		assertFalse(lines.contains("Road Guide"));
		// one update (Road Guide -> Road Guide 2) waits in My Stuff
		assertTrue(lines.toString(), lines.get(lines.size() - 1).endsWith("My Stuff 1"));
	}

	@Test
	public void b_productDetail() throws Exception {
		// Presses the icon on the line above the name.
		pressAbove("Weather Now");
		String s = waitFor("Store > Weather Now > Details");
		assertTrue(s, s.contains("Buy  $2.99") && s.contains("five-day forecast"));
		back();
		waitFor("== MainLandingScreen");
	}

	@Test
	public void c_myStuffShowsTheVaultAndItsProducts() throws Exception {
		press("My Stuff");
		pressAbove("Road Guide");
		String s = waitFor("Store > Road Guide > Details");
		// The vault already holds this product, so there is no Buy.
		assertFalse("bought: no Buy", s.contains("Buy"));
		back();
		waitFor("== MyStuffScreen");
	}

	@Test
	public void d_updatesTaxDetailsAndBuyGoToCheckout() throws Exception {
		press("Updates 1");
		String s = waitFor("== UpdateScreen");
		// The update starts unticked with a total of $0.00; pressing the checkbox ticks it.
		assertTrue(s, s.contains("Road Guide 2\nUpdate\n$4.99") && s.contains("Total\n$0.00"));
		press("checkbox_off");
		press("View Sales tax Details");
		waitFor("SALES_TAX Details");
		back();
		press("Buy");
		s = waitFor("== CheckoutScreen");
		// After ticking, the total is $5.29 against the $4.99 price.
		assertTrue(s, s.contains("Road Guide 2") && s.contains("Total\n$5.29"));
		// Matched by prefix and suffix, because the cart id in the path varies.
		assertEquals(1, count("POST /merchant/cart/", "/items"));
	}
}
