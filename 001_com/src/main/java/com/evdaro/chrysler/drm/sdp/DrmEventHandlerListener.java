package com.evdaro.chrysler.drm.sdp;

import com.valmelia.sdp.common.DownlinkEventMessageHandle;
import com.valmelia.sdp.common.DsptMessageWrapper;
import com.valmelia.sdp.common.EventHandle;
import com.valmelia.sdp.common.EventHandlerListener;
import com.valmelia.sdp.common.SDPClientException;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;
import com.wirelesscar.ngtp.dspt.api.DsptDownlinkMessage;
import com.wirelesscar.ngtp.dspt.api.Timestamp;
import com.wirelesscar.ngtp.svc.api.EncodeException;
import com.wirelesscar.ngtp.svc.api.MessageCoder;
import com.wirelesscar.ngtp.svc.api.MessageCoderFactory;
import com.wirelesscar.ngtp.svc.api.SvcUplinkMessage;
import com.wirelesscar.ngtp.svc.api.Version;

import edu.emory.mathcs.backport.java.util.concurrent.Callable;
import edu.emory.mathcs.backport.java.util.concurrent.ExecutorService;
import edu.emory.mathcs.backport.java.util.concurrent.Future;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.LinkedList;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * The purpose of this class is to handle Service Delivery Platform (SDP) related events.
 * Downlink messages are fetched and processed on a worker thread of the shared executor.
 */
public class DrmEventHandlerListener implements EventHandlerListener, Serializable  {
	
	public static final String TAG = "DrmEventHandlerListener";

	/**
	 * The recommended string to use for listener stub registrations.
	 * The value is given in the form of a Java packaging scheme.
	 */
	public static final String LISTENER_BIND_NAME                       =
			"DRM" + ":" + "com.evdaro.chrysler.drm" + ".sdp." +
			"DRMEventHandlerListener";

	/**
	 * The service type for a DRM Sync remote.
	 */
	public static final int 						SERVICE_TYPE_DRM_SYNC 		  = 128;

	private static final long serialVersionUID = 1L;

	protected static Logger _logger =  Log.createLogger(TAG);
  	
	/**
	 * Result of the most recently submitted downlink message task.
	 */
	private Future _future;
	
  	/**
  	 * An instance of SDP client wrapper to hide many of the SDP lifecycle details
	 */
	private SDPClientLocator _sdpClientLocator;
	
	public DrmEventHandlerListener () {
	}
	
	/**
	 * Shuts down the shared executor.
	 */
	public void destroy() {
		ExecutorService es = ProjectDrmFactory.getExecutor();

		if (es != null) {
			// The executor is the static one shared through ProjectDrmFactory. After shutdown,
			// tasks already queued still run, but any later notify, from any listener, has its
			// task rejected.
			es.shutdown();
		}
	}
		  
	  
	
	/**
	 * set <code>SDPClientLocator</code> to the provided <code>sdpClientLocator</code>
	 * and register this listener for the supported service types.
	 */
	public void init(SDPClientLocator sdpClientLocator) throws SDPClientException {
		_sdpClientLocator = sdpClientLocator;

		try {
			 HashSet serviceTypes = DrmServiceTypeProperties.getSupportedServiceTypes();

			// checkValidity throws SDPClientReferenceInvalidException if not valid.
			_sdpClientLocator.checkValidity("Set EventHandlerListener");

			// Registers under the same name SDPClientLocator rebinds this listener with in the IXC
			// registry, so keep the two in step.
			_sdpClientLocator.getSDPClient().setEventHandlerListener(LISTENER_BIND_NAME, serviceTypes);

		} catch (SDPClientReferenceInvalidException scrie) {
			// Only logged. With an invalid reference the listener stays unregistered until the
			// locator refreshes and calls init again. An SDPClientException from getSDPClient is
			// not caught here and reaches the caller.
			_logger.error("", scrie);
		} catch (RemoteException re) {
			_logger.error("", re);
		}
	}  // init
	
	
	
	/**
	 * SDP callback that hands the fetch to the executor, so it returns without waiting on it.
	 */
	public void notify(DownlinkEventMessageHandle eventMessageHandle) throws RemoteException, SDPClientException {
		_logger.log(SharedConstants.LOGLVL, "Received notify, eventMessageHandle: " + eventMessageHandle);

		// Only the most recent task's Future is kept, and each notification overwrites it.
		_future = notify(eventMessageHandle, _sdpClientLocator);
	}  // notify
	
	
	
	protected Future notify(DownlinkEventMessageHandle eventMessageHandler, SDPClientLocator sdpClientLocator) throws RemoteException, SDPClientException {
		Future future = null;

		/*
		 * We execute this separately from this method, so that the
		 * notification can complete as soon as possible.
		 */
		ExecutorService executor = ProjectDrmFactory.getExecutor();
		GetDownlinkMessageCallable callable = new GetDownlinkMessageCallable(sdpClientLocator, eventMessageHandler);
		
		// Returns at once. With a pool of two threads, at most two messages are fetched at a time
		// and the rest wait in the queue.
		future = executor.submit(callable);
		
		return future;
	}  // notify  (2 prms)
	
	
	
