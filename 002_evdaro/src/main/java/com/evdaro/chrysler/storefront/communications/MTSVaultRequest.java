package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONVault;
import com.sun.lwuit.Dialog;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Retrieve the vault info from the server and return it.
 */
public class MTSVaultRequest extends StorefrontBaseRequest implements Runnable {
	protected static Logger _logger = null;
	/**
	 * May be null; it is then skipped after an update.
	 */
	private VaultRequestCallback _callback = null;
	
	/**
	 * Constructor.
	 * @param callback Notified when the vault is updated, may be null.
	 */
	public MTSVaultRequest(VaultRequestCallback callback, Dialog dlg) {
		super(dlg, "MTSVaultRequest");
		_callback = callback;
		// Shared by every instance; the first constructor call creates it.
		if(_logger == null) {
			Log.getInstance();
			_logger = Log.createLogger(this.getRequestName());
		}
	}
	
	/**
	 * No callback: the new vault is only stored in DataManager.
	 */
	public MTSVaultRequest(Dialog dlg) {
		this(null, dlg);
	}


	/**
	 * get the logger for this request.
	 * @return a Logger for this request.
	 */
	public Logger getLogger() {
		return _logger;
	}


	public void run() {
		super.run();
	}

	public void processJSONObject(JSONObject respObj) throws JSONException {
		// A null body, or one with an "exception" key, counts as failure: the stored vault stays
		// as it was and the callback is not called.
		if((respObj != null) && !respObj.has("exception")) { 
			DataManager.setVault(new JSONVault(respObj));
			
			//let the host know we've updated the data
			if(_callback != null) {
				// Called only after setVault, so the callback sees the new vault.
				_callback.updateVault();
			}
		}
		else {
			_logger.debug("Vault FAILED!. Resulted in Exception.");
		}
	}

	/**
	 * @see MTSBaseRequest.getURL
	 */
	public String getURL() {
		return MTSManager.getBaseDrmAddress() + "/vault";
	}
}
