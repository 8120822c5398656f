/*
 * Stand-in for the head unit's logging service (not the real library): loggers are microlog's own
 * (net.sf.microlog.core.LoggerFactory).
 */
package kona.logger;

import net.sf.microlog.core.Logger;
import net.sf.microlog.core.LoggerFactory;

public class Log {
	private static final Log instance = new Log();

	private Log() {
	}

	public static Log getInstance() {
		return instance;
	}

	public static Logger createLogger(String name) {
		return LoggerFactory.getLogger(name);
	}
}
