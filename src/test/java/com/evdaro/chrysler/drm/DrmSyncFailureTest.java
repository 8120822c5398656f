package com.evdaro.chrysler.drm;

import static com.evdaro.chrysler.drm.DrmSync.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;

import host.MtsServer;
import host.Vehicle;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What the cycle checks: a VIN the server has not provisioned, and a subscriber state the server
 * fails to give. Each ends the cycle in failure, and the next trigger still runs a cycle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrmSyncFailureTest {

	@BeforeClass
	public static void start() throws Exception {
		startServer();
		Vehicle.setVin("9EVDR000000000099");
		startXlet();
	}

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void a_unprovisionedVinStopsBeforeTheGrant() throws Exception {
		awaitCompletes(1);
		assertEquals(Arrays.asList(5), completes);
		assertEquals(1, count("GET /market/subscriberState"));
		assertEquals(0, count("GET /drm/grant/payload"));
		assertFalse(DrmManager.isMTSProvisioned());
	}

	@Test
	public void b_noSubscriberStateFailsTheCycleAndTheNextOneRuns() throws Exception {
		Vehicle.setVin("00000000000000000");
		MtsServer.stop();
		Vehicle.setPowerMode(4);
		awaitCompletes(2);
		assertEquals(Arrays.asList(5, 5), completes);
		assertTrue(DrmManager.isMTSProvisioned());

		MTSManager.setBaseServerAddress("http://127.0.0.1:" + MtsServer.start(0));
		Vehicle.setPowerMode(4);
		awaitCompletes(3);
		assertEquals(1, count("GET /market/subscriberState"));
		assertEquals(1, count("GET /drm/grant/payload"));
	}
}
