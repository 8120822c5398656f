package com.evdaro.chrysler.hur;

import static host.ConsoleDriver.await;
import static org.junit.Assert.*;

import com.sun.lwuit.Display;
import com.sun.lwuit.Form;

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

		// The next start finds the state stored as registered and ends before any screen.
		Form before = Display.getInstance().getCurrent();
		Hur.startXlet();
		assertFalse(XletRunner.isRunning(Hur.XLET));
		Thread.sleep(300);
		assertSame(before, Display.getInstance().getCurrent());
	}
}
