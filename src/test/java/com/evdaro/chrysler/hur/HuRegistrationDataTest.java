/*
 * Saves the subscriber state three times through HuRecordStoreManager and checks that loading from
 * the store gives back the last one.
 */
package com.evdaro.chrysler.hur;

import static org.junit.Assert.*;

import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.data.JSONSubscriberState;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the registration keeps: the subscriber state in its record store.
 */
public class HuRegistrationDataTest {

	@BeforeClass
	public static void stores() throws Exception {
		// A fresh temporary folder, so no records from another run are loaded.
		System.setProperty("rms.dir", Files.createTempDirectory("hur-rms").toString());
	}

	private static JSONSubscriberState state(String stage, int hours) {
		// Minimal JSON with a stage and its hours; only the stage is checked.
		return new JSONSubscriberState("{\"subscriberState\":{\"registrationInfo\":{\"stage\":\"" + stage
				+ "\",\"basicHoursToRegister\":" + hours + "}}}");
	}

	@Test
	public void everySaveKeepsTheLatestSubscriberState() throws Exception {
		HuRecordStoreManager.loadSubscriberState();
		for (int i = 1; i <= 3; i++) {
			HuRecordStoreManager.setSubscriberState(state("STAGE" + i, 72));
			HuRecordStoreManager.saveRegistrationInfo();
		}
		// An empty state in memory makes the load below read the store, where STAGE3 was saved
		// last.
		HuRecordStoreManager.setSubscriberState(new JSONSubscriberState());
		assertEquals("STAGE3", HuRecordStoreManager.loadSubscriberState().getRegistrationItem().getStage());
	}
}
