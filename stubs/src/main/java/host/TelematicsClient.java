/*
 * The host program's side (not the real telematics client): the client other xlets find in the IXC registry as
 * "SDP:com.valmelia.sdp.common.SDPClient". Listeners register by IXC name for service types; deliverDownlink
 * hands each listener of that type a new downlink message (notify on a new thread). Acknowledged downlinks
 * (their service types) and sent uplinks ("serviceType:text") are recorded for tests.
 */
package host;

import com.valmelia.sdp.common.DownlinkEventMessageHandle;
import com.valmelia.sdp.common.DsptMessageWrapper;
import com.valmelia.sdp.common.EventHandlerListener;
import com.valmelia.sdp.common.SDPClient;
import com.valmelia.sdp.common.SDPClientException;
import com.wirelesscar.ngtp.dspt.api.DsptDownlinkMessage;
import com.wirelesscar.ngtp.dspt.api.Timestamp;

import java.nio.charset.StandardCharsets;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.microedition.xlet.ixc.IxcRegistry;

public class TelematicsClient implements SDPClient {
	private static final String BIND_NAME = "SDP:" + SDPClient.class.getName();

	private static TelematicsClient instance;

	/** IXC name of a listener -> its service types */
	private final Map<String, HashSet> listeners = new HashMap<String, HashSet>();
	private final Map<Handle, DsptDownlinkMessage> downlinks = new HashMap<Handle, DsptDownlinkMessage>();
	private final List<Integer> acks = Collections.synchronizedList(new ArrayList<Integer>());
	private final List<String> uplinks = Collections.synchronizedList(new ArrayList<String>());
	private int lastHandle = 0;

	private TelematicsClient() {
	}

	/** Binds the client in the IXC registry (once) and returns it. */
	public static synchronized TelematicsClient start() {
		if (instance == null) {
			instance = new TelematicsClient();
			try {
				IxcRegistry.getRegistry(null).rebind(BIND_NAME, instance);
			} catch (RemoteException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** A downlink message of serviceType arrives: each listener of that type is notified on a new thread. */
	public void deliverDownlink(int serviceType) {
		List<String> names = new ArrayList<String>();
		synchronized (this) {
			for (Map.Entry<String, HashSet> e : listeners.entrySet()) {
				if (e.getValue().contains(Integer.valueOf(serviceType))) {
					names.add(e.getKey());
				}
			}
		}
		for (final String name : names) {
			final Handle handle;
			synchronized (this) {
				handle = new Handle(++lastHandle);
				downlinks.put(handle, new DsptDownlinkMessage(serviceType, new Timestamp(System.currentTimeMillis())));
			}
			Thread thread = new Thread("TelematicsClient-downlink-" + handle.id) {
				public void run() {
					try {
						((EventHandlerListener) IxcRegistry.getRegistry(null).lookup(name)).notify(handle);
					} catch (NotBoundException e) {
						System.out.println("TelematicsClient: listener [" + name + "] is not bound");
					} catch (Exception e) {
						System.out.println("TelematicsClient: listener [" + name + "] failed: " + e);
					}
				}
			};
			thread.start();
		}
	}

	public List getAcks() {
		return acks;
	}

	public List getUplinks() {
		return uplinks;
	}

	public synchronized void setEventHandlerListener(String name, HashSet serviceTypes) throws RemoteException, SDPClientException {
		listeners.put(name, new HashSet(serviceTypes));
	}

	public synchronized DsptMessageWrapper getDownlinkMessage(DownlinkEventMessageHandle handle) throws RemoteException, SDPClientException {
		return new DsptMessageWrapper(message(handle));
	}

	public synchronized void ackDownlinkMessage(DownlinkEventMessageHandle handle) throws RemoteException, SDPClientException {
		acks.add(Integer.valueOf(message(handle).getServiceType()));
	}

	public void sendStatelessEvent(int serviceType, byte[] data) throws RemoteException, SDPClientException {
		uplinks.add(serviceType + ":" + new String(data, StandardCharsets.UTF_8));
	}

	private DsptDownlinkMessage message(DownlinkEventMessageHandle handle) throws SDPClientException {
		DsptDownlinkMessage message = downlinks.get(handle);
		if (message == null) {
			throw new SDPClientException("unknown downlink message " + handle);
		}
		return message;
	}

	private static final class Handle implements DownlinkEventMessageHandle {
		final int id;

		Handle(int id) {
			this.id = id;
		}

		public String toString() {
			return "downlink#" + id;
		}
	}
}
