package com.evdaro.chrysler.storefront.data;

import com.evdaro.chrysler.storefront.gui.Messages;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Represents a JSON price point object.
 * 
 */
public class JSONPricePoint {
	/**
	 * Period and frequency values are compared ignoring case, so "months" matches PERIOD_MONTHS.
	 */
	public static String PERIOD_UNLIMITED = "UNLIMITED";
	public static String PERIOD_YEARS = "YEARS";
	public static String PERIOD_MONTHS = "MONTHS";
	public static String PERIOD_WEEKS = "WEEKS";
	public static String PERIOD_DAYS = "DAYS";
	public static String PERIOD_HOURS = "HOURS";

	public static String FREQUENCY_ONE_TIME = "ONE_TIME";
	public static String FREQUENCY_RECURRING = "RECURRING";

	protected JSONObject _obj;

	public String toString() {
		return _obj.toString();
	}

	public JSONPricePoint(JSONObject obj) {
		_obj = obj;
	}

	/**
	 * @return Returns true if the price point has an unlimited period.
	 */
	public boolean isUnlimited() throws JSONException {
		// Throws JSONException when "duration" or its "timeUnit" is missing.
		return getPeriodUnits().compareToIgnoreCase(PERIOD_UNLIMITED) == 0;
	}

	/**
	 * @return Returns the units of period length, e.g. DAYS, MONTHS.
	 */
	public String getPeriodUnits() throws JSONException {
		JSONObject period = _obj.getJSONObject("duration");
		return period.getString("timeUnit");
	}

	/**
	 * @return Returns the length of the period, e.g. 1, 10, 100.
	 */
	public int getPeriodLength() throws JSONException {
		JSONObject period = _obj.getJSONObject("duration");
		return period.getInt("length");
	}

	/**
	 * @return Returns the price.
	 */
	public float getPrice() throws JSONException {
		JSONObject price = _obj.getJSONObject("price");
		// The amount arrives as a string. A non-numeric value throws NumberFormatException, not
		// JSONException.
		return Float.parseFloat(price.getString("amount"));
	}

	/**
	 * @return Returns the currency units, e.g. US_Dollars
	 */
	public String getCurrency() throws JSONException {
		JSONObject price = _obj.getJSONObject("price");
		return price.getString("currencyType");
	}

	/**
	 * @return Returns the numeric position, e.g. 1 is first position.
	 */
	public int getPosition() throws JSONException {
		return _obj.getInt("position");
	}

	/**
	 * @return Returns string representing the frequency, either "one time" or
	 *         "recurring"
	 */
	public String getFrequency() throws JSONException {
		return _obj.getString("frequency");
	}

	/**
	 * @return Returns true if the payment option is one time.
	 */
	public boolean isOneTime() throws JSONException {
		return getFrequency().compareToIgnoreCase(FREQUENCY_ONE_TIME) == 0;
	}

	/**
	 * @return Returns true if the payment option is recurring.
	 */
	public boolean isRecurring() throws JSONException {
		return getFrequency().compareToIgnoreCase(FREQUENCY_RECURRING) == 0;
	}

	/**
	 * @return Returns the period length in the terms (one time: "DURATION"
	 *         recurring: "PER MONTH" etc)).
	 */
	public String getDurationString() throws JSONException {
		return getDurationString(false);
	}

	/**
	 * @return Returns the period length in a format usable in a string
	 *         (one-time: "DURATION" recurring: "month").
	 */
	public String getDurationString(boolean val) throws JSONException {
		// With val true there is no PER prefix and the unit is lowercase. For a recurring 3 MONTHS
		// price, false gives PER text + "3 " + MONTHS text, and true gives "3 " + lowercase MONTHS
		// text. A length of 1 or -1 adds no number.
		String ret = ""; //$NON-NLS-1$
		if (isRecurring()) {
			if (!val)
				ret = Messages.getString("JSONPricePoint.PER"); //$NON-NLS-1$
			if (getPeriodLength() > 1)
				ret += getPeriodLength() + " "; //$NON-NLS-1$
			else if (getPeriodLength() == -1) {
				ret += ""; //$NON-NLS-1$
			}
			String unitString = getUnitsString(val);
			if (val) // for "recurring" value, we don't show the unit string
				// upper case
				ret += unitString.toLowerCase();
			else
				ret += unitString;
		} else {
			// A one-time price of length -1 gives an empty string. Otherwise it is FOR text +
			// length + unit, e.g. FOR text + "7 " + DAYS text, with the unit always in the val
			// false form.
			if (getPeriodLength() != -1) {
				ret = Messages.getString("JSONPricePoint.FOR"); //$NON-NLS-1$
				ret += getPeriodLength() + " "; //$NON-NLS-1$
				ret += getUnitsString();
			} else
				ret += "";
		}
		return ret;
	}

	public String getUnitsString() throws JSONException {
		return getUnitsString(false);
	}

	/**
	 * Plural text only for a length above 1; 1, 0 and -1 take the singular. val matters only for
	 * MONTHS of length 1, choosing MONTHLY over MONTH. Any other unit, UNLIMITED included, gives
	 * the UNKNOWN text.
	 */
	public String getUnitsString(boolean val) throws JSONException {
		String ret;
		if (getPeriodUnits().compareToIgnoreCase(PERIOD_YEARS) == 0) {
			if (getPeriodLength() > 1)
				ret = Messages.getString("JSONPricePoint.YEARS"); //$NON-NLS-1$
			else
				ret = Messages.getString("JSONPricePoint.YEAR"); //$NON-NLS-1$
		} else if (getPeriodUnits().compareToIgnoreCase(PERIOD_MONTHS) == 0) {
			if (getPeriodLength() > 1) {
				ret = Messages.getString("JSONPricePoint.MONTHS"); //$NON-NLS-1$
			} else {
				if (val) {
					ret = Messages.getString("JSONPricePoint.MONTHLY"); //$NON-NLS-1$
				} else {
					ret = Messages.getString("JSONPricePoint.MONTH"); //$NON-NLS-1$
				}
			}
		} else if (getPeriodUnits().compareToIgnoreCase(PERIOD_WEEKS) == 0) {
			if (getPeriodLength() > 1)
				ret = Messages.getString("JSONPricePoint.WEEKS"); //$NON-NLS-1$
			else
				ret = Messages.getString("JSONPricePoint.WEEK"); //$NON-NLS-1$
		} else if (getPeriodUnits().compareToIgnoreCase(PERIOD_DAYS) == 0) {
			if (getPeriodLength() > 1)
				ret = Messages.getString("JSONPricePoint.DAYS"); //$NON-NLS-1$
			else
				ret = Messages.getString("JSONPricePoint.DAY"); //$NON-NLS-1$
		} else if (getPeriodUnits().compareToIgnoreCase(PERIOD_HOURS) == 0) {
			if (getPeriodLength() > 1)
				ret = Messages.getString("JSONPricePoint.HOURS"); //$NON-NLS-1$
			else
				ret = Messages.getString("JSONPricePoint.HOUR"); //$NON-NLS-1$
		} else
			ret = Messages.getString("JSONPricePoint.UNKNOWN"); //$NON-NLS-1$
		return ret;
	}
}
