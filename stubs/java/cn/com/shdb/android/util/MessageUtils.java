// Stand-in for the maker's Android utility library: short messages to the user.
package cn.com.shdb.android.util;

import android.content.Context;

public class MessageUtils {
	public static void show(Context context, String text) {
		ToastUtils.showShortToast(context, text);
	}

	public static void show(Context context, int resId) {
		ToastUtils.showShortToast(context, resId);
	}
}
