package com.evdaro.chrysler.drm;

import static com.evdaro.chrysler.drm.DrmSync.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.drm.communications.MTSContentStreamManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.DrmPayloadStore;
import com.evdaro.chrysler.drm.data.InstallManager;
import com.evdaro.chrysler.drm.data.JSONGrantList;
import com.evdaro.chrysler.drm.data.JSONVinGrantList;

import host.MtsServer;

import org.json.me.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The code after the grant, handed its input directly (the licence server never grants): the
 * saved payload, the installed-app list, the uninstall choice and the device status reports.
 */
public class DrmSyncPartsTest {

	@BeforeClass
	public static void start() throws Exception {
		// The record stores go in a fresh temporary folder, so no save from another run can be
		// loaded.
		startServer();
	}

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void theLatestSavedPayloadIsLoadedBack() throws Exception {
		String[] vins = { "1EVDR000000000001", "1EVDR000000000002" };
		// Each save replaces the saved grant list. Clearing the one in memory makes the load read
		// the store, which must return the second VIN.
		for (int i = 0; i < vins.length; i++) {
			DrmPayloadStore.setVinGrantList(new JSONVinGrantList(new JSONObject("{\"vin\":\"" + vins[i] + "\",\"applicationType\":\"AMS\",\"grantList\":[]}")));
			DrmPayloadStore.savePayloadStore();
		}
		DrmPayloadStore.setVinGrantList(null);
		assertEquals(vins[1], DrmPayloadStore.loadPayloadStore().getVin());
	}

	@Test
	public void grantListKeepsGrantedAppsAndUninstallsTheOthers() throws Exception {
		// Two installed apps, so processing has one to keep and one to remove.
		install(grant("app-1", 11, "1.0"), grant("app-2", 12, "1.0"));

		// Called for its effect before the wait below.
		DrmManager.getInstance();
		// the cycle hands work to the install and download threads, which must be waiting
		await("the worker threads", () -> InstallManager.isWaiting() && MTSContentStreamManager.isWaiting());
		// The existing list holds contentIds 11 and 12 and the new one only 11, so 12 is the app
		// to uninstall.
		DrmManager.setExistingGrantList(new JSONGrantList("{\"grantList\":[" + grant("app-1", 11, "1.0") + "," + grant("app-2", 12, "1.0") + "]}"));
		DrmManager.processGrantList("00000000000000000", new JSONGrantList("{\"grantList\":[" + grant("app-1", 11, "1.0") + "]}"));

		await("end of the cycle", () -> DrmManager.getProcessingState() == 2);
		assertTrue(installed("app-1"));
		assertFalse(installed("app-2"));
		// One report per app: 12 as uninstalled and 11 as current, each exactly once.
		await("device status reports", () -> count("POST /market/application/12/deviceStatus/DRM_SYNC_APP_UNINSTALLED/0") == 1
				&& count("POST /market/application/11/deviceStatus/DRM_SYNC_APP_CURRENT/0") == 1);
	}
}
