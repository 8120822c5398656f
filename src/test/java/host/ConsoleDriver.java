package host;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: drives the console as a user would, and waits for what the screen shows.
 */
public final class ConsoleDriver {

	private static final Pattern ITEM = Pattern.compile("\\[(\\d+)\\]");

	private ConsoleDriver() {
	}

	/** Waits up to 20 s for the condition. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		await(what, 20000, condition);
	}

	/** Waits up to the given time for the condition. */
	public static void await(String what, long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call().booleanValue()) {
			assertTrue("timed out waiting for " + what + "; screen:\n" + Console.render(),
					System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Waits until the screen shows the text; returns the screen. */
	public static String waitFor(final String text) throws Exception {
		await("[" + text + "]", new Callable<Boolean>() {
			public Boolean call() {
				Console.waitIdle();
				return Boolean.valueOf(Console.render().contains(text));
			}
		});
		return Console.render();
	}

	/** The number of the first item whose line holds the text. */
	public static int item(String text) throws Exception {
		String[] lines = waitFor(text).split("\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher m = ITEM.matcher(lines[i]);
			if (lines[i].contains(text) && m.find()) {
				return Integer.parseInt(m.group(1));
			}
		}
		throw new AssertionError("no item [" + text + "] on screen:\n" + Console.render());
	}

	/** Presses the item whose line holds the text, and lets the event thread run it. */
	public static void press(String text) throws Exception {
		Console.command(String.valueOf(item(text)));
		Console.waitIdle();
	}

	/** Runs a console command and lets the event thread run it. */
	public static void command(String line) {
		Console.command(line);
		Console.waitIdle();
	}
}
