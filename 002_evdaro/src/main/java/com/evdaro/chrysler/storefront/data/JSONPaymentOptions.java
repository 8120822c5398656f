package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON payment options object.
 * 
 */
public class JSONPaymentOptions {
	/**
	 * Set once when the class loads. Log.getInstance() is called before createLogger; keep that
	 * order.
	 */
	private static Logger _logger = null;
	static {
		Log.getInstance();
		_logger = Log.createLogger("JSONPaymentOptions"); //$NON-NLS-1$

	}

	JSONObject _obj;

	/**
	 * Constructor
	 */
	public JSONPaymentOptions(JSONObject o) {
		_obj = o;
	}

	/**
	 * Returns the instance as a JSON string.
	 */
	public String toString() {
		return _obj.toString();
	}

	/**
	 * @return Returns the options array.
	 */
	public JSONArray getOptions() throws JSONException {
		if (_obj.isNull("options"))
			return null;
		return _obj.getJSONArray("options");
	}

	/**
	 * @return Returns the number of options.
	 */
	public int getNumOptions() throws JSONException {
		if (getOptions() == null)
			return 0;
		return getOptions().length();
	}

	/**
	 * @return Returns the option name at the given index.
	 */
	public String getOptionName(int index) throws JSONException {
		// Throws NullPointerException when "options" is absent or null, because getOptions returns
		// null. Check getNumOptions first.
		return getOptions().getJSONObject(index).getString("name");
	}

	/**
	 * @return Returns true if the option at the given index is the default
	 *         payment option.
	 */
	public boolean isOptionDefault(int index) throws JSONException {
		return getOptions().getJSONObject(index).getBoolean("defaultPayment");
	}

	/**
	 * Returns a string representing the default option. If no default is found,
	 * a string indicating that result is returned.
	 */
	public String getDefaultOption() {
		try {
			// The first option with defaultPayment true wins. A missing flag or bad entry ends the
			// search, is logged and falls through to the no-default text.
			for (int i = 0; i < getNumOptions(); i++) {
				if (isOptionDefault(i))
					return getOptionName(i);
			}
		} catch (JSONException e) {
			_logger.error("JSONException", e);
		}
		return Messages.getString("JSONPaymentOptions.NO_DEFAULT"); //$NON-NLS-1$
	}
}
