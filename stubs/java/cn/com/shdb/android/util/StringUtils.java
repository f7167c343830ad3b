// Stand-in for the maker's Android utility library: string checks.
package cn.com.shdb.android.util;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Blank, or the text "null" (as a null value often arrives from JSON or String.valueOf). */
	public static boolean isEmptyOrNull(String str) {
		return isBlank(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** The object's text, "" for null. */
	public static String valueOf(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}
}
