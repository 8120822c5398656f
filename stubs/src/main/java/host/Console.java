/*
 * The host program's side (not the real platform): the screen and touch panel. The LWUIT stand-in
 * renders nothing; this console stands in for the screen. After every form or dialog shows it prints
 * the screen as text (buttons, text fields and list entries numbered [n]), and it reads commands
 * from standard input:
 *   n          press item n (a touch on it)        n text     type text into field n
 *   key K      press vehicle key K                 lock on|off  speed lockout
 *   power N    power mode N                        tap T      telematics downlink of service type T
 *   quit       end the program                     (empty line) print the screen again
 * Everything but quit runs on the event thread, one after the other with the xlets' work.
 */
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.sun.lwuit.Display;

public final class Console {

	/** The current form as the toolkit stand-in sees it (it attaches one when it loads). */
	public interface Screen {
		String render();

		/** Presses item n; returns what went wrong, or null. */
		String press(int n);

		/** Types text into field n; returns what went wrong, or null. */
		String type(int n, String text);
	}

	private static volatile Screen screen;
	private static Thread reader;

	private Console() {
	}

	/** Called by the toolkit stand-in when it loads. */
	public static void attach(Screen s) {
		screen = s;
	}

	/** Starts reading commands from standard input (once). */
	public static synchronized void start() {
		if (reader != null) {
			return;
		}
		display();
		reader = new Thread("Console") {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line; (line = in.readLine()) != null;) {
						command(line);
					}
				} catch (IOException e) {
					System.out.println("console: " + e);
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** The current form or dialog as text. */
	public static String render() {
		display();
		return screen.render();
	}

	/** One console command (see the top of this file). */
	public static void command(String line) {
		String cmd = line.trim();
		int space = cmd.indexOf(' ');
		String head = space < 0 ? cmd : cmd.substring(0, space);
		final String arg = space < 0 ? null : cmd.substring(space + 1).trim();
		try {
			if (cmd.length() == 0) {
				later(new Runnable() {
					public void run() {
						System.out.print(render());
					}
				});
			} else if (head.equals("quit")) {
				System.exit(0);
			} else if (head.equals("key")) {
				final int key = Integer.parseInt(arg);
				later(new Runnable() {
					public void run() {
						Vehicle.pressKey(key);
					}
				});
			} else if (head.equals("lock") && ("on".equals(arg) || "off".equals(arg))) {
				later(new Runnable() {
					public void run() {
						Vehicle.setLockout("on".equals(arg));
					}
				});
			} else if (head.equals("power")) {
				final int mode = Integer.parseInt(arg);
				later(new Runnable() {
					public void run() {
						Vehicle.setPowerMode(mode);
					}
				});
			} else if (head.equals("tap")) {
				final int serviceType = Integer.parseInt(arg);
				later(new Runnable() {
					public void run() {
						TelematicsClient.start().deliverDownlink(serviceType);
					}
				});
			} else {
				final int n = Integer.parseInt(head);
				later(new Runnable() {
					public void run() {
						String error = arg == null ? screen.press(n) : screen.type(n, arg);
						if (error != null) {
							System.out.println(error);
						}
					}
				});
			}
		} catch (NumberFormatException e) {
			System.out.println("unknown command: " + cmd
					+ " (n | n text | key K | lock on|off | power N | tap T | quit | empty line)");
		}
	}

	/** Returns once the event thread has run everything queued before the call. */
	public static void waitIdle() {
		Display d = display();
		if (d.isEdt()) {
			return;
		}
		final Object done = new Object();
		final boolean[] ran = new boolean[1];
		d.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					ran[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			while (!ran[0]) {
				try {
					done.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static void later(Runnable r) {
		display().callSerially(r);
	}

	/** The toolkit's display; loading it attaches the screen. */
	private static Display display() {
		return Display.getInstance();
	}
}
