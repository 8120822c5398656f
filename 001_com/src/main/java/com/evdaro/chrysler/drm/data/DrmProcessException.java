package com.evdaro.chrysler.drm.data;

/**
 * Thrown when a step of the DRM sync cycle fails and the cycle must end.
 */
public class DrmProcessException extends Exception {

	public DrmProcessException(String message) {
		super(message);
	}
}
