/*
 * Reports a finished content stream download's file and HTTP response code.
 */
package com.evdaro.chrysler.drm.communications;

import java.io.File;

public interface MTSContentStreamRequestCallback
{
  public void updateContentStreamCallback(long contentId, String appIdentifier, File jarFile, int responseCode);
}
