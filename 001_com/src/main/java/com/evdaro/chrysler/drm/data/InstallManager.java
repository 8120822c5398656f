/*
 * Runs one background worker that drains a shared queue of install, upgrade and uninstall requests
 * against the AppManager and reports each outcome through DrmManager.sendAppNotifications.
 * Producers enqueue InstallItem objects with add(), then call notifyListener with a processing
 * type. That call records the type, reports a start state to the DrmProcessingStateCallback and
 * wakes the thread started by the constructor. While holding _lock, the thread runs
 * processPendingItems, which sends each item to installOrUpgradeApp or uninstallApp, removes it,
 * and then reports an end state chosen from the type and whether a critical failure occurred. All
 * state is static, so every instance shares one queue, one set of flags and one thread reference.
 */
package com.evdaro.chrysler.drm.data;

import com.evdaro.chrysler.drm.communications.MTSApplicationDeviceStatusManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import kona.appManager.AmsBusyException;
import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.appManager.AppNotListedInDrmException;
import kona.appManager.AutoStartAmsException;
import kona.appManager.AutoStartTimeoutException;
import kona.appManager.DrmDateCheckException;
import kona.appManager.DrmVinException;
import kona.appManager.GetInfoTimeoutException;
import kona.appManager.IconFileExtractionException;
import kona.appManager.InstallErrorException;
import kona.appManager.InstallTimeOutException;
import kona.appManager.JarNotFoundException;
import kona.appManager.JarNotSignedException;
import kona.appManager.NoWriteAccessException;
import kona.appManager.StopRequestTimeoutException;
import kona.appManager.UninstallErrorException;
import kona.appManager.UninstallTimeoutException;
import kona.appManager.XletPackageException;
import kona.appManager.XletUnstoppableException;
import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

public class InstallManager implements Runnable{
	public static final String TAG = "InstallManager";
	public static final String THREAD_NAME = "thread-InstallManager";

	protected static Logger _logger = Log.createLogger(TAG);

	/**
	 * Used only to stamp the start time in the startListener log line.
	 */
	private static SimpleDateFormat _sdf = new SimpleDateFormat("HH:mm:ss");
	@SuppressWarnings("unused")
	private static SimpleDateFormat _sdf2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/**
	 * Monitor for the wait/notify handoff between notifyListener or interruptListener and the loop
	 * in run(); run() also holds it for a whole processing pass.
	 */
	private static Object _lock = new Object();

	private static boolean _isWaiting = false;
	/**
	 * Remembers a notify() that arrived while the worker was not inside wait(), so the inner wait
	 * loop in run() can skip waiting and still process; run() clears it after each wake-up.
	 */
	private static boolean _isNotified = false;
	private static boolean _isRunning = false;
	/**
	 * True while processPendingItems is working through the queue; a call that finds it already
	 * true returns without doing anything, including leaving the process type untouched.
	 */
	private static boolean _isProcessing = false;
	private static boolean _shouldInterrupt = false;
	/**
	 * Guards notifyIfComplete so the completion status is sent once; processPendingItems clears it
	 * each time it starts an item that has a grant.
	 */
	private static boolean _hasNotifiedComplete = false;

	/**
	 * Processing state code given to notifyListener; processPendingItems maps it through
	 * getProcessTypeDesc to pick the end-of-run report, then resets it to -1.
	 */
	private static int _processType = -1;

	/**
	 * FIFO queue of requests in the order add() received them; it is also the monitor used by
	 * setProcessing and setHasNotifiedComplete.
	 */
	private static LinkedList<InstallItem> _pendingRequests = new LinkedList<InstallItem>();

	protected static Hashtable _loaderRequests = new Hashtable();

	/**
	 * Receives processing state codes; if it was never set, getDrmCallback lazily falls back to
	 * the DrmManager singleton.
	 */
	protected static DrmProcessingStateCallback _drmCallback = null;
	
	/**
	 * Reference to the worker thread; startListener replaces it on each start, so a second
	 * instance overwrites the first instance's thread here.
	 */
	protected static Thread _installThread = null;

	/**
	 * Callers check this for null and then use the _drmCallback field directly, relying on this
	 * method having filled it in.
	 */
	public static DrmProcessingStateCallback getDrmCallback() {
		if(_drmCallback == null){
			_drmCallback = DrmManager.getInstance();
		}
		return _drmCallback;
	}
	
	public static void setInstallThread(Thread installThread){
		_installThread = installThread;
	}
	
	public static Thread getInstallThread(){
		return _installThread;
	}

	/**
	 * Stores the callback, then resets the flags and starts the worker thread at once. Because the
	 * fields are static, constructing a second instance also replaces the shared callback.
	 */
	public InstallManager(DrmProcessingStateCallback drmCallback) {
		_logger.log(SharedConstants.LOGLVL, "Starting listeners for install thread - DRM callback is null? [" + (drmCallback == null) + "]");
		_drmCallback = drmCallback;
    	initListener();
    	startListener();
	}

    /**
     * Resets the run, processing and interrupt flags so a following startListener starts the loop
     * from a clean state.
     */
    public void initListener() {
    	_isRunning = false;
    	setProcessing(false);
    	_shouldInterrupt = false;
    }
    
