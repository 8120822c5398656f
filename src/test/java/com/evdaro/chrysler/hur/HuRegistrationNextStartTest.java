/*
 * Saves a sent e-mail status in the record store before the xlet starts, on the head-unit
 * platform. The tests then check in name order the speed lockout, that the saved row is listed and
 * the information screen.
 */
package com.evdaro.chrysler.hur;

import static host.ConsoleDriver.*;
import static org.junit.Assert.*;

import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.JSONStatusItem;

import host.MtsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A later start on a head unit, after an e-mail was sent (its status as the send kept it): speed
 * lockout, the e-mail status list, more information.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HuRegistrationNextStartTest {
	/**
	 * Kept so test b can match the date the screen shows.
	 */
	private static JSONStatusItem sent;

	@BeforeClass
	public static void start() throws Exception {
		Hur.startServer(true, "00000000000000000");
		// Added, saved and then cleared from memory, so the xlet must load it from the store. Test
		// b checks that exactly one item was loaded at start.
		HuRecordStoreManager.addStatusItem(JSONStatusItem.STATUS_SENT, "bo.k@mail.us", System.currentTimeMillis());
		HuRecordStoreManager.saveRegStatusList();
		sent = HuRecordStoreManager.getStatusItem(0);
		HuRecordStoreManager.clear();
		Hur.startXlet();
		waitFor("Welcome");
	}

	@AfterClass
	public static void stop() {
		MtsServer.stop();
	}

	@Test
	public void a_speedLockoutHidesTheScreenUntilUnlocked() throws Exception {
		// While locked, the screen must not show Register; unlocking returns to the welcome screen
		// with Skip Intro.
		command("lock on");
		String screen = waitFor("not available while the vehicle is moving");
		assertFalse(screen, screen.contains("Register"));
		command("lock off");
		waitFor("Skip Intro");
	}

	@Test
	public void b_emailStatusListsTheSentEmail() throws Exception {
		assertEquals("loaded at start", 1, HuRecordStoreManager.getRegListSize());
		press("Skip Intro");
		press("E-mail Status");
		// The row shows the status, the address and the stored item's formatted date.
		waitFor("Sent bo.k@mail.us " + sent.getStatusDate());
	}

	@Test
	public void c_moreInformation() throws Exception {
		press("More Info");
		waitFor("Registration Information");
		waitFor("valid for 72 hours");
	}
}
