/*
 * Stand-in for ShareSDK (sign-in and share service): a platform account. authorize() signs in at
 * once (a user id and token kept per platform) and share() succeeds; the listener is told on the
 * main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}
	}

	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context) {
		db = new PlatformDb(context.getApplicationContext(), getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Stored but never read here; ShareSDK uses this flag to sign in on the web instead of through
	 * the platform's client.
	 */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.getToken().length() > 0;
	}

	public void authorize() {
		if (!isValid()) {
			db.save(getName() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
					UUID.randomUUID().toString().replace("-", ""));
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("userId", db.getUserId());
		complete(ACTION_AUTHORIZING, res);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>(params.values));
	}

	/**
	 * Only onComplete is ever sent; ShareSDK also calls onError or onCancel.
	 */
	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}
}
