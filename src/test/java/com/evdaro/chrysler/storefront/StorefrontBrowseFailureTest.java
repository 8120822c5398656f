package com.evdaro.chrysler.storefront;

import static com.evdaro.chrysler.storefront.StorefrontBrowseSetup.*;
import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.MtsServer;
import host.XletRunner;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * The MTS address names no service there (404): bundle discovery fails every time.
 */
public class StorefrontBrowseFailureTest {

	@After
	public void stopStore() {
		stop();
	}

	@Test
	public void discoveryFailingFourTimesEndsTheXletWithANotice() throws Exception {
		start(mts() + "/none", "uc-0001");
		waitFor("The store is not available right now.");
		await("xlet destroyed", () -> !XletRunner.isRunning(XLET));
		// Exactly four discovery requests, all under /none, and nothing else.
		assertEquals(Collections.nCopies(4, "GET /none/market/bundle/discovery"), MtsServer.requests());
	}
}