    /**
     * Sets _isRunning before start() so the loop condition in run() already holds when the new
     * thread first checks it; the thread runs at priority 4 under THREAD_NAME.
     */
    public void startListener() {
    	_logger.log(SharedConstants.LOGINFO, "@@@======== Starting InstallManager - startListener() - start time [" + _sdf.format(new Date(System.currentTimeMillis())) + "] ========@@@");
    	_isRunning = true;
    	_installThread = new Thread(this); 
    	_installThread.setName(THREAD_NAME);
    	_installThread.setPriority(4);
    	_logger.log(SharedConstants.LOGLVL, "startListener() - thread name [" + _installThread.getName() + "]");
    	_installThread.start();
    }
    
    /**
     * Reports 30 for an "install" type or 20 for an "uninstall" type before taking the lock; an
     * "unknown" type sends no start report. The call then blocks on _lock until any pass in
     * progress returns to wait(). Example: notifyListener(30) reports 30, stores 30 as the process
     * type and wakes the worker.
     */
    public static void notifyListener(int processType) {
    	_logger.log(SharedConstants.LOGLVL, "InstallManager - notifyListener() - at start - already waiting? [" + isWaiting() + "]");
    	String typeDesc = getProcessTypeDesc(processType);
    	_logger.log(SharedConstants.LOGINFO, "InstallManager - notifyListener() - notifying the thread to start " + typeDesc + " processing - already waiting? [" + isWaiting() + "]");
    	if(getDrmCallback() != null){
    		if(typeDesc.equalsIgnoreCase("install")){
    			_drmCallback.updateProcessingState(30);
    		}else if(typeDesc.equalsIgnoreCase("uninstall")){
    			_drmCallback.updateProcessingState(20);
    		}
    	}
		synchronized(_lock) {
			// Set under the lock: a pass still running resets the type when it ends.
			setProcessType(processType);
			_logger.log(SharedConstants.LOGLVL, "InstallManager - notifyListener() - inside lock, before notify()");
			_isNotified = true;
			_lock.notify();
		}
    }
    
    /**
     * Clears _isRunning before notifying so the woken worker leaves its inner wait loop, skips
     * processing because isRunning() is false, and ends the outer loop.
     */
    public void interruptListener() {
    	_logger.log(SharedConstants.LOGINFO, "InstallManager - interrupt() - notifying the thread to close");
    	_isRunning = false;
		synchronized(_lock) {
			_logger.log(SharedConstants.LOGLVL, "InstallManager - interrupt() - inside lock, before notify()");
			_lock.notify();
		}
    }
    
    /**
     * Only sets the interrupt flag; it does not notify _lock, so a worker blocked in wait() sees
     * the flag only after some later notify().
     */
    public void pauseListener() {
    	interrupt();
    }
    
    /**
     * The flags end with _shouldInterrupt cleared and _isRunning false, so the loop in run() stops
     * on its next isRunning() check rather than on the interrupt flag.
     */
    public void stopListener() {
    	interrupt();
    	_isRunning = false;
    	setProcessing(false);
    	_shouldInterrupt = false;
    }

    /**
     * Sets the flag that the loops in run() test; no notify() is issued here.
     */
    public void interrupt() {
    	_logger.log(SharedConstants.LOGINFO, "interrupt requested");
    	_shouldInterrupt = true;
    }
	
    /**
     * Waits and processes while holding _lock, so a notifyListener caller blocks until the current
     * pass returns to wait(). A notify() that arrives before this thread first waits is kept in
     * _isNotified, so the pass still runs. Any exception ends the loop,
     * and the flags below are still reset so startListener can begin again.
     */
    public void run() {
    	// The flags are set again on the new thread, because initListener may have cleared them
    	// between startListener and the thread's first run.
    	try {
    		_isRunning = true;
    		while(isRunning() && !_shouldInterrupt){
    			synchronized(_lock){
    				try {
    					_logger.log(SharedConstants.LOGINFO, "run() - before wait - isRunning() ["+isRunning()+"] - shouldInterrupt [" + _shouldInterrupt + "]");
    					setWaiting(true);
    					// Waiting in a loop lets a notify that arrived earlier (recorded in
    					// _isNotified) skip wait(), and lets a stop request end the wait without a
    					// notification.
    					while(!_isNotified && isRunning() && !_shouldInterrupt) {
    						_lock.wait();
    					}
    					// Clearing the flag before processing means a notifyListener that arrives
    					// during this pass sets it again, and the next iteration runs another pass
    					// without waiting.
    					_isNotified = false;
    					setWaiting(false);
    					_logger.log(SharedConstants.LOGINFO, "run() - after wait - isRunning() ["+isRunning()+"] - shouldInterrupt [" + _shouldInterrupt + "]");
    					if(_shouldInterrupt){
    						_logger.log(SharedConstants.LOGINFO, "close requested");
    						break;
    					}
    				} catch (InterruptedException e) {
    					// Treats an interrupt of the thread like a close request: the check below
    					// skips processing, and the outer loop ends.
    					_shouldInterrupt = true;
    				}
    				// A wake-up from interruptListener arrives with isRunning() false, so it
    				// reaches this point without processing the queue.
    				if(isRunning() && !_shouldInterrupt) {
    					processPendingItems();
    				}
    			}
    		}
    	}catch(Exception ex){
    		_logger.log(SharedConstants.LOGERR, "run() - error - listener loop ended by exception [" + ex + "]");
    		ex.printStackTrace();
    		
    	}
    	// Always reached, whether the loop ended by flag or by exception, so isProcessing() cannot
    	// stay true after the worker exits.
    	_isRunning = false;
		setProcessing(false);
    	_shouldInterrupt = false;
    }
    
