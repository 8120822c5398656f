package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.XletRunner;

import org.junit.After;
import org.junit.Test;

/**
 * A vehicle config without an account id: skipping the registration prompt opens the store.
 */
public class StorefrontBrowseSkipTest {

	@After
	public void stopStore() {
		stop();
	}

	@Test
	public void skipGoesOnToTheStore() throws Exception {
		start(mts(), "");
		waitFor("Registration Required");
		press("Skip");
		waitFor("== MainLandingScreen");
		assertFalse(XletRunner.isRunning("A7A4B215-9B5A-7DAA-457C-15545178E72F"));
	}
}
