/*
 * Holds the constants shared across Assist Lite: log levels, call identifiers and numeric assist
 * types, icon types, time formats, on-screen strings, the power-mode sensor name, ignition states
 * and TTS/shutdown progress states. The numeric assist types are turned into strings by
 * MainLandingScreen and used as keys into the default-number table. The display strings are looked
 * up through Messages once, when the class initializes, so they keep the text resolved at that
 * moment.
 */
package com.evdaro.chrysler.assistLite.data;

import com.evdaro.chrysler.assistLite.gui.Messages;

import net.sf.microlog.core.Level;

/**
 * This class contains constants used by the Assist Lite application.
 *
 */

public class SharedConstants {
	/**
	 * Used as the log level by the screen manager and the main landing screen.
	 */
	public static final Level LOGLVL = Level.DEBUG;
	public static final Level ERROR_LOGLVL = Level.ERROR;
	// Unique identifiers for various types of calls assist will make.
	public static final String CHRYSLER_CALLCENTER = "CHRYSLER_CALLCENTER";
	public static final String ROADSIDE = "ROADSIDE";
	public static final String SPRINT_CALLCENTER = "SPRINT_CALLCENTER";
	
	
	/**
	 * MainLandingScreen looks up default numbers by these values as strings, for example ROADSIDE
	 * becomes key "5"; it uses only the roadside, Sprint and Chrysler types.
	 */
	public static final int ASSIST_TYPE_CONCIERGE = 2;
	
	public static final int ASSIST_TYPE_ROADSIDE = 5;
	
	public static final int ASSIST_TYPE_CHRYSLER_CALLCENTER = 6;
	public static final int ASSIST_TYPE_SPRINT_CALLCENTER = 9;	
	
	
	
	/**
	 * Icon type codes for each call state, plus a separate code for an icon error.
	 */
	public static final int OUTGOING_CALL_ICON_TYPE = 5;
	public static final int ON_CALL_ICON_TYPE = 6;
	public static final int END_CALL_ICON_TYPE = 7;
	public static final int INCOMING_CALL_ICON_TYPE = 8;
	public static final int ICON_ERROR = 1;
	
	/*
	 * There are to formats on mm:ss and hh:mm:ss
	 */
	public static final String MINS_SECS = "mm:ss";
	public static final String HRS_MINS_SECS = "hh:mm:ss";
	
	/**
	 * Each static final string below is fetched from Messages during class initialization, so it
	 * keeps the text Messages returned at that time.
	 */
	public static final String APP_NAME = Messages.getString("SharedConstants.AppName");
	public static final String CHRYSLER_CALLCENTER_DESC = Messages.getString("SharedConstants.ChryslerCare");
	public static final String ROADSIDE_DESC = Messages.getString("SharedConstants.RoadsideAssistance");	
	public static final String SPRINT_CALLCENTER_DESC = Messages.getString("SharedConstants.UconnectCare");	
	public static final String EXIT_DESC = Messages.getString("SharedConstants.Exit");
	public static final String PROMPT_LINE_DESC = Messages.getString("SharedConstants.VRHelpText");
	public static final String OUTGOING_CALL_HEADER_SUB = Messages.getString("SharedConstants.Calling");
	/**
	 * Built from the localized word plus an ellipsis, for example "Calling" becomes "Calling...".
	 */
	public static final String OUTGOING_CALL_HEADER =  OUTGOING_CALL_HEADER_SUB + "...";
	public static final String OUTGOING_CALL_CLOSE_BUTTON = Messages.getString("SharedConstants.CancelButtonText");
	public static final String CALL_IN_PROGRESS_HEADER = Messages.getString("SharedConstants.CallProgress");
	public static final String CALL_IN_PROGRESS_CLOSE_BUTTON = Messages.getString("SharedConstants.EndButtonText");
	public static final String CALL_DONE_MSG_HEADER = Messages.getString("SharedConstants.CallEnded");
	public static final String CANNOT_CALL_MESSAGE = Messages.getString("SharedConstants.CallCannotCompleteMsg");
	public static final String CANNOT_CALL_CLOSE_BUTTON= Messages.getString("SharedConstants.OKButtonText");
	public static final String WAIT_MSG = "";
	public static final String DEFAULT_MESSAGE = Messages.getString("SharedConstants.DefMessage");
	
	public static final String POWERMODE_SENSOR_NAME = "PowerMode";
	
	/**
	 * UNSET (-1) marks that no ignition reading has been taken; the other values are the states a
	 * reading can report.
	 */
	public static final int IGNITION_STATE_UNSET = -1;
	public static final int IGNITION_STATE_LOCK = 0;
	public static final int IGNITION_STATE_OFF = 1;
	public static final int IGNITION_STATE_ACCESSORY = 2;
	public static final int IGNITION_STATE_OFF_AND_ACCESSORY = 3;
	public static final int IGNITION_STATE_RUN = 4;
	public static final int IGNITION_STATE_START = 5;
	public static final int IGNITION_STATE_SIGNAL_NOT_AVAILABLE = 7;
	
	/**
	 * Progress markers in ascending order: no TTS yet, TTS fired, then shutdown started.
	 */
	public static final int TTS_NOT_FIRED_YET = 0;
	public static final int TTS_FIRED = 1;	
	public static final int SHUTDOWN_SEQUENCE_INITIATED = 2;

	
}
