package com.evdaro.chrysler.storefront;

import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import host.Console;
import host.MtsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Notices, reached from My Stuff: the list (newest first), one notice, deleting it and removing
 * all, against the MTS stand-in's notices of the default vehicle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StorefrontNoticesTest {

	@BeforeClass
	public static void start() throws Exception {
		StorefrontBrowseSetup.start(StorefrontBrowseSetup.mts(), "uc-0001");
		// No test navigates to My Stuff itself, so the Notices entry that a_ presses must already
		// be on screen from here.
		press("My Stuff");
	}

	@AfterClass
	public static void stop() {
		StorefrontBrowseSetup.stop();
	}

	@Test
	public void a_listShowsNewestFirst() throws Exception {
		press("Notices");
		// Remove All appears with the list, so waiting for it means the list has been rendered;
		// the returned render is what gets searched.
		String s = waitFor("Remove All");
		int guide = s.indexOf("Road Guide 2 is available");
		int welcome = s.indexOf("Welcome to the app store");
		int register = s.indexOf("Register your vehicle");
		// indexOf gives -1 for missing text, so 0 < guide catches a missing guide, and the chain
		// fails if welcome or register is missing or out of order.
		assertTrue(s, 0 < guide && guide < welcome && welcome < register);
		assertEquals(1, StorefrontBrowseSetup.count("GET /oem/vehicle/message/discovery", ""));
	}

	@Test
	public void b_readOne() throws Exception {
		// This relies on a_ leaving the list open.
		press("Road Guide 2 is available");
		waitFor("An update to Road Guide is ready, with offline maps.");
	}

	@Test
	public void c_deleteOneArchivesItAndFetchesTheListAgain() throws Exception {
		press("Delete");
		waitFor("Do you want to delete this notice?");
		// Cancelling first makes the archive count below also prove that a cancelled delete sends
		// no request.
		press("Cancel");
		waitFor("The notice has not been deleted.");
		press("Delete");
		waitFor("Do you want to delete this notice?");
		press("OK");
		// waitFor can only wait for text to appear, while this must also wait for the deleted
		// notice to disappear after the list is fetched again.
		await("the list without the deleted notice", () -> {
			Console.waitIdle();
			String s = Console.render();
			return s.contains("Welcome to the app store") && !s.contains("Road Guide 2 is available");
		});
		assertEquals(MtsServer.requests().toString(), 1, StorefrontBrowseSetup.count("POST /oem/vehicle/message/", "/archive"));
		assertEquals(1, StorefrontBrowseSetup.count("POST /oem/vehicle/message/7002/archive", ""));
		// There are 2 fetches: one when a_ opened the list and one after the delete.
		assertEquals(2, StorefrontBrowseSetup.count("GET /oem/vehicle/message/discovery", ""));
	}

	@Test
	public void d_removeAllLeavesNone() throws Exception {
		press("Remove All");
		waitFor("Do you want to remove all notices?");
		press("OK");
		// After removing all, the app leaves the notices screen, so Notices is opened again to see
		// the empty list.
		waitFor("Settings");
		press("Notices");
		String s = waitFor("You have no notices.");
		assertTrue(s, s.contains("Remove All (disabled)"));
		assertEquals(1, StorefrontBrowseSetup.count("POST /oem/vehicle/message/archiveAll", ""));
	}
}
