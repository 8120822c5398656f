package com.evdaro.util;

public class U {

	/*
	 * Luhn checksum: from the last digit backwards, every second digit is
	 * doubled (digits of a two-digit product are summed); the total must be
	 * a multiple of 10.
	 */
	public static boolean isCreditCard(String st) {
		// Over 19 characters fails; a non-digit makes parseInt throw NumberFormatException; an
		// empty string passes.
		if (st.length() > 19) {
			return false;
		}
		int sum = 0;
		int mul = 1;
		int l = st.length();
		for (int i = 0; i < l; i++) {
			String digit = st.substring(l - i - 1, l - i);
			int tproduct = Integer.parseInt(digit, 10) * mul;
			if (tproduct >= 10) {
				// A doubled digit is at most 18, so its digit sum is (product % 10) + 1; 14 gives
				// 5.
				sum += (tproduct %10) + 1;
			} else {
				sum += tproduct;
			}
			if (mul == 1) {
				mul++;
			} else {
				mul--;
			}
		}
		if ((sum % 10) == 0) {
			return true;
		}
		return false;
	}
}
