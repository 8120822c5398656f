/*
 * Stand-in for the telematics client's platform wrappers (not the real library): a location provider for the given criteria.
 */
package com.valmelia.konawrappers;

import com.valmelia.sdp.interfaces.AqLocationProvider;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationException;

public class AqLocationProviderImpl implements AqLocationProvider {
	private final Criteria criteria;

	public AqLocationProviderImpl(Criteria criteria) throws LocationException {
		this.criteria = criteria;
	}
}
