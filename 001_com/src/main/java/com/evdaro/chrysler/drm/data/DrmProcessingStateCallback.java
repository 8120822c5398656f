package com.evdaro.chrysler.drm.data;

/**
 * Receives a processing-state update as a single int named location.
 */
public interface DrmProcessingStateCallback
{	
	public void updateProcessingState(int location);

}
