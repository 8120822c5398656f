package com.evdaro.chrysler.drm.sdp;

import com.valmelia.sdp.common.LifeCycleListener;
import com.valmelia.sdp.common.SDPClient;
import com.valmelia.sdp.common.SDPClientException;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.microedition.xlet.ixc.IxcRegistry;
import javax.microedition.xlet.ixc.StubException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Holds the SDPClient looked up in the IXC registry, with a validity flag that guards every access
 * to it.
 */
public class SDPClientLocator implements LifeCycleListener {
	public static final String TAG = "SDPClientLocator";

	/**
	 * The recommended string to use for listener stub registrations.
	 * The value is given in the form of a Java packaging scheme.
	 */
	public static final String BIND_NAME =   "LifeCycleListener" + ":" +
			                                 "com.evdaro.chrysler.drm.sdp." + TAG;
	
	protected static Logger _logger =  Log.createLogger(TAG);
	
	/**
	 * The IXC registry used for binding and lookups.
	 */
	private IxcRegistry _registry;
	
	/**
	 * the SDPClient reference
	 */
	private SDPClient _sdpClient;
	
	/**
	 * Whether the SDPClient reference is valid.
	 */
	private boolean _isValid;
	
	/**
	 * @param registry
	 */
	protected SDPClientLocator(IxcRegistry registry) {
		_logger.log(SharedConstants.LOGLVL, "In SDPClientLocator constructor");
		_registry = registry;

		// init runs refreshSDPClientReference, which registers the listener with this locator, so
		// the wiring is done when construction returns.
		init();
	}
	
	
	/**
	 * Binds this listener and refreshes the SDPClient reference.
	 */
	public void init() {
		// Never throws. Failures from bind or the refresh are logged, and the state is left as
		// those calls set it.
		try {
			_logger.log(SharedConstants.LOGINFO, "init - before binding LifeCycleListener for DRMSync-to-SDPClient");
			bind();
			_logger.log(SharedConstants.LOGINFO, "init - after binding LifeCycleListener for DRMSync-to-SDPClient");

			_logger.log(SharedConstants.LOGINFO, "init - before attempt to find/referesh SDPClient reference");
			refreshSDPClientReference();		
			_logger.log(SharedConstants.LOGINFO, "init - after attempt to find/referesh SDPClient reference");
			
		} catch (RemoteException re) {
			_logger.log(SharedConstants.LOGERR, "init - received RemoteException \n", re);
		} catch (SDPClientException sce) {
		  _logger.log(SharedConstants.LOGERR, "init - received SDPClientException \n", sce);
		}  // catch SDPClientException
	}
	
	
	/**
	 * Bind this Lifecycle Listener in the IXC registry.
	 * 
	 * @throws RemoteException
	 */
	public void bind() throws RemoteException {
		try {
			if (_registry != null) {
				// StubException and AccessException are logged and swallowed here, so only other
				// RemoteExceptions reach init.
				_registry.rebind(BIND_NAME, this);
				_logger.log(SharedConstants.LOGINFO, "bind - LifeCycleListener for DRMSync-to-SDPClient - successfully bound to IXC registry");
				
			}  // if registry not null
		} catch (StubException se) {
			_logger.error("SDPClientLocator - initSDPClient() - received StubException: \n", se);
		} catch (AccessException ae) {
			_logger.error("SDPClientLocator - initSDPClient() - received AccessException: \n", ae);
		}
	}
	
	
	
	/**
	 * Refresh or find SDPClient reference.
	 * 
	 * @throws RemoteException
	 * @throws SDPClientException
	 */
	public void refreshSDPClientReference() throws RemoteException, SDPClientException {

		_logger.log(SharedConstants.LOGINFO, "refreshSDPClientReference - at start");

		try {
			if (_registry != null) {
				// Looked up under "SDP:" plus the class name, the same prefix:qualified-name form
				// the bind names use.
				_sdpClient = (SDPClient) _registry.lookup("SDP" + ":" + SDPClient.class.getName());

				// _isValid is set before the listener's init below, because its checkValidity
				// reads this flag.
				if (_sdpClient != null) {
					_logger.log(SharedConstants.LOGINFO, "refreshSDPClientReference - found SDPClient instance in the registry");
					_isValid = true;
				} else {
					_logger.log(SharedConstants.LOGINFO, "refreshSDPClientReference - FAILED - SDPClient instance found in the registry was null");
					_isValid = false;
				}  // else SDPClient _isValid false

				
				
			    DrmEventHandlerListener listener = ProjectDrmFactory.getDrmEventHandlerListener();
			    // Rebinds the factory's single listener on every refresh, so repeated calls
			    // replace the binding rather than add one.
			    _registry.rebind(DrmEventHandlerListener.LISTENER_BIND_NAME, listener);

				_logger.log(SharedConstants.LOGINFO, "refreshSDPClientReference - after binding");

			    // registers the listener with the SDPClient
			    listener.init(this);

			}  // registry not null
		} catch (StubException se) {
			_logger.log(SharedConstants.LOGERR, "refreshSDPClientReference - received StubException");
			// Wrapped so callers see SDPClientException, and init catches and logs it.
			throw new SDPClientException(se);
		} catch (NotBoundException nbe) {
			// Not rethrown. _sdpClient keeps its earlier value, but _isValid is cleared.
			_isValid = false;
			_logger.log(SharedConstants.LOGERR, "refreshSDPClientReference - received NotBoundException - SDPClient is currently NOT bound");
		} // catch NotBoundException

	  if (isValid()) {
			_logger.log(SharedConstants.LOGINFO, "refreshSDPClientReference - after attempt to find/referesh SDPClient reference - SUCCESS");
		} else {
      _logger.log(SharedConstants.LOGERR, "refreshSDPClientReference - after attempt to find/referesh SDPClient reference - FAILED");
		}
	}  // refreshSDPClientReference (no prms)
	
	public void invalidateSDPClientReference() throws RemoteException {
		// Keeps the old _sdpClient, but getSDPClient refuses it until a refresh sets the flag
		// again.
		_isValid = false;
	}

	/**
	 * Is the retrieved SDPClient reference valid?
	 * @return true if the reference is valid
	 */
	public boolean isValid() {
		return _isValid;
	}
	
	
	public void checkValidity(String opDescription) throws SDPClientReferenceInvalidException {
		if (!_isValid) {
			String message = "Cannot " + opDescription +
					         ": SDPClient reference is invalid";
			// Thrown as the subclass so callers can tell an invalid reference from other SDP
			// errors. getSDPClient throws plain SDPClientException instead.
			throw new SDPClientReferenceInvalidException(message);
		}
	}

	
	
	/**
	 * @return SDPClient
	 * @throws SDPClientException if the reference is invalid
	 */
	public SDPClient getSDPClient() throws SDPClientException {
		if (!_isValid) {
			throw new SDPClientException("SDPClient reference is invalid");
		}

		return _sdpClient;
	}
}  // SDPClientLocator
