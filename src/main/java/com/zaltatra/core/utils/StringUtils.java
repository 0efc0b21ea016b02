package com.zaltatra.core.utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A serial number in groups of four characters, e.g. "1234 5678 9".
	 */
	public static String formatSn(String sn) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sn.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(sn.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * A price in fen shown in yuan with two decimals, e.g. 1250 gives "12.50".
	 */
	public static String formatPrice(int price) {
		return String.format(Locale.US, "%.2f", price / 100.0);
	}
}
