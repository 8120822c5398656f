/*
 * These tests run in name order over one session opened at My Stuff, each one continuing on the
 * screen the last one left. Help is opened and closed, the apps are reset, and return to new is
 * first refused a wrong PIN and then completed with the right one. c_ ends on the PIN entry
 * screen, where d_ types its PIN. Request counts build up across the tests.
 */
package com.evdaro.chrysler.storefront;

import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.Console;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Help, and the settings' reset and return to new (clean wipe) with the account PIN (1234 for the
 * default vehicle's account at the MTS stand-in).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StorefrontSettingsTest {

	@BeforeClass
	public static void start() throws Exception {
		StorefrontBrowseSetup.start(StorefrontBrowseSetup.mts(), "uc-0001");
		press("My Stuff");
	}

	@AfterClass
	public static void stop() {
		StorefrontBrowseSetup.stop();
	}

	@Test
	public void a_helpAndBack() throws Exception {
		press("Help");
		waitFor("For help with the store");
		press("Back");
		// Back leads to the screen that holds Settings, which b_ presses.
		waitFor("Settings");
	}

	@Test
	public void b_resetReloadsTheApps() throws Exception {
		press("Settings");
		press("Uninstall and Reload");
		press("Continue");
		waitFor("Your applications will be uninstalled and installed again.");
		press("OK");
		// b_ ends on the settings screen with Clean Wipe, where c_ starts.
		waitFor("Clean Wipe");
		assertEquals(1, StorefrontBrowseSetup.count("POST /market/reset", ""));
	}

	@Test
	public void c_returnToNewRefusesAWrongPin() throws Exception {
		press("Clean Wipe");
		press("Continue");
		waitFor("Do you want to continue?");
		press("Continue");
		// The PIN field's item number is found once and used for both entries.
		int pin = item("input:");
		command(pin + " 999");
		// A three-digit PIN keeps Continue disabled, so nothing is sent yet.
		assertTrue(Console.render(), Console.render().contains("Continue (disabled)"));
		command(pin + " 9999");
		press("Continue");
		waitFor("The PIN you entered is not correct.");
		press("Try Again");
		waitFor("Enter PIN");
		// There is one authenticate request, from 9999 only, and no rtn because the PIN was
		// refused.
		assertEquals(1, StorefrontBrowseSetup.count("POST /market/authenticate", ""));
		assertEquals(0, StorefrontBrowseSetup.count("POST /market/rtn", ""));
	}

	@Test
	public void d_returnToNewWithTheRightPin() throws Exception {
		// The Enter PIN screen is still open from c_.
		command(item("input:") + " 1234");
		press("Continue");
		waitFor("Your personal data has been removed from this vehicle.");
		press("OK");
		waitFor("Uninstall and Reload Applications");
		// The count is 2: c_'s refused try plus this one.
		assertEquals(2, StorefrontBrowseSetup.count("POST /market/authenticate", ""));
		assertEquals(1, StorefrontBrowseSetup.count("POST /market/rtn", ""));
	}
}
