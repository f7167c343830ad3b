// Stand-in for the maker's Android utility library: rounding and number text.
package cn.com.shdb.android.util;

import java.util.Locale;

public class NumberUtils {
	/** Rounded half up to one decimal. */
	public static float getRoundDefPointOne(double value) {
		return Math.round(value * 10) / 10f;
	}

	/** One decimal, e.g. "12.3". */
	public static String getRoundDefStr1(double value) {
		return String.format(Locale.US, "%.1f", value);
	}

	/** Two decimals, e.g. "12.34". */
	public static String getRoundDefStr2(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** Default rounding: two decimals. */
	public static String getRoundDefStr(double value) {
		return getRoundDefStr2(value);
	}

	/** The whole number in the text, 0 when there is none. */
	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
