/* Stand-in for ShareSDK (sign-in and share service): a platform's stored sign-in (user id, token). */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return prefs.getString("userId", "");
	}

	public String getToken() {
		return prefs.getString("token", "");
	}

	void save(String userId, String token) {
		prefs.edit().putString("userId", userId).putString("token", token).commit();
	}
}
