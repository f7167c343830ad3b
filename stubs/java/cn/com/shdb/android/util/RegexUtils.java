// Stand-in for the maker's Android utility library: string and input-format checks.
package cn.com.shdb.android.util;

import java.util.regex.Pattern;

public class RegexUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
	/** 6 to 15 printable ASCII characters, no spaces. */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,15}$");

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isEmptyOrNull(String str) {
		return StringUtils.isEmptyOrNull(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	public static String nullStrToEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String valueOf(Object obj) {
		return StringUtils.valueOf(obj);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** An account name: a mobile number or an e-mail address. */
	public static boolean isNumAndCode(String str) {
		return str != null && (MOBILE.matcher(str.trim()).matches() || isEmail(str));
	}

	/** Digits only that are no mobile number (the account screens refuse these after isNumAndCode). */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str.trim()).matches() && !isMobile(str);
	}

	public static boolean isPassword(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}
}
