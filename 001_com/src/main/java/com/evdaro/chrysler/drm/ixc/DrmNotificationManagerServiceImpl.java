package com.evdaro.chrysler.drm.ixc;

import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManagerListener;
import com.evdaro.chrysler.drm.notification.ixc.DrmNotificationManagerService;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.microedition.xlet.ixc.IxcRegistry;
import javax.microedition.xlet.ixc.StubException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * <code>DrmNotificationManagerServiceImpl</code> provides a
 * remote service for notifying the DRM manager applications of 
 * various events that occurred.
 **/
public class DrmNotificationManagerServiceImpl
		implements DrmNotificationManagerService {

	/**
	 * <code>_logger</code> represents the logger. 
	 */
	protected static Logger _logger =
		Log.createLogger("DrmNotificationManagerServiceImpl");

	/**
	 * <code>_listeners</code> represents the listeners.
	 */
	private Hashtable<String, DrmNotificationManagerListener> _listeners = 
		new Hashtable<String, DrmNotificationManagerListener>();

	/**
	 * <code>_registry</code> represents the IXC registry.  
	 */
	private IxcRegistry _registry;
	/**
	 * <code>_lastAppId</code> represents the last application ID.
	 */
	private String _lastAppId = "";
	/**
	 * <code>_lastUConnectId</code> represents the last UConnect ID.
	 */
	private String _lastUConnectId = "";
	/**
	 * <code>_lastRegistrationStage</code> represents the last registration 
	 * stage.
	 */
	private String _lastRegistrationStage = "";
	/**
	 * <code>_lastResetTs</code> represents the last reset time.
	 */
	private long _lastResetTs = -1L;
	/**
	 * <code>_lastAppState</code> represents the last application state.
	 */
	private int _lastAppState = -1;
	/**
	 * <code>_lastCompleteState</code> represents the last 
	 * completion state.
	 */
	private int _lastCompleteState = -1;
	/**
	 * <code>_lastRegistrationState</code> represents the last 
	 * registration state.
	 */
	private int _lastRegistrationState = -1;
	/**
	 * <code>_lastResetState</code> represents the last reset state.
	 */
	private int _lastResetState = -1;

	/**
	 * <code>DrmNotificationManagerServiceImpl</code> constructor that accepts
	 * an <code>IxcRegistry</code> object.
	 * 
	 * @param registry - <code>IxcRegistry</code> object that 
	 * represents the IXC registry.
	 */
	public DrmNotificationManagerServiceImpl(IxcRegistry registry) {
		// set the registry
		_registry = registry;
	}

	/**
	 * <code>register</code> does nothing; listeners are found through
	 * the IXC registry.
	 * 
	 * @param serviceName - <code>String</code> object that represents
	 * the service name.
	 * @throws RemoteException
	 */
	public void register(String serviceName) throws RemoteException {
	}

	/**
	 * <code>unregister</code> does nothing; listeners are found through
	 * the IXC registry.
	 * 
	 * @param serviceName - <code>String</code> object that represents
	 * the service name.
	 * @throws RemoteException
	 */
	public void unregister(String serviceName) throws RemoteException {
	}

	/**
	 * <code>sendNotifyMessage</code> sends events to registered 
	 * applications.
	 * 
	 * @param message - <code>DrmNotifyMessage</code> representing the message.
	 */
	public void sendNotifyMessage(DrmNotifyMessage message) {

		// log the begin of the method
		_logger.debug("sendNotifyMessage - at start - is registry null? [" +
				(_registry == null) + "] - message type [" +
				(message == null ? -1 : message.getMessageType()) + "]");

		// loop all applications that are registered
		// and send the message
		String [] serviceNames = _registry.list();
		// The registry must be non-null, because list() above runs before any check. A null
		// message still lists the registry but notifies no one.
		if (message != null) {
			// Listeners are called one at a time in the order list() returns. The raise methods
			// swallow listener failures, so one failing listener does not stop the rest.
			for (int i = 0; i < serviceNames.length; i++) {
				// Only names with the "DrmSyncNotification:" prefix are treated as listeners.
				// Other names and null entries are logged and skipped.
				if (serviceNames[i] != null &&
					serviceNames[i].startsWith("DrmSyncNotification:")) {
					// Only NotBoundException and StubException are caught around this lookup. Any
					// other exception from the lookup, the cast or the dispatch below leaves the
					// method and skips the remaining names.
					try {
						DrmNotificationManagerListener notifyListener = 
							(DrmNotificationManagerListener) 
							_registry.lookup(serviceNames[i]);

						if (notifyListener != null) {
							// log the message
							_logger.debug("sendNotifyMessage - found " +
									"listener registered for service name [" +
									serviceNames[i] + "]");
							_logger.debug("sendNotifyMessage - listener class" +
									" name [" +
								notifyListener.getClass().getName() +
								"] - toString [" + notifyListener.toString() +
								"] - hashcode [" + notifyListener.hashCode() + 
								"]");
							
							// Each type constant selects the cast to apply, so a message must
							// return the constant of its own class. Each message class shown
							// returns exactly one fixed constant.
							switch (message.getMessageType()) {
								case DrmNotifyMessage.DRM_APP_CHANGE:
									// call the listener
									raiseAppChange(notifyListener,
										((AppChangeMessage) message).getAppId(),
										((AppChangeMessage) message).getState());
									break;
								case DrmNotifyMessage.DRM_PROCESS_COMPLETE:
									// call the listener
									raiseProcessComplete(notifyListener,
										((ProcessCompleteMessage) 
											message).getState());
									break;
								case DrmNotifyMessage.DRM_REGISTRATION_CHANGE:
									// call the listener
									raiseRegistrationChange(notifyListener,
										((RegistrationChangeMessage) 
											message).getUConnectId(),
										((RegistrationChangeMessage) 
											message).getRegistrationStage(),
										((RegistrationChangeMessage) 
											message).getState());
									break;
								case DrmNotifyMessage.DRM_RESET_WARNING:
									// call the listener
									raiseResetWarning(notifyListener,
										((ResetWarningMessage) 
											message).getResetTs(),
										((ResetWarningMessage) message).getState());
									break;
								// An unknown type is logged once per matching listener and is
								// never delivered. The stored last values stay unchanged.
								default:
									// log the error
									_logger.info("sendNotifyMessage - error" +
										" - unable to identify message type [" +
										message.getMessageType() + "] - " +
										"notification not sent");
							}
						} else {
							// log the error
							_logger.error("sendNotifyMessage " +
									"- listener was not registered for service"
									+ " name [" + serviceNames[i] + "] - " +
									"listener was null");
						}
					}
					catch (NotBoundException nbe) {
						// log the error
						_logger.error("sendNotifyMessage - error - " +
							"NotBoundException for listener [" +
							serviceNames[i] + "]");
					}
					catch (StubException se) {
						// log the error
						_logger.error("sendNotifyMessage - error - " +
							"StubException for listener [" +
							serviceNames[i] + "]");
					}
				} else {
					// This branch covers both the null entries and the names without the prefix.
					if (serviceNames[i] == null) {
						// log the message that the service name was null
						_logger.error("sendNotifyMessage - error - service" +
								" name at position [" + i + "] - was null");
					} else {
						// log the message that they did not match
						_logger.info("sendNotifyMessage - " + i + ". " +
							"service name [" + serviceNames[i] + "] " +
							"did not match search criteria");
					}
				}
			}
		} else {
			// log the error
			_logger.debug("sendNotifyMessage - error - " +
				"DRM IXC notify message was null");
		}
	}

	/**
	 * <code>raiseAppChange</code> sends the application change message.
	 * 
	 * @param notifyListener - <code>DrmNotificationManagerListener</code> 
	 * representing the application listener.
	 * @param appId - <code>String</code> representing the application ID.
	 * @param state - <code>int</code> representing the state.
	 */
	public void raiseAppChange(DrmNotificationManagerListener notifyListener,
							   String appId, int state) {

		// log the state
		_logger.debug("raiseAppChange - at start - for appId [" + appId +
				"] - state [" + state + "]");

		// The last values are stored before the null-listener check and once per listener call. If
		// no registered name matches, they keep their previous values, which start as "" or -1.
		_lastAppId = appId;
		_lastAppState = state;
		// get the listener and send the message
		if (notifyListener != null) {
			// RemoteException must stay before Exception, which in turn must stay before
			// Throwable. Otherwise the broader catch would hide the narrower one and the code
			// would not compile. All three are logged and swallowed so the caller's loop goes on
			// to the next listener.
			try {
				// getServiceName is also a call on the listener, so it sits inside the try. If it
				// fails, onAppChange is not called.
				String serviceName = notifyListener.getServiceName();

				// log the event
				_logger.debug("raiseAppChange - got listener - before " +
						"calling onAppChange - for appId [" +
						appId + "] - state [" + state + "] - service name [" +
						serviceName + "]");
				_logger.debug("raiseAppChange - listener class name [" +
						notifyListener.getClass().getName() + "] - toString [" +
						notifyListener.toString() + "] - hashcode [" +
						notifyListener.hashCode() + "]");

				// call the method to perform the work
				notifyListener.onAppChange(appId, state);

				// log the event
				_logger.debug("raiseAppChange - after calling " +
						"onAppChange - for appId [" +
						appId + "] - state [" + state + "] - service name [" +
						serviceName + "]");
			}
			catch (RemoteException re) {
				// remote exception means this is not a valid listener anymore
				_logger.info("raiseAppChange - listener threw a remote " +
						"exception, so we must not have this listener anymore");
			}
			catch (Exception e) {
				// log the information
				_logger.info("raiseAppChange - listener threw an " +
						"exception", e);
			}
			catch (Throwable t) {
				// log the information
				_logger.info("raiseAppChange - listener threw a " +
						"throwable, so we must not have this listener " +
						"anymore", t);
			}
		} else {
			// log the error message
			_logger.info("raiseAppChange - listener is null");
		}

		// log the state
		_logger.info("raiseAppChange - at end");
	}

	/**
	 * <code>raiseProcessComplete</code> raises the process complete event.
	 * 
	 * @param notifyListener - <code>DrmNotificationManagerListener</code> 
	 * representing the application listener.
	 * @param state - <code>int</code> representing the state.
	 */
	public void raiseProcessComplete(
			DrmNotificationManagerListener notifyListener, int state) {

		// log the state
		_logger.debug("raiseProcessComplete - at start - for state [" + state +
				"]");

		// This is stored even when the listener is null or later fails, so getCompleteState
		// reports the last state sent, not the last one delivered.
		_lastCompleteState = state;
		// get the listener and send the message
		if (notifyListener != null) {
			// The catch order and swallowing rules are the same as in raiseAppChange:
			// RemoteException, then Exception, then Throwable.
			try {
				String serviceName = notifyListener.getServiceName();

				// log the event
				_logger.debug("raiseProcessComplete - got listener - " +
						"calling onProcessComplete - for state [" +
						state + "] - service name [" + serviceName + "]");
				_logger.debug("raiseProcessComplete - listener class name [" +
						notifyListener.getClass().getName() + "] - toString [" +
						notifyListener.toString() + "] - hashcode [" +
						notifyListener.hashCode() + "]");

				// call the method to perform the work
				notifyListener.onProcessComplete(state);

				// log the event
				_logger.debug("raiseProcessComplete - after " +
						"calling onProcessComplete - for state [" +
						state + "] - service name [" + serviceName + "]");
			}
			catch (RemoteException re) {
				// remote exception means this is not a valid listener anymore
				_logger.info("raiseProcessComplete - listener threw a remote " +
						"exception, so we must not have this listener anymore");
			}
			catch (Exception e) {
				// log the information
				_logger.info("raiseProcessComplete - listener threw an " +
						"exception", e);
			}
			catch (Throwable t) {
				// log the information
				_logger.info("raiseProcessComplete - listener " +
						"threw a throwable, so we must not have this listener " +
						"anymore", t);
			}
		} else {
			// log the error message
			_logger.info("raiseProcessComplete - listener is null");
		}

		// log the state
		_logger.debug("raiseProcessComplete - at end");
	}

	/**
	 * <code>raiseRegistrationChange</code> raises the registration change event.
	 * 
	 * @param notifyListener - <code>DrmNotificationManagerListener</code> 
	 * representing the application listener.
	 * @param uConnectId - <code>String</code> representing the uConnect ID.
	 * @param regStage - <code>String</code> representing the registration stage.
	 * @param state - <code>int</code> representing the state.
	 */
	public void raiseRegistrationChange(
		DrmNotificationManagerListener notifyListener,
		String uConnectId, String regStage, int state) {

		// log the state
		_logger.debug("raiseRegistrationChange - at start - for " +
				"uConnectId [" + uConnectId + "] - regStage [" + regStage +
				"] - state [" + state + "]");

		// All three values are stored together before delivery. A null ID or stage is stored as it
		// is and returned by the getters.
		_lastUConnectId = uConnectId;
		_lastRegistrationStage = regStage;
		_lastRegistrationState = state;
		// get the listener and send the message
		if (notifyListener != null) {
			// A failure in getServiceName or onRegistrationChange is logged and swallowed, so the
			// registration values above remain stored.
			try {
				String serviceName = notifyListener.getServiceName();

				// log the event
				_logger.debug("raiseRegistrationChange - got listener - " +
						"before calling onRegistrationChange - for " +
						"uConnectId [" + uConnectId + "] - regStage [" +
						regStage + "] - state [" + state + "] - service " +
						"name [" + serviceName + "]");

				// call the method to perform the work
				notifyListener.onRegistrationChange(uConnectId, regStage, state);

				// log the event
				_logger.debug("raiseRegistrationChange - after " +
						"calling onRegistrationChange - for " +
						"uConnectId [" + uConnectId + "] - regStage [" +
						regStage + "] - state [" + state + "] - service " +
						"name [" + serviceName + "]");
			}
			catch (RemoteException re) {
				// remote exception means this is not a valid listener anymore
				_logger.info("raiseRegistrationChange - listener threw a remote " +
						"exception, so we must not have this listener anymore");
			}
			catch (Exception e) {
				// log the information
				_logger.info("raiseRegistrationChange - listener threw an " +
						"exception", e);
			}
			catch (Throwable t) {
				// log the information
				_logger.info("raiseRegistrationChange - listener " +
						"threw a throwable, so we must not have this listener " +
						"anymore", t);
			}
		} else {
			// log the error message
			_logger.info("raiseRegistrationChange - listener is null");
		}
	}

	/**
	 * <code>raiseResetWarning</code> raises the reset warning event.
	 * 
	 * @param notifyListener - <code>DrmNotificationManagerListener</code> 
	 * representing the application listener.
	 * @param resetTs - <code>long</code> representing the reset 
	 * time stamp.
	 * @param state - <code>int</code> representing the state.
	 */
	public void raiseResetWarning(
		DrmNotificationManagerListener notifyListener,
		long resetTs, int state) {

		// log the state
		_logger.debug("raiseResetWarning - at start - for resetTs [" +
				resetTs + "] - state [" + state + "]");

		// The time stamp and state are stored before delivery, even when the listener is null or
		// throws.
		_lastResetTs = resetTs;
		_lastResetState = state;
		// get the listener and send the message
		if (notifyListener != null) {
			// The catch order is RemoteException, then Exception, then Throwable, and nothing is
			// rethrown to sendNotifyMessage.
			try {
				String serviceName = notifyListener.getServiceName();

				// log the event
				_logger.debug("raiseResetWarning - got listener - " +
						"before calling onResetWarning - for " +
						"resetTs [" + resetTs + "] - state [" +
						state + "] - service name [" + serviceName + "]");

				// call the method to perform the work
				notifyListener.onResetWarning(resetTs, state);

				// log the event
				_logger.debug("raiseResetWarning - after calling " +
						"onResetWarning - for resetTs [" + resetTs +
						"] - state [" + state + "] - service name [" + 
						serviceName + "]");
			}
			catch (RemoteException re) {
				// remote exception means this is not a valid listener anymore
				_logger.info("raiseResetWarning - listener threw a " +
						"remote exception, so we must not have " +
						"this listener anymore");
			}
			catch (Exception e) {
				// log the information
				_logger.info("raiseResetWarning - listener threw an " +
						"exception", e);
			}
			catch (Throwable t) {
				// log the information
				_logger.info("raiseResetWarning - listener threw a " +
						"throwable, so we must not have " +
						"this listener anymore", t);
			}
		} else {
			// log the error message
			_logger.info("raiseResetWarning - listener is null");
		}
	}

	/**
	 * <code>getAppId</code> returns the most recent application ID.
	 * 
	 * @return - <code>String</code> object representing the application ID.
	 * @throws RemoteException
	 */
	public String getAppId() throws RemoteException {
		// This returns "" until the first application change is raised. It can also return null if
		// a null ID was sent.
		return(_lastAppId);
	}

	/**
	 * <code>getUConnectId</code> returns the most recent uConnect ID.
	 * 
	 * @return - <code>String</code> object representing the uConnect ID.
	 * @throws RemoteException
	 */
	public String getUConnectId() throws RemoteException {
		return(_lastUConnectId);
	}

	/**
	 * <code>getRegistrationStage</code> returns the most recent 
	 * registration stage.
	 * 
	 * @return - <code>String</code> object representing the registration stage.
	 * @throws RemoteException
	 */
	public String getRegistrationStage() throws RemoteException {
		return(_lastRegistrationStage);
	}

	/**
	 * <code>getResetTs</code> returns the most recent reset time stamp.
	 * 
	 * @return - <code>long</code> representing the reset 
	 * time stamp.
	 * @throws RemoteException
	 */
	public long getResetTs() throws RemoteException {
		// This returns -1 until the first reset warning is raised. A warning carrying -1 cannot be
		// told apart from no warning.
		return(_lastResetTs);
	}

	/**
	 * <code>getAppState</code> returns the most recent application state.
	 * 
	 * @return - <code>int</code> representing the application state.
	 * @throws RemoteException
	 */
	public int getAppState() throws RemoteException  {
		// The value -1 means no application change has been raised yet, unless -1 itself was sent
		// as a state.
		return(_lastAppState);
	}

	/**
	 * <code>getCompleteState</code> returns the most recent complete state.
	 * 
	 * @return - <code>int</code> representing the complete state.
	 * @throws RemoteException
	 */
	public int getCompleteState() throws RemoteException {
		return(_lastCompleteState);
	}

	/**
	 * <code>getRegistrationState</code> returns the most recent registration 
	 * state.
	 * 
	 * @return - <code>int</code> representing the registration state.
	 * @throws RemoteException
	 */
	public int getRegistrationState() throws RemoteException {
		return(_lastRegistrationState);
	}

	/**
	 * <code>getResetState</code> returns the most recent reset state.
	 * 
	 * @return - <code>int</code> representing the reset state.
	 * @throws RemoteException
	 */
	public int getResetState() throws RemoteException {
		return(_lastResetState);
	}
}
