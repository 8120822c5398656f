package com.evdaro.chrysler.storefront;

import static host.ConsoleDriver.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Speed lockout while in the store on a head unit (not the emulator): lock on shows the
 * not-available screen, lock off returns to the screen under it, each time; the vehicle's back key
 * then goes back to the main screen.
 */
public class StorefrontLockoutTest {

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("platform.emulator", "false");
		StorefrontBrowseSetup.start(StorefrontBrowseSetup.mts(), "uc-0001");
	}

	@AfterClass
	public static void stop() {
		StorefrontBrowseSetup.stop();
	}

	@Test
	public void lockShowsNotAvailableAndUnlockReturns() throws Exception {
		press("My Stuff");
		for (int i = 0; i < 2; i++) {
			waitFor("Notices");
			command("lock on");
			waitFor("not available while the vehicle is moving");
			command("lock off");
			waitFor("Notices");
		}
		command("key 11"); // the vehicle's back key: only the screen in front goes back
		waitFor("Featured Packages");
	}
}
