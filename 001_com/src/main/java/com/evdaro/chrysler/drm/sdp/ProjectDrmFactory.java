package com.evdaro.chrysler.drm.sdp;

import edu.emory.mathcs.backport.java.util.concurrent.ExecutorService;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;

import javax.microedition.xlet.ixc.IxcRegistry;

/**
 * Provides:
 * 1.) A thread pool.
 * 2.) A single DrmEventHandlerListener instance.
 * 3.) A single SDPClientLocator instance.
 */
public class ProjectDrmFactory {
	private static final int THREADPOOL_SIZE = 2;
	/**
	 * Created when the class loads and shared by all listeners. The pool is fixed at 2 threads and
	 * further tasks queue.
	 */
	private static ExecutorService _executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
	private static SDPClientLocator _sdpClientLocator = null;
	private static DrmEventHandlerListener _drmEventHandlerListener = null;

	/**
	 * Do not instantiate. Use the static accessors.
	 */
	private ProjectDrmFactory() {}  // CTOR


	/**
	 * @return ExecutorService
	 */
	public static ExecutorService getExecutor() {
		return _executorService;
	}  // getExecutor (no prms)


	/**
	 * Creates the locator on first use; later calls re-run its init.
	 * 
	 * @param registry 
	 * @return SDPClientLocator that binds the LifeCycleListener for the DRMSync-to-SDPClient
	 * and rebinds DRM:com.evdaro.chrysler.drm.sdp.DRMEventHandlerListener for SDPClient notification.
	 */
	public static SDPClientLocator getSDPClientLocator(IxcRegistry registry) {
		// The registry argument is used only on the first call. Later calls ignore it and re-run
		// init, rebinding and refreshing the existing locator.
		if (_sdpClientLocator == null) {
			_sdpClientLocator = new SDPClientLocator(registry);
		}
		else {
			_sdpClientLocator.init();
		}

		return _sdpClientLocator;
	}  // getSDPClientLocator


	/**
	 * @return DrmEventHandlerListener
	 */
	public static DrmEventHandlerListener getDrmEventHandlerListener() {
		// Single instance, the same object SDPClientLocator rebinds and registers with the
		// SDPClient.
		if (_drmEventHandlerListener == null) {
			_drmEventHandlerListener = new DrmEventHandlerListener();
		}
		return _drmEventHandlerListener;
	}  // getDrmEventHandlerListener (no prms)
}  // public class ProjectDrmFactory
