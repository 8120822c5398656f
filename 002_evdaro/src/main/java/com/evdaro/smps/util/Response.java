/*
 * Holds a list of update entries together with ttl and retry settings.
 */
package com.evdaro.smps.util;

import java.util.List;

public class Response {
	private static final String TAG = "SprintUpdater";
	public List<Entry> entries;
	public int ttl;

	public int retryInterval;
	public int maxRetryCount;
}