    /**
     * Walks the queue under its monitor, so add() from other threads blocks until the pass
     * finishes. Items are removed after being handled, whether they succeeded, failed or lacked a
     * grant. Example with three queued items where the second throws DrmProcessException: the
     * first is removed, the loop breaks with two items still queued, and those are flushed if the
     * process type is install or uninstall and a callback exists.
     */
    public static void processPendingItems() {
    	_logger.log(SharedConstants.LOGLVL, "InstallManager - processPendingItems() - at start - already processing? [" + isProcessing() + "]");
    	boolean processFail = false;
    	// The early return also skips the final setProcessType(-1), so an overlapping call leaves
    	// the type for the pass already under way.
    	if(!isProcessing()){
	    	if(_pendingRequests != null){
		    	synchronized(_pendingRequests) {
		    		// Kept as a count of items still queued; it is only used in log lines and is
		    		// decremented after each removal.
		    		int size = _pendingRequests.size();
		    		if(size > 0){
		    	    	_logger.log(SharedConstants.LOGLVL, "InstallManager - processPendingItems() - before processing loop - size [" + size + "]");
		    			Iterator<InstallItem> iter = _pendingRequests.iterator();
		        		while(iter.hasNext()){
		        			InstallItem installItem = iter.next();
		        			// A null entry is still removed by iter.remove() below, so it cannot
		        			// block the rest of the queue.
		        			if(installItem != null){
		        				int action = installItem.getAction();
		        				String actionDesc = InstallItem.getActionDesc(action);
		        				JSONGrantItem grantItem = installItem.getGrantItem();
		        				_logger.log(SharedConstants.LOGINFO, "processPendingItems() - found installItem on pending list - size [" + size + "] - action [" + actionDesc + "]");
		    					// An item without a grant is removed without any install or
		    					// uninstall and without a notification.
		    					if(grantItem != null){
					    			_isProcessing = true;
					    			// Clearing this lets a later notifyIfComplete send a
					    			// completion status again for the work started here.
					    			setHasNotifiedComplete(false);
		        					try {
        								_logger.log(SharedConstants.LOGINFO, "processPendingItems() - have grantItem from installItem - appId [" + grantItem.getAppIdentifier() + "]");
        								boolean success = false;
        								// Actions 0 and 2 both go to installOrUpgradeApp with
        								// allowSelfUpgrade false, so a needed upgrade of this app
        								// itself is deferred rather than done inside the pass.
        								// Action 1 uninstalls; any other value is logged and
        								// skipped.
        								switch(action){
        									case 0:
        									case 2:
        										success = installOrUpgradeApp(action, grantItem, false);
        										break;
        									case 1:
        										success = uninstallApp(grantItem);
        										break;
        									default:
        										_logger.log(SharedConstants.LOGERR, "processPendingItems() - error - have grantItem, but action [" + actionDesc + "] was invalid");
        										_isProcessing = false;
        										break;
        								}
		        					}catch(JSONException je){
		        						_logger.log(SharedConstants.LOGERR, "processPendingItems() - error - have grantItem, but appId was invalid");
		        					}catch(DrmProcessException dpe){
								    	_logger.log(SharedConstants.LOGERR, "processPendingItems() - error - received DrmProcessException - this DRMSync run cycle will end");
										_isProcessing = false;
										processFail = true;
										dpe.printStackTrace();
										// leave the loop without removing the failed item
										break;
		        					}
		        				}
		        			} else {
		        				_logger.log(SharedConstants.LOGINFO, "processPendingItems() - installItem was NOT found on pending list - size [" + size + "]");
		        			}
		        			// Removing through the iterator is the only safe way to drop the
		        			// current element while the for-each style walk of the LinkedList
		        			// continues.
		        			iter.remove();
		        			size--;
		        		}
		    	    	_logger.log(SharedConstants.LOGLVL, "InstallManager - processPendingItems() - after processing loop - size [" + size + "]");
		    		} else {
			    		_logger.log(SharedConstants.LOGINFO, "InstallManager - processPendingItems() - nothing to process at this time - size [" + _pendingRequests.size() + "]");
		    		}
		    	}
		    	// The end report is chosen from the type stored by notifyListener: install gives
		    	// 33 on failure, 32 when DrmManager reports a pending self-upgrade, else 31;
		    	// uninstall gives 22 on failure, else 21. Example: type 30 with no failure and no
		    	// self-upgrade reports 31. An unknown type sends nothing.
		    	String desc = getProcessTypeDesc(_processType);
		    	if(getDrmCallback() != null){
		    		if(desc.equalsIgnoreCase("install")){
		    			if(processFail){
		    				flush(); // empty the pending queue after a failed run
		    				_drmCallback.updateProcessingState(33);
		    			}else{
			    			if(DrmManager.needSelfUpgrade()){
			    				_drmCallback.updateProcessingState(32);
			    			}else{
			    				_drmCallback.updateProcessingState(31);
			    			}
		    			}
		    		}else if(desc.equalsIgnoreCase("uninstall")){
		    			if(processFail){
		    				flush(); // empty the pending queue after a failed run
		    				_drmCallback.updateProcessingState(22);
		    			}else{
		    				_drmCallback.updateProcessingState(21);
		    			}
		    		}
		    	}
	    	}
			// Resetting to -1 makes the next pass report nothing unless notifyListener sets a type
			// again first.
			setProcessType(-1);
			setProcessing(false);
    	}
	}
	