	/**
	 * @return Future
	 */
	public Future getFuture() {
		return _future;
	}  // getFuture
	
	
	public void eventTerminated(EventHandle eventHandle) {
		_logger.log(SharedConstants.LOGLVL, "Received Terminate Event Message");
	}  // eventTerminated
	
	
	public void handleError(EventHandle eventhandle, Throwable error) throws RemoteException {
		_logger.log(SharedConstants.LOGERR, "Received handleError Event Message");
	}  // handleError


  /**
   * Sends an uplink message carrying the application ACK.
   * 
   * @param wasSuccessful
   */
  public void sendDrmCompletedUplinkMessage(boolean wasSuccessful) {
  	_logger.log(SharedConstants.LOGINFO, "sendDrmCompleteUplinkMessage - ACK value: " + wasSuccessful);

    // Coder version 2.0, the same version getSVCCoderVersion returns.
    MessageCoder coder = MessageCoderFactory.getMessageCoder(new Version(2, 0));

    SvcUplinkMessage msg = coder.createUplinkMessage();

    msg.setApplicationAck(wasSuccessful);

    try {
      byte[] data = coder.encode(msg);

	    // With an invalid reference getSDPClient throws and nothing is sent. Every failure below
	    // is only logged, so callers never learn whether the ACK went out.
	    _sdpClientLocator.getSDPClient().sendStatelessEvent(SERVICE_TYPE_DRM_SYNC, data);
    }  // try

    catch (EncodeException ee) {
      _logger.log(SharedConstants.LOGLVL, "sendDrmCompleteUplinkMessage - Error: EncodingException");
    }  // catch EncodeException
    catch (RemoteException re) {
      _logger.log(SharedConstants.LOGLVL, "sendDrmCompleteUplinkMessage - Error: RemoteException");
    }  // catch RemoteException
	  catch (SDPClientException sce) {
	    _logger.log(SharedConstants.LOGLVL, "sendDrmCompleteUplinkMessage - Error: SDPClientException");
	  }
    catch (IllegalArgumentException iae) {
      _logger.log(SharedConstants.LOGLVL, "sendDrmCompleteUplinkMessage - Error: IllegalArgumentException", iae);
    }
  }  // sendDrmCompleteUplinkMessage (1 prm)


	/**
	 * Fetches, acknowledges and processes a downlink message.
	 */
	class GetDownlinkMessageCallable implements Callable {
  	private boolean _ack = true;
		private DownlinkEventMessageHandle _eventMessageHandler;
  	private SDPClientLocator _sdpClientLocator;
  	private Version _svcVersion;

  	/**
		 * @param sdpClientLocator 
		 * @param eventMessageHandler 
		 */
		GetDownlinkMessageCallable(SDPClientLocator sdpClientLocator, DownlinkEventMessageHandle eventMessageHandler) {
			_eventMessageHandler = eventMessageHandler;
			_sdpClientLocator = sdpClientLocator;
		}  // GetDownlinkMessageCallable  (2 prms)
		
		
		public Object call() throws Exception {
			_logger.log(SharedConstants.LOGLVL, "Calling SDPClient, eventMessageHandle: " + _eventMessageHandler);

      // Throws before any SDP call when the reference is invalid. The exception is held in the
      // Future rather than reaching notify's caller.
      _sdpClientLocator.checkValidity("get DownlinkMessage");

			DsptMessageWrapper msgSer = _sdpClientLocator.getSDPClient().getDownlinkMessage(_eventMessageHandler);

			// The message is acknowledged right after it is fetched, before the cast and
			// processing below, so a failure there happens after the ack.
			_sdpClientLocator.getSDPClient().ackDownlinkMessage(_eventMessageHandler);

	      DsptDownlinkMessage message = (DsptDownlinkMessage)msgSer.getDsptMessage();

	      _logger.log(SharedConstants.LOGLVL,"processing DownlinkMessage");
		  	Integer serviceType = message.getServiceType();

		  	// Unboxes serviceType, so a null value throws NullPointerException. The case label
		  	// compiles only because SERVICE_TYPE_DRM_SYNC is a compile-time constant.
		  	switch (serviceType) {

		  		case SERVICE_TYPE_DRM_SYNC: {
	  				_logger.log(SharedConstants.LOGINFO, "-==-");
	  				_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
	  				_logger.log(SharedConstants.LOGINFO, "Received DRM Sync shoulder tap");
	  				_logger.log(SharedConstants.LOGINFO, "-=-================-=-");
	  				_logger.log(SharedConstants.LOGINFO, "-==-");

	  				long createMillis = -1;

				  	Timestamp ts = message.getEventCreationTime();
				  	
				  	if (ts != null) {
			        createMillis = ts.getJavaMillis();
				  	}

				  	DrmManager.setPendingShoulderTap(true);
				  	DrmManager.setWirelessAck(true);
				  	DrmManager.process(1);
					break;
		  		}  // case of SERVICE_TYPE_DRM_SYNC
		  		
					// Other service types are fetched and acknowledged but otherwise ignored.
					default:
						break;
		  	}  // end of switch block
		  			
		  	
		  	// This empty list is what getFuture().get() yields for a completed task.
		  	return new LinkedList();
		  	}  // call


			public Version getSVCCoderVersion() {
				// Created once per task on first call and reused afterwards.
				if (_svcVersion == null) {
					_svcVersion = new Version(2, 0);
				}

				return _svcVersion;
			}

  }  // inner class GetDownlinkMessageCallable
}  // class DrmEventHandlerListener
