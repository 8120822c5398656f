package com.evdaro.chrysler.drm.communications;

import java.io.File;

/**
 * Callback mechanism to enable the class that initiated the grant payload fetch
 * to be notified that the download request has been completed and processed.
 * The file object may be null or invalid (verify by checking existence and
 * size) if the download failed.
 */
public interface MTSGrantPayloadRequestCallback {
	public void updateGrantPayloadCallback(String vin, File drmJarFile, int responseCode);
}
