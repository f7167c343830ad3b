// Stand-in for the maker's Android utility library: the app's settings in one
// SharedPreferences file. Values are kept as text, so a value saved as one type reads back as another.
package cn.com.shdb.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	public static final String FILE_NAME = "shdb_preferences";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Saves any value as its text; null removes the key. */
	public static void save(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** The saved text, "" when unset. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** The saved number, 0 when unset. */
	public static int getInteger(Context context, String key) {
		String value = getString(context, key);
		return value.length() == 0 ? 0 : (int) Double.parseDouble(value);
	}

	public static long getLong(Context context, String key) {
		String value = getString(context, key);
		return value.length() == 0 ? 0L : (long) Double.parseDouble(value);
	}

	public static float getFloat(Context context, String key) {
		String value = getString(context, key);
		return value.length() == 0 ? 0f : Float.parseFloat(value);
	}

	public static boolean getBoolean(Context context, String key) {
		return Boolean.parseBoolean(getString(context, key));
	}

	/** Clears every saved value. */
	public static void removeFile(Context context) {
		prefs(context).edit().clear().commit();
	}
}
