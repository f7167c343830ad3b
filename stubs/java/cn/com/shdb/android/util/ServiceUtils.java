// Stand-in for the maker's Android utility library: whether a service is running.
package cn.com.shdb.android.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {
	/** True when a running service has this class name. */
	public static boolean isServiceRun(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
