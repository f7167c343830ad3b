/*
 * Reacts to the device login dialog's confirm action by choosing how to log in again. A stored
 * login way of "2", "3" or "4" starts a third-party login on the matching platform; any other
 * value reconnects the device with account login.
 */
package com.priterix.qiyu.activity.user;

import android.app.AlertDialog;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.custom.CustomClickListener;

/**
 * 设备登录对话框监听器
 */
class DeviceLoginDialogListener implements CustomClickListener {
	final MyDeviceActivity activity;
	/**
	 * Starts true and is cleared only on the account-login branch; nothing sets it back to true.
	 */
	boolean autoLogin;
	String loginWay;
	String platformName;

	DeviceLoginDialogListener(MyDeviceActivity activity) {
		this.activity = activity;
		this.autoLogin = true;
		// Read once at construction, so this listener never sees a later change to the stored
		// login way.
		this.loginWay = CommonUtils.getLoginWay(activity);
		this.platformName = "";
	}

	@Override
	public void onCustomClickListener(AlertDialog dialog) {
		// 判断使用第三方登录的方式
		if (loginWay.equalsIgnoreCase("4")) {
			// 微博登录
			platformName = SinaWeibo.NAME;

		} else if (loginWay.equalsIgnoreCase("3")) {
			// QQ登录
			platformName = QQ.NAME;

		} else if (loginWay.equalsIgnoreCase("2")) {
			// 微信登录
			platformName = Wechat.NAME;

		} else {
			// 使用账号登录
			autoLogin = false;
		}

		// 第三方登录
		if (autoLogin) {
			new ShareSdkLoginManager(new LoginResultCallback(this), activity, platformName);
		} else {
			activity.reConnectDevice(1);
		}

		// The dialog is dismissed after either path has been started.
		dialog.dismiss();
	}
}
