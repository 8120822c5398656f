package com.evdaro.chrysler.hur;

import com.evdaro.chrysler.common.communications.MTSManager;

import host.MtsServer;
import host.XletRunner;

import java.nio.file.Files;

/**
 * Shared by the registration tests: record stores in a fresh folder, the vehicle, the MTS
 * stand-in on a free port, and the xlet started as the runner starts it.
 */
final class Hur {
	static final String XLET = "com.evdaro.chrysler.hur.xlet.HuRegistrationXlet";

	private Hur() {
	}

	/** device: the platform is a head unit (lockout listeners, VIN from the vehicle), else the emulator. */
	static void startServer(boolean device, String vin) throws Exception {
		System.setProperty("rms.dir", Files.createTempDirectory("hur-rms").toString());
		System.setProperty("platform.emulator", String.valueOf(!device));
		System.setProperty("vehicle.vin", vin);
		MTSManager.setBaseServerAddress("http://127.0.0.1:" + MtsServer.start(0));
	}

	static void startXlet() {
		XletRunner.startXlet(XLET, null);
	}
}
