package com.evdaro.chrysler.hur;

import static host.ConsoleDriver.await;
import static org.junit.Assert.assertTrue;

import host.MtsServer;
import host.XletRunner;

import org.junit.AfterClass;
import org.junit.Test;

/** A vehicle the server knows as registered: the xlet asks and ends. */
public class HuRegistrationRegisteredTest {

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void aRegisteredVehicleEndsTheXlet() throws Exception {
		Hur.startServer(true, "1EVDR000000000001");
		Hur.startXlet();
		await("the xlet to end", () -> !XletRunner.isRunning(Hur.XLET));
		assertTrue(MtsServer.requests().contains("GET /market/subscriberState"));
	}
}
