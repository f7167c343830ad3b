// Stand-in for the maker's Android utility library: logging with a level filter.
package cn.com.shdb.android.util;

import android.util.Log;

public class LogUtils {
	private static int level = Log.VERBOSE;

	/** Messages below this android.util.Log level are dropped. */
	public static void setLogLevel(int logLevel) {
		level = logLevel;
	}

	public static void v(String tag, String msg) {
		if (level <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (level <= Log.INFO) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg), tr);
	}
}
