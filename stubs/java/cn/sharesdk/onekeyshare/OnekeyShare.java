/*
 * Stand-in for ShareSDK's one-key share (share service): collects what to share and shares it
 * to the chosen platform at once, without a GUI; the result comes back to its own
 * PlatformActionListener methods.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare implements PlatformActionListener {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private String platform;
	private boolean ssoDisabled;
	private boolean silent;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setNotification(int icon, String title) {
		fields.put("notificationIcon", icon);
		fields.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** Shares to the chosen platform; with none chosen the share is cancelled. */
	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(context, platform);
		if (p == null) {
			onCancel(null, Platform.ACTION_SHARE);
			return;
		}
		p.SSOSetting(ssoDisabled);
		p.setPlatformActionListener(this);
		p.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		result.putAll(fields);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
