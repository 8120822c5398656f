/*
 * The host program's side (not the real platform): the application manager's part. Starts the stand-in
 * servers and the xlets named on the command line in this one process, gives each xlet its context
 * (a headless java.awt.Container and the property "startArgs") and tracks which xlets run.
 *   java host.XletRunner host.MtsServer host.TelematicsClient A7A4B215-9B5A-7DAA-457C-15545178E72F ...
 */
package host;

import java.awt.Container;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XletRunner {

	/** app id -> xlet class, for the apps of this code */
	private static final Map<String, String> APPS = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	static {
		APPS.put("A7A4B215-9B5A-7DAA-457C-15545178E72F", "com.evdaro.chrysler.hur.xlet.HuRegistrationXlet");
		APPS.put("3bbeae36-1542-11e1-b393-31614824019b", "com.evdaro.chrysler.assistLite.xlet.AssistLiteXlet");
		APPS.put("2BA676FA-1542-11E1-A537-1F614824019B", "com.evdaro.chrysler.drm.xlet.DrmSyncXlet");
		Locale.setDefault(Vehicle.getLocale()); // the head unit's JVM runs in the platform locale
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
	}

	private static final Set<Context> running = new CopyOnWriteArraySet<Context>();

	private XletRunner() {
	}

	/**
	 * Each argument: a class with a static start() (a stand-in server), or an xlet class name or app id.
	 * The runner then stays up, as the head unit does, until the console's quit ends the program.
	 */
	public static void main(String[] args) throws Exception {
		Console.start();
		for (int i = 0; i < args.length; i++) {
			Method start = startMethod(args[i]);
			if (start != null) {
				Object result = start.invoke(null);
				System.out.println(args[i] + " started" + (result instanceof Integer ? " on port " + result : ""));
			} else {
				startXlet(args[i], null);
			}
		}
		Thread.currentThread().join();
	}

	private static Method startMethod(String name) {
		try {
			Class<?> c = Class.forName(name);
			Method start = c.getMethod("start");
			if (Xlet.class.isAssignableFrom(c) || !Modifier.isStatic(start.getModifiers())) {
				return null;
			}
			return start;
		} catch (ClassNotFoundException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Creates the xlet, its context, then calls initXlet and startXlet (an xlet already running is
	 * returned as it is). startArgs: the value of the "startArgs" property; JSON text is parsed
	 * (objects become TreeMaps), and null or "" takes -Dxlet.startArgs.
	 */
	public static Xlet startXlet(String classNameOrAppId, Object startArgs) {
		String className = className(classNameOrAppId);
		Context started = find(className);
		if (started != null) {
			return started.xlet; // already running: the application manager starts no second one
		}
		if ("".equals(startArgs)) {
			startArgs = null;
		}
		if (startArgs == null) {
			startArgs = System.getProperty("xlet.startArgs");
		}
		if (startArgs instanceof String) {
			startArgs = toMaps(new JSONObject((String) startArgs));
		}
		Xlet xlet;
		try {
			xlet = (Xlet) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no xlet [" + classNameOrAppId + "]", e);
		}
		Context context = new Context(className, startArgs);
		context.xlet = xlet;
		running.add(context);
		try {
			xlet.initXlet(context);
			// An xlet that ended itself in initXlet is not started.
			if (running.contains(context)) {
				xlet.startXlet();
			}
		} catch (XletStateChangeException e) {
			running.remove(context);
			throw new IllegalStateException(className + " did not start", e);
		}
		return xlet;
	}

	/** True while an xlet of that class or app id has started and not called notifyDestroyed. */
	public static boolean isRunning(String classNameOrAppId) {
		return find(className(classNameOrAppId)) != null;
	}

	private static Context find(String className) {
		for (Iterator<Context> it = running.iterator(); it.hasNext();) {
			Context c = it.next();
			if (c.className.equals(className)) {
				return c;
			}
		}
		return null;
	}

	private static String className(String classNameOrAppId) {
		String className = APPS.get(classNameOrAppId);
		return className != null ? className : classNameOrAppId;
	}

	private static Object toMaps(Object value) {
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toMaps(obj.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toMaps(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}

	private static final class Context implements XletContext {
		final String className;
		Xlet xlet;
		private final Object startArgs;
		private Container container;

		Context(String className, Object startArgs) {
			this.className = className;
			this.startArgs = startArgs;
		}

		/** As this head unit's manager does, it then calls destroyXlet, where the xlets save their state. */
		public void notifyDestroyed() {
			running.remove(this);
			try {
				xlet.destroyXlet(true);
			} catch (XletStateChangeException e) {
				System.out.println("[host] " + className + " destroyXlet: " + e);
			}
			System.out.println("[host] " + className + " destroyed");
		}

		public Object getXletProperty(String key) {
			return "startArgs".equals(key) ? startArgs : null;
		}

		public synchronized Container getContainer() {
			if (container == null) {
				container = new Container();
			}
			return container;
		}
	}
}
