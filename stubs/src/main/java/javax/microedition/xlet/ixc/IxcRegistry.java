/*
 * Stand-in for the head unit's inter-xlet communication (not the real library): one registry in this
 * process, shared by all xlets; objects are handed over as they are (no stubs).
 */
package javax.microedition.xlet.ixc;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.xlet.XletContext;

/**
 * Every context gets one LocalRegistry, a synchronized insertion-ordered map where rebind replaces
 * a name's object and an absent name makes lookup or unbind throw NotBoundException.
 */
public abstract class IxcRegistry {
	private static final IxcRegistry registry = new LocalRegistry();

	IxcRegistry() {
	}

	public static IxcRegistry getRegistry(XletContext context) {
		return registry;
	}

	public abstract Remote lookup(String name) throws StubException, NotBoundException;

	public abstract void unbind(String name) throws NotBoundException, AccessException;

	public abstract void rebind(String name, Remote obj) throws StubException, AccessException;

	public abstract String[] list();

	private static final class LocalRegistry extends IxcRegistry {
		private final Map<String, Remote> bound = new LinkedHashMap<String, Remote>();

		public synchronized Remote lookup(String name) throws NotBoundException {
			Remote obj = bound.get(name);
			if (obj == null) {
				throw new NotBoundException(name);
			}
			return obj;
		}

		public synchronized void unbind(String name) throws NotBoundException {
			if (bound.remove(name) == null) {
				throw new NotBoundException(name);
			}
		}

		public synchronized void rebind(String name, Remote obj) {
			bound.put(name, obj);
		}

		public synchronized String[] list() {
			return bound.keySet().toArray(new String[bound.size()]);
		}
	}
}
