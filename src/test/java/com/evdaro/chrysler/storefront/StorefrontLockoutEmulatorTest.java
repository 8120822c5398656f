package com.evdaro.chrysler.storefront;

import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.Console;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the emulator (the default) the store registers no lockout listener: lock on changes nothing.
 */
public class StorefrontLockoutEmulatorTest {

	@BeforeClass
	public static void start() throws Exception {
		StorefrontBrowseSetup.start(StorefrontBrowseSetup.mts(), "uc-0001");
	}

	@AfterClass
	public static void stop() {
		StorefrontBrowseSetup.stop();
	}

	@Test
	public void lockIsIgnored() throws Exception {
		waitFor("My Stuff");
		command("lock on");
		assertTrue(Console.render(), Console.render().contains("My Stuff"));
	}
}
