/*
 * Stand-in for the head unit's beep service (not the real library): each requested tone is written
 * to the log.
 */
package kona.beep;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class BeepManager {
	private static final BeepManager instance = new BeepManager();
	private static final Logger logger = Log.createLogger("BeepManager");

	private BeepManager() {
	}

	public static BeepManager getBeep() {
		return instance;
	}

	public void requestBeep(String tone) throws BeepException {
		logger.info("beep [" + tone + "]");
	}
}
