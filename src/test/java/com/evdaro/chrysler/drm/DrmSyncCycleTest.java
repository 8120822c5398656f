package com.evdaro.chrysler.drm;

import static com.evdaro.chrysler.drm.DrmSync.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManager;
import com.evdaro.chrysler.storefront.ixc.StorefrontDrmNotificationListener;

import host.MtsServer;
import host.TelematicsClient;
import host.Vehicle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.microedition.xlet.Xlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The sync cycle of one DRM sync xlet, triggered as the head unit triggers it: power RUN at start
 * and later, a shoulder tap, and a return to new ordered at the vault. The licence server always
 * refuses, so every cycle that reaches it ends in failure.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrmSyncCycleTest {
	private static int port;
	/**
	 * Kept so the last test can destroy the xlet.
	 */
	private static Xlet xlet;

	@BeforeClass
	public static void start() throws Exception {
		// Runs before the xlet exists, so the record stores, the server address and the recording
		// listener are in place when the first cycle ends.
		port = startServer();
		DrmNotificationManager.register(new StorefrontDrmNotificationListener());
		// With no brand file, the first cycle asks the server for makeInfo; test b relies on the
		// file written then.
		BRAND_FILE.delete();
		BRAND_FILE.getParentFile().delete(); // the cycle makes the download folder again
		// startXlet interrupts the worker's 10 s wait, so the first cycle begins at once.
		xlet = startXlet();
	}

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void a_runAtStartSyncsUntilTheGrantIsRefused() throws Exception {
		awaitCompletes(1);
		assertEquals(Arrays.asList(5), completes);
		List<String> r = MtsServer.requests();
		// A missing request gives -1, which fails the check below: brand must be at least 0, and
		// each later index must be larger, as in 0 < 1 < 2.
		int brand = r.indexOf("GET /market/makeInfo");
		int state = r.indexOf("GET /market/subscriberState");
		int grant = r.indexOf("GET /drm/grant/payload");
		assertTrue(r.toString(), brand >= 0 && brand < state && state < grant);
		// The refused grant is never acknowledged.
		assertEquals(0, count("POST /drm/grant/payload/acknowledgment"));
		assertEquals("N", new String(Files.readAllBytes(BRAND_FILE.toPath())));
		// the storefront's listener refreshes its vault on the notice
		await("vault refresh", () -> count("GET /drm/vault") == 1);
	}

	@Test
	public void b_runAgainSyncsAgain() throws Exception {
		// The brand file from test a is still there, so this cycle asks for the grant again but
		// not for makeInfo.
		Vehicle.setPowerMode(1);
		Vehicle.setPowerMode(4);
		awaitCompletes(2);
		assertEquals(Arrays.asList(5, 5), completes);
		assertEquals(2, count("GET /drm/grant/payload"));
		assertEquals("brand file read, not asked again", 1, count("GET /market/makeInfo"));
	}

	@Test
	public void c_shoulderTapSyncsAndIsAcknowledged() throws Exception {
		TelematicsClient tc = TelematicsClient.start();
		// Downlink 128 is the shoulder tap, and getAcks must hold exactly that id.
		tc.deliverDownlink(128);
		awaitCompletes(3);
		assertEquals(3, count("GET /drm/grant/payload"));
		assertEquals(Arrays.asList(128), tc.getAcks());
		// a failed cycle sends no completion uplink; a completed one does
		assertTrue(tc.getUplinks().isEmpty());
		// Reporting state 2 by hand produces the single uplink, prefixed with the tap's id.
		DrmManager.notifyProcessingState(2);
		assertEquals(1, tc.getUplinks().size());
		assertTrue(tc.getUplinks().get(0).toString().startsWith("128:"));
	}

	@Test
	public void d_returnToNewAtTheVaultWipesTheApps() throws Exception {
		// Gives the return to new an installed app to wipe.
		install(grant("app-1", 11, "1.0"));
		assertTrue(installed("app-1"));

		// The POST to /market/rtn carries the VIN and PIN headers and must get 202 before the next
		// trigger.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/market/rtn").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("x-vin", "00000000000000000");
		c.setRequestProperty("x-account-dn-pin", "1234");
		assertEquals(202, c.getResponseCode());

		Vehicle.setPowerMode(4);
		await("return to new", () -> !installed("app-1"));
		// The count stays 3, as test c left it, so this cycle asked for no grant.
		assertEquals(1, count("POST /market/subscriberState/update/DRM_SYNC_RTN_LAST_TS/-1"));
		assertEquals("no grant asked after a return to new", 3, count("GET /drm/grant/payload"));
	}

	@Test
	public void e_destroyStopsTheThreads() throws Exception {
		// Each thread must exist before the destroy, or assertNotNull fails with its name.
		String[] names = { "thread-DrmManager", "thread-InstallManager", "thread-MTSContentStreamManager" };
		Thread[] threads = new Thread[names.length];
		for (int i = 0; i < names.length; i++) {
			threads[i] = thread(names[i]);
			assertNotNull(names[i], threads[i]);
		}
		xlet.destroyXlet(true);
		for (int i = 0; i < names.length; i++) {
			// Each thread gets up to 5 s to end after destroyXlet.
			threads[i].join(5000);
			assertFalse(names[i], threads[i].isAlive());
		}
	}
}
