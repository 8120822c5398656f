package com.evdaro.chrysler.drm;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManager;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManagerListener;

import host.ConsoleDriver;
import host.MtsServer;
import host.TelematicsClient;
import host.XletRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.xlet.Xlet;

import kona.appManager.AppManager;

/**
 * Shared by the DRM sync tests: the MTS stand-in on a free port, the telematics client, an IXC
 * listener that records the process-complete states, and the xlet started as the runner starts it.
 */
final class DrmSync {
	static final String XLET = "com.evdaro.chrysler.drm.xlet.DrmSyncXlet";
	static final File BRAND_FILE = new File("/fs/mmc1/download/isSRT");

	/** States of every ProcessCompleteMessage the listener has heard. */
	static final List<Integer> completes = Collections.synchronizedList(new ArrayList<Integer>());

	private DrmSync() {
	}

	/** Server, record stores in a fresh folder, listener; returns the server port. */
	static int startServer() throws Exception {
		System.setProperty("rms.dir", Files.createTempDirectory("drm-rms").toString());
		int port = MtsServer.start(0);
		MTSManager.setBaseServerAddress("http://127.0.0.1:" + port);
		TelematicsClient.start();
		DrmNotificationManager.setup(null);
		DrmNotificationManager.register(new Listener());
		return port;
	}

	/** Starts the xlet and cuts short the 10 s its worker waits before it begins. */
	static Xlet startXlet() {
		Xlet xlet = XletRunner.startXlet(XLET, null);
		thread("thread-DrmManager").interrupt();
		return xlet;
	}

	static Thread thread(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name)) {
				return t;
			}
		}
		return null;
	}

	/** Waits up to 20 s for the condition. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		ConsoleDriver.await(what, condition);
	}

	/** Waits until n process-complete notices have been heard and the cycle is released. */
	static void awaitCompletes(final int n) throws Exception {
		await(n + " process-complete notices", () -> completes.size() >= n && !DrmManager.isProcessing());
	}

	/** A grant item as the licence list holds it. */
	static String grant(String appId, long contentId, String version) {
		return "{\"appIdentifier\":\"" + appId + "\",\"contentId\":" + contentId + ",\"version\":\"" + version
				+ "\",\"fileName\":\"" + appId + ".jar\",\"fileLength\":10,\"installerType\":\"DRM_SYNC\",\"appLauncherMask\":0}";
	}

	/** Installs the apps (their grant items) in the AppManager stand-in: licence list, jar, install. */
	static void install(String... grants) throws Exception {
		File list = File.createTempFile("grants", ".json");
		Files.write(list.toPath(), ("{\"vin\":\"00000000000000000\",\"applicationType\":\"AMS\",\"grantList\":["
				+ String.join(",", grants) + "]}").getBytes());
		AppManager.getInstance().updateDRM(list.getPath());
		for (String g : grants) {
			String appId = g.replaceAll(".*\"appIdentifier\":\"([^\"]+)\".*", "$1");
			File jar = new File("/fs/mmc1/download/" + appId + ".jar");
			jar.getParentFile().mkdirs();
			jar.createNewFile();
			AppManager.getInstance().installApp(appId, jar.getName());
			jar.delete();
		}
	}

	static boolean installed(String appId) throws Exception {
		return AppManager.getInstance().queryAppIds("").contains("\"" + appId + "\"");
	}

	/** How many times the MTS stand-in has received "METHOD path". */
	static int count(String request) {
		return Collections.frequency(MtsServer.requests(), request);
	}

	static final class Listener implements DrmNotificationManagerListener {
		public String getServiceName() {
			return "DrmSyncNotification:test";
		}

		public void onProcessComplete(int state) {
			completes.add(Integer.valueOf(state));
		}

		public void onAppChange(String appId, int state) {
		}

		public void onRegistrationChange(String uConnectId, String registrationStage, int state) {
		}

		public void onResetWarning(long resetTs, int state) {
		}
	}
}
