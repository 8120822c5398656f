/*
 * Adds the storefront headers to every request that extends it. After the parent's headers, it
 * sets the VIN, the account id when there is one, and Basic authorization built from the VIN and
 * MEID. It then sets the locale, the app identifier and the app version.
 */
package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.xlet.StorefrontXlet;
import com.sun.lwuit.Dialog;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Base class for all the requests that need a uconnect id.
 */
public class StorefrontBaseRequest extends MTSBaseRequest {

	public StorefrontBaseRequest(Dialog dlg, String name) {
		super(dlg, name);
	}

	public void addHeaders(HttpRequestBase httpRequest) {
		super.addHeaders(httpRequest);

		// setHeader replaces any header of the same name. Subclasses that call super.addHeaders
		// first, such as the terms request, can still override these headers.
		httpRequest.setHeader("x-vin", DataManager.getVin());
		logDebug("Setting vin header to " + DataManager.getVin());

		// An empty id leaves the x-account-dn header out rather than sending it blank. A null id
		// would throw here.
		if (DataManager.getUConnectId().length() > 0) {
			httpRequest.setHeader("x-account-dn", DataManager.getUConnectId());
			logDebug("Setting account-dn header to " + DataManager.getUConnectId());
		} else
			logDebug("skipping account-dn header");

		httpRequest.setHeader("Authorization", "Basic " + MTSManager.getAuthToken(DataManager.getVin(), DataManager.getMeid()));
		httpRequest.setHeader("x-locale-id", HuCommon.getLocale());
		logDebug("Setting locale-id header to " + HuCommon.getLocale());
		httpRequest.setHeader("x-app-identifier", StorefrontXlet.AppId);
		httpRequest.setHeader("x-app-version", DataManager.getSoftwareVersion());
	}
}
