package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;

import host.XletRunner;

import org.junit.After;
import org.junit.Test;

/**
 * A vehicle config without an account id: after loading, the store asks to register.
 */
public class StorefrontBrowseRegisterTest {

	@After
	public void stopStore() {
		stop();
	}

	@Test
	public void registerChainsTheRegistrationXlet() throws Exception {
		start(mts(), "");
		waitFor("Registration Required");
		press("Register");
		await("registration started", () -> XletRunner.isRunning("A7A4B215-9B5A-7DAA-457C-15545178E72F"));
	}
}
