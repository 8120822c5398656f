package com.evdaro.chrysler.drm.sdp;

import com.valmelia.sdp.common.SDPClientException;

/**
 * Thrown when an operation needs the SDPClient reference but it is not valid.
 */
public class SDPClientReferenceInvalidException extends SDPClientException {	
	  /**
	   * Fixed value keeps the serialized form stable across edits to this class.
	   */
	  private static final long serialVersionUID = -4891928495575258177L;

	  /**
	   * A subclass of SDPClientException, so handlers of that type catch it too.
	   */
	  public SDPClientReferenceInvalidException(String message) {
	    super(message);
	  }
}  // class SDPClientReferenceInvalidException