	/**
	 * Returns true only when AppManager.installApp completed. If the grant is null or invalid, it
	 * returns false without sending any notification. Otherwise exactly one notification is sent,
	 * unless the app is this app itself, in which case sending is deferred. The error bits
	 * gathered from the failure cases pick the state sent.
	 */
	public static boolean installOrUpgradeApp(int action, JSONGrantItem grantItem, boolean allowSelfUpgrade) throws DrmProcessException {
		boolean isCurrent = false;
		boolean didInstall = false;
		boolean installFailed = false;
		boolean isSelf = false;
		String processExceptionMessage = null;
		String actionDesc = InstallItem.getActionDesc(action);
		String newAppId = null;
		JSONAppIdentifierItem jsonAppIdentifier = null;
		long contentId = -1;
		String appId = "unknown";
		int state = -1;
		long errorMask = 0;
		if(grantItem != null && grantItem.isValid()){
			try {
				contentId = grantItem.getContentId();
				appId = grantItem.getAppIdentifier();
				// Installation needs the downloaded file already on disk; if there is none, the
				// else branch below records 0x100 and reports a failed state.
				File appFile = DrmFileCommon.checkForExistingFile(grantItem);
				if(appId != null && appFile != null){
					long startTs = System.currentTimeMillis();
					long endTs = startTs;
					long diffMillis = 0;
					_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp - preparing to " + actionDesc + " app into AppManager for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath() + "]");
					try {
						// Decision tree: an installed app that needs no upgrade is marked current;
						// an installed app that needs one is upgraded, unless it is this app and
						// self-upgrade is not allowed; an app that is not installed is installed.
						// Each install path first checks whether the app is active when its
						// launcher mask is 0 and its id lacks the fixed id string.
						if(AppInfoManager.isAppInstalled(appId)) {
							if(DrmManager.needsUpgrade(grantItem)) {
								isSelf = appId.equalsIgnoreCase(DrmManager.getSelfAppId());
								// When deferred, nothing is installed and errorMask stays 0, yet
								// no notification is sent because isSelf is true; DrmManager picks
								// the upgrade up through needSelfUpgrade at the end of the pass.
								if(isSelf && !allowSelfUpgrade){
									// defer self-upgrade until the end of this processing run
									DrmManager.setSelfUpgrade(true);
									_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - " + actionDesc + " - DEFER self-upgrade for DRMSync until end of processing run for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath()+ "]");
								}else{
									// For this app's own upgrade, state 6 with mask 0 is sent
									// before installing, because the later notification is skipped
									// for isSelf.
									if(isSelf){
										DrmManager.sendAppNotifications(contentId, appId, 6, 0);
									}
									if(grantItem.getAppLauncherMask() == 0 && !appId.contains("A7A4B215-9B5A-7DAA-457C-15545178E72F"))
									{
										try{
											// A failed query is only logged; newAppId stays null,
											// and the install goes ahead as if the app were
											// inactive.
											newAppId = AppManager.getInstance().queryAppIds(appId);
									    }catch(AppManagerException appError){
											_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp- appID: " + appId+"app manager Exception");
									    }
										_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - Description of the newAppId: " + newAppId);
										// an app that is currently running or paused cannot be replaced
										if(newAppId != null && (newAppId.contains("Running") || newAppId.contains("Paused")))
										{
											didInstall = false;
											installFailed = true;
											errorMask |= 0x4000;
											_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - appID: " + appId +" is active and cannot be installed now");
										}
										else
										{
											// The install is given the file name only, not its
											// full path.
											AppManager.getInstance().installApp(appId, appFile.getName());
											didInstall = true;
											isCurrent = false;
											errorMask = 0;
											_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp - " + actionDesc + " - SUCCESS for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath()+ "]");
										}
									}
									else
									{
										AppManager.getInstance().installApp(appId, appFile.getName());
										didInstall = true;
										isCurrent = false;
										errorMask = 0;
										_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp -" + appId + "either applaunchermask is not a 0 or app id is HU registration");
										_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp - " + actionDesc + " - SUCCESS for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath()+ "]");
									}
								}
							}else{
								_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp - app [" + appId + "] requires no change");
								// A current app leaves errorMask 0, so the state-selection step
								// below reports 3.
								isCurrent = true;
							}
						} else if(grantItem.getAppLauncherMask() == 0 && !appId.contains("A7A4B215-9B5A-7DAA-457C-15545178E72F")) {
							try{
								newAppId = AppManager.getInstance().queryAppIds(appId);
						    }catch(AppManagerException appError){
								_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp- appID: " + appId+"app manager Exception");
						    }
							_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - Description of the newAppId: " + newAppId);
							if(newAppId != null && (newAppId.contains("Running") || newAppId.contains("Paused")))
							{
								didInstall = false;
								installFailed = true;
								errorMask |= 0x4000;
								_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - appID: " + appId +" is active and cannot be installed now");
							}
							else
							{
								AppManager.getInstance().installApp(appId, appFile.getName());
								didInstall = true;
								isCurrent = false;
								errorMask = 0;
								_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp - " + actionDesc + " - SUCCESS for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath()+ "]");
							}
						} else {
							AppManager.getInstance().installApp(appId, appFile.getName());
							didInstall = true;
							isCurrent = false;
							errorMask = 0;
							_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp -" + appId + ": App Id is not a head application");
							_logger.log(SharedConstants.LOGINFO, "installOrUpgradeApp -  " + actionDesc + " - SUCCESS for contentId [" + contentId + "] - appId [" + appId + "] - appFile [" + appFile.getAbsolutePath()+ "]");
						}
						// The downloaded file is deleted only after a successful install; on any
						// failure it stays on disk.
						if(didInstall) {
							appFile.delete();
						}
					}catch(NullPointerException npe){
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeFile - error - " + actionDesc + " - for appId [" + appId + "] - Null pointer exception");
						errorMask |= 0x100;
						installFailed = true;
						npe.printStackTrace();
					}catch(AmsBusyException abe){
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received AmsBusyException - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x1;
						abe.printStackTrace();
						processExceptionMessage = abe.getMessage();
					} catch(NoWriteAccessException nwae) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received NoWriteAccessException - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x2;
						nwae.printStackTrace();
					} catch(DrmVinException dve) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received DrmVinException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x40;
						dve.printStackTrace();
						processExceptionMessage = dve.getMessage();
					} catch(AppNotListedInDrmException anlide) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received AppNotListedInDrmException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// the app is not listed in the DRM
						installFailed = true;
						errorMask |= 0x4;
						anlide.printStackTrace();
					} catch(AutoStartAmsException asae) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received AutoStartAmsException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// the app is not able to be auto started by ams
						installFailed = true;
						errorMask |= 0x8;
						asae.printStackTrace();
					} catch(AutoStartTimeoutException aste) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received AutoStartTimeoutException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x10;
						aste.printStackTrace();
					} catch(DrmDateCheckException ddce) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received DrmDateCheckException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// current date is either before the start date, or after the expire date
						installFailed = true;
						errorMask |= 0x20;
						ddce.printStackTrace();
					} catch(GetInfoTimeoutException gite) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received GetInfoTimeoutException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x80;
						gite.printStackTrace();
					} catch(InstallErrorException iee) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received InstallErrorException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x100;
						iee.printStackTrace();
					} catch(InstallTimeOutException ite) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received InstallTimeOutException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x100;
						ite.printStackTrace();
					} catch(JarNotFoundException jnfe) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received JarNotFoundException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// the jar file could not be found
						installFailed = true;
						errorMask |= 0x400;
						jnfe.printStackTrace();
					} catch(JarNotSignedException jnse) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received JarNotSignedException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// the jar file was not signed!
						installFailed = true;
						errorMask |= 0x800;
						jnse.printStackTrace();
					} catch(StopRequestTimeoutException srte) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received StopRequestTimeoutException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x1000;
						srte.printStackTrace();
					} catch(XletPackageException xpe) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received XletPackageException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x2000;
						xpe.printStackTrace();
					} catch(XletUnstoppableException xue) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received XletUnstoppableException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						installFailed = true;
						errorMask |= 0x4000;
						xue.printStackTrace();
					} catch(IconFileExtractionException ifee) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeApp - error - " + actionDesc + " - received IconFileExtractionException on - for contentId [" + contentId + "] - appId [" + appId + "]");
						// could not retrieve the icon file for this jar
						installFailed = true;
						errorMask |= 0x100;
						ifee.printStackTrace();
					} catch(AppManagerException ame) {
						_logger.log(SharedConstants.LOGERR, "installOrUpgradeFile - error - " + actionDesc + " - received AppManagerException for appId [" + appId + "]");
						// this is a catch-all from the app manager that should only be caught if none of the above are available
						installFailed = true;
						errorMask |= 0x100;
						ame.printStackTrace();
						processExceptionMessage = ame.getMessage();
					}
				} else {
					_logger.log(SharedConstants.LOGERR, "installOrUpgradeFile - unable to process " + actionDesc + " - for contentId [" + contentId + "] - appId [" + appId + "]");
					didInstall = false;
					installFailed = true;
					errorMask |= 0x100;
				}
			} catch (JSONException je) {
				_logger.log(SharedConstants.LOGERR, "installOrUpgradeFile - unable to process " + actionDesc + " - grantItem was null or invalid");
				installFailed = true;
				errorMask |= 0x100;
			}
			// State selection: mask 0 gives 3 if current, 6 for action 2, otherwise 4; a nonzero
			// mask gives 7 for action 2, otherwise 5. Example: action 2 failing with
			// JarNotSignedException gives mask 0x800 and state 7; an active app on action 0 gives
			// 0x4000 and state 5.
			if(errorMask == 0){
				if(isCurrent) {
					state = 3;
				}else{
					if(action == 2){
						// must be an upgrade
						state = 6;
					}else{
						// must have just been an install then
						state = 4;
					}
				}
			} else {
				if(action == 2){
					// must be a failed upgrade
					state = 7;
				}else{
					// must have just been a failed install
					state = 5;
				}
			}
			// For this app, every outcome including failures skips the notification here; only the
			// early state-6 message in the upgrade path is sent.
			if(isSelf){
				_logger.log(SharedConstants.LOGLVL, "installOrUpgradeFile - DEFER sendAppNotifications because of self-upgrade - for contentId [" + contentId + "] - appId [" + appId + "] - state [" + MTSApplicationDeviceStatusManager.getStatus(state) + "] - reasonMask [" + errorMask + "]");
			}else{
				_logger.log(SharedConstants.LOGLVL, "installOrUpgradeFile - before sendAppNotifications - for contentId [" + contentId + "] - appId [" + appId + "] - state [" + MTSApplicationDeviceStatusManager.getStatus(state) + "] - reasonMask [" + errorMask + "]");
				DrmManager.sendAppNotifications(contentId, appId, state, errorMask);
			}
		}
		// if there was a critical failure, then we want to pass this back up to eventually shut down this sync cycle
		if(processExceptionMessage != null){
			// Thrown after the notification so the server still learns this app's state before
			// processPendingItems ends the run.
			throw new DrmProcessException(processExceptionMessage);
		}
		return didInstall;
	}
	
	/**
	 * Unlike installOrUpgradeApp, this always sends one notification, even for a null grant
	 * (contentId -1, appId "unknown"). It sends state 8 when errorMask is 0 and 9 otherwise. It
	 * returns true only when AppManager.uninstallApp completed.
	 */
	public static boolean uninstallApp(JSONGrantItem grantItem) throws DrmProcessException {
		boolean didUninstall = false;
		int state = -1;
		long errorMask = 0;
		String processExceptionMessage = null;
		String newAppId = null;
		JSONAppIdentifierItem jsonAppIdentifier = null;
		long contentId = -1;
		String appId = "unknown";
		if(grantItem != null){
			try {
				contentId = grantItem.getContentId();
				appId = grantItem.getAppIdentifier();
				// An empty or null id is reported as a failure with 0x100 without asking the
				// AppManager.
				if(appId != null && appId.length() > 0){
					boolean isInstalled = AppInfoManager.isAppInstalled(appId);
					boolean isSelf = appId.equalsIgnoreCase(DrmManager.getSelfAppId());
					// This app is never uninstalled here, and an app that is not installed is not
					// touched; both leave errorMask 0, so they are reported as state 8 while
					// returning false.
					if(isInstalled && isSelf == false){
						_logger.log(SharedConstants.LOGINFO, "uninstallApp - before AppManager.uninstallApp() - for appId [" + appId + "]");
						// Same active-app check as the install paths: a launcher mask of 0 and an
						// id without the fixed id string lead to a queryAppIds call, and a
						// description containing "Running" or "Paused" blocks the uninstall with
						// 0x4000.
						if(grantItem.getAppLauncherMask() == 0 && !appId.contains("A7A4B215-9B5A-7DAA-457C-15545178E72F"))
						{
							try{
								// A failed query is only logged; newAppId stays null, and the
								// uninstall proceeds.
								newAppId = AppManager.getInstance().queryAppIds(appId);
						    }catch(AppManagerException appError){
								_logger.log(SharedConstants.LOGLVL, "uninstallApp- appID: " + appId+"app manager Exception");
						    }
							_logger.log(SharedConstants.LOGLVL, "uninstallApp - Description of the newAppId: " + newAppId);
							if(newAppId != null && (newAppId.contains("Running") || newAppId.contains("Paused")) )
							{
								didUninstall = false;
								errorMask |= 0x4000;
								_logger.log(SharedConstants.LOGLVL, "installOrUpgradeApp - appID: " + appId +" is active and cannot be installed now");
							}
							else
							{
								AppManager.getInstance().uninstallApp(appId);
								_logger.log(SharedConstants.LOGINFO, "uninstallApp - after AppManager.uninstallApp() - SUCCESS - for appId [" + appId + "]");
								didUninstall = true;
								errorMask = 0;
								_logger.log(SharedConstants.LOGINFO, "uninstallApp - uninstall - preparing to send status update to MTS - for appId [" + appId + "]");
							}
						}
						else
						{
							AppManager.getInstance().uninstallApp(appId);
							_logger.log(SharedConstants.LOGINFO, "uninstallApp - after AppManager.uninstallApp() - SUCCESS - for appId [" + appId + "]");
							didUninstall = true;
							errorMask = 0;
							_logger.log(SharedConstants.LOGINFO, "uninstallApp - uninstall - preparing to send status update to MTS - for appId [" + appId + "]");
						}
					}
					else
					{
						// report success if the app is already uninstalled
						didUninstall = false;
						if(isSelf){
							_logger.log(SharedConstants.LOGINFO, "uninstallApp - DRMSync does not uninstall itself and should not be trying - this means the new payload doesn't inlcude DRMSync");
						}else if(!isInstalled){
							_logger.log(SharedConstants.LOGINFO, "uninstallApp - app was NOT uninstalled because it wasn't installed in the first place");
						}
					}
				} else {
					errorMask |= 0x100;
					_logger.log(SharedConstants.LOGERR, "uninstallApp - error - appId was null or invalid");
				}
			}catch(AmsBusyException abe){
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received AmsBusyException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x8000;
				abe.printStackTrace();
				processExceptionMessage = abe.getMessage();
			} catch(NoWriteAccessException nwae) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received NoWriteAccessException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x2;
				nwae.printStackTrace();
			} catch(DrmVinException dve) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received DrmVinException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x40;
				dve.printStackTrace();
				processExceptionMessage = dve.getMessage();
			} catch(StopRequestTimeoutException srte) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received StopRequestTimeoutException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x1000;
				srte.printStackTrace();
			} catch(UninstallErrorException uee) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received UninstallErrorException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x100;
				uee.printStackTrace();
			} catch(UninstallTimeoutException ute) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received UninstallTimeoutException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x100;
				ute.printStackTrace();
			} catch(XletUnstoppableException xue) {
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - received XletUnstoppableException - for contentId [" + contentId + "] - appId [" + appId + "]");
				didUninstall = false;
				errorMask |= 0x4000;
				xue.printStackTrace();
			} catch(AppManagerException ame) {
				// this is a catch-all from the app manager that should only be caught if none of the above are available
				_logger.log(SharedConstants.LOGERR, "uninstallApp - error - uninstall - for appId [" + appId + "] - AppManager exception");
				didUninstall = false;
				errorMask |= 0x100;
				ame.printStackTrace();
				processExceptionMessage = ame.getMessage();
			}catch(JSONException je){
				_logger.log(SharedConstants.LOGERR, "uninstallApp - unable to process uninstall - grantItem was null or invalid");
				didUninstall = false;
				errorMask |= 0x100;
			}
		} else {
			// A null grant still falls through to the notification below, with state 9 and mask
			// 0x100.
			errorMask |= 0x100;
			_logger.log(SharedConstants.LOGERR, "uninstallApp - error - grantItem was null or invalid");
		}
		
		// Notify the server of our new uninstall state
		if(errorMask == 0){
			// success
			state = 8;
		}else{
			// failed to uninstall
			state = 9;
		}

		_logger.log(SharedConstants.LOGINFO, "uninstallApp - before sendAppNotifications - for contentId [" + contentId + "] - appId [" + appId + "] - errorMask [" + errorMask + "] - state [" + state + "_" + MTSApplicationDeviceStatusManager.getStatus(state) + "] - reasonMask [" + errorMask + "]");
		// Sent before any exception is thrown, so the server learns the uninstall result even when
		// the run is then ended.
		DrmManager.sendAppNotifications(contentId, appId, state, errorMask);

		// if there was a critical failure, then we want to pass this back up to eventually shut down this sync cycle
		if(processExceptionMessage != null){
			throw new DrmProcessException(processExceptionMessage);
		}
		return didUninstall;
	}
	
	/**
	 * Unsynchronized read; notifyListener uses it for logging only.
	 */
	public static boolean isWaiting(){
		return _isWaiting;
	}

	public static void setWaiting(boolean waiting){
		_isWaiting = waiting;
	}
	
	public static boolean isRunning(){
		return _isRunning;
	}
	
	/**
	 * Written under the queue monitor so the change cannot land in the middle of a
	 * processPendingItems walk, which holds the same monitor.
	 */
	public static void setProcessing(boolean processing){
		_logger.log(SharedConstants.LOGINFO, "setProcessing() - current processing value [" + _isProcessing + "] - new processing value [" + processing + "]");
		synchronized(_pendingRequests){
			_isProcessing = processing;
		}
	}
	
	public static boolean isProcessing(){
		return _isProcessing;
	}
	
	/**
	 * Synchronized on the queue for the same reason as setProcessing; the getter below reads
	 * without locking.
	 */
	public static void setHasNotifiedComplete(boolean hasNotified){
		synchronized(_pendingRequests){
			_hasNotifiedComplete = hasNotified;
		}	
	}
	
	public static boolean hasNotifiedComplete(){
		return _hasNotifiedComplete;
	}
	
	/**
	 * The log line describes both codes with DrmManager.getProcessingStateDesc, but this class
	 * maps them with getProcessTypeDesc.
	 */
	public static void setProcessType(int processType){
		_logger.log(SharedConstants.LOGLVL, "setProcessType() - current process type [" + DrmManager.getProcessingStateDesc(_processType) + "] - new process type [" + DrmManager.getProcessingStateDesc(processType) + "]");
		_processType = processType;
	}
	
	public static int getProcessType(){
		return _processType;
	}
	
	/**
	 * Groups state codes into a family: 20 to 22 give "uninstall", 30 to 34 give "install", and
	 * anything else, including the reset value -1, gives "unknown".
	 */
	public static String getProcessTypeDesc(int processType){
		String desc = "unknown";
		switch(processType){
		case 20:
		case 21:
		case 22:
			desc = "uninstall";
			break;
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			desc = "install";
			break;
		}

		return desc;
	}
	
	/**
	 * Wraps the grant in an InstallItem; the item is queued only if it yields a non-null app
	 * identifier.
	 */
	public static void add(int action, JSONGrantItem grantItem){
		InstallItem item = new InstallItem(action, grantItem);
		InstallManager.add(item);
	}

	/**
	 * Builds an item from a content id and app id alone; whether it then has a grant depends on
	 * InstallItem, and processPendingItems skips items without one.
	 */
	public static void add(int action, long contentId, String appId){
		InstallItem item = new InstallItem(action, contentId, appId);
		InstallManager.add(item);
	}
	
	/**
	 * Items whose getAppIdentifier() returns null are logged and dropped, so the queue never holds
	 * them; a null item is ignored silently.
	 */
	public static void add(InstallItem installItem) {
		if(installItem != null){
			String actionDesc = installItem.getActionDesc();
			synchronized(_pendingRequests)
	    	{
				String appId = installItem.getAppIdentifier();
				if(appId != null){
					_pendingRequests.add(installItem);
					_logger.log(SharedConstants.LOGLVL, "add() - added " + actionDesc + " item to pending list for appId [" + appId + "] - new size [" + _pendingRequests.size() + "]" );
				} else {
					_logger.log(SharedConstants.LOGLVL, "add() error - failed to add " + actionDesc + " item to pending list - appId or grantItem was invalid");
				}
	    	}
		}
	}
	
	/**
	 * Reads without removing; an out-of-range index, negative or past the end, returns null
	 * through the caught IndexOutOfBoundsException instead of throwing.
	 */
	public static InstallItem get(int idx){
		synchronized(_pendingRequests){
			try{
				InstallItem installItem = _pendingRequests.get(idx);
				if(installItem != null){
					_logger.log(SharedConstants.LOGLVL, "get(" + idx + ") - getting " +  installItem.getActionDesc() + " item from pending list - size after [" + _pendingRequests.size() + "]" );
				}else{
					_logger.log(SharedConstants.LOGLVL, "get(" + idx + ") - error getting item from pending list - installItem was null - size after [" + _pendingRequests.size() + "]" );
				}
				return installItem;
			}catch (IndexOutOfBoundsException ioobe){
				return null;
			}
		}
	}
	
	public static InstallItem remove(int idx){
		synchronized(_pendingRequests){
			InstallItem installItem = null;
			int sz = _pendingRequests.size();
			// Bounds are checked up front, so an out-of-range index returns null without touching
			// the queue.
			if(_pendingRequests != null && sz > 0 && idx >= 0 && idx < sz){ 
				installItem = _pendingRequests.remove(idx);
				if(installItem != null){
					_logger.log(SharedConstants.LOGINFO, "poll() - polling first " +  installItem.getActionDesc() + " item from pending list - size after poll [" + _pendingRequests.size() + "]" );
				}else{
					_logger.log(SharedConstants.LOGERR, "poll() - error getting first item from pending list - installItem was null - size after poll [" + _pendingRequests.size() + "]" );
				}
			}
			return installItem;
		}
	}
	
	/**
	 * Removes and returns the oldest request, or null when the queue is empty.
	 */
	public static InstallItem poll(){
		synchronized(_pendingRequests){
			InstallItem installItem = null;
			if(_pendingRequests != null && _pendingRequests.size() > 0){
				installItem = _pendingRequests.removeFirst();
				if(installItem != null){
					_logger.log(SharedConstants.LOGINFO, "poll() - polling first " +  installItem.getActionDesc() + " item from pending list - size after poll [" + _pendingRequests.size() + "]" );
				}else{
					_logger.log(SharedConstants.LOGERR, "poll() - error getting first item from pending list - installItem was null - size after poll [" + _pendingRequests.size() + "]" );
				}
			}
			return installItem;
		}
	}
	
	/**
	 * Used by processPendingItems after a failed run so the rest of that run's requests are
	 * discarded rather than kept for the next pass.
	 */
	public static void flush(){
		_logger.log(SharedConstants.LOGINFO, "flush() - flush requested - pending request queue will be emptied.");
		synchronized(_pendingRequests)
    	{
			_pendingRequests.clear();
    	}
	}
	
	public static int size(){
		synchronized(_pendingRequests)
    	{
			return _pendingRequests.size();
    	}
	}
	
	/**
	 * True when nothing is left in the queue, based on a locked size() read.
	 */
	public static boolean isComplete(){
		if(size() <= 0){
			return true;
		} 
		return false;
	}
	
	/**
	 * Sends statusCode once when the queue is empty; further calls are suppressed until the flag
	 * is cleared, for example when processPendingItems starts a new item. Without a callback the
	 * flag is reset to false, so a later call can still notify once one exists.
	 */
	public static void notifyIfComplete(int statusCode){
		if(isComplete()){
			if(getDrmCallback() != null){
				if(!hasNotifiedComplete()){
					setHasNotifiedComplete(true);
					_logger.log(SharedConstants.LOGINFO, "notifyIfComplete() - No more pending requests for content stream - notify DrmManager main thread");
					_drmCallback.updateProcessingState(statusCode);
				}
			}else{
				setHasNotifiedComplete(false);
				_logger.log(SharedConstants.LOGERR, "notifyIfComplete() - error - No callback object found for DrmManager main thread");
			}
		}
	}


}
