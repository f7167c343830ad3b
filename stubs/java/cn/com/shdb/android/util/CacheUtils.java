// Stand-in for the maker's Android utility library: size and clearing of the app's cache folders.
package cn.com.shdb.android.util;

import java.io.File;
import java.util.Locale;

import android.content.Context;

public class CacheUtils {
	private static File[] cacheDirs(Context context) {
		return new File[] { context.getCacheDir(), context.getExternalCacheDir() };
	}

	/** e.g. "0KB", "12.50KB", "3.20MB". */
	public static String getTotalCacheSize(Context context) {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			size += sizeOf(dir);
		}
		double kb = size / 1024d;
		if (kb < 1) {
			return "0KB";
		}
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}

	/** Deletes everything in the cache folders. */
	public static void clearAllCache(Context context) {
		for (File dir : cacheDirs(context)) {
			File[] children = dir == null ? null : dir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
