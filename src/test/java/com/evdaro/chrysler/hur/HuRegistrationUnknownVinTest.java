package com.evdaro.chrysler.hur;

import static host.ConsoleDriver.*;

import host.MtsServer;
import host.XletRunner;

import org.junit.AfterClass;
import org.junit.Test;

/** A VIN the server does not know (422): the xlet offers the assist xlet and starts it. */
public class HuRegistrationUnknownVinTest {

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void anUnknownVehicleLaunchesAssist() throws Exception {
		Hur.startServer(true, "1EVDR000000000999");
		Hur.startXlet();
		waitFor("could not be found");
		press("Assist");
		await("the assist xlet", () -> XletRunner.isRunning("3bbeae36-1542-11e1-b393-31614824019b"));
	}
}
