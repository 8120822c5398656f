/*
 * Stand-in for the telematics client's platform wrappers (not the real library): a named record store.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqRecordStore;

public class AqRecordStoreImpl implements AqRecordStore {
	private final String name;

	public AqRecordStoreImpl(String name) {
		this.name = name;
	}
}
