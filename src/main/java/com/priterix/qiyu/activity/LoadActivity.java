/*
 * Splash screen that decides where the app opens. onCreate runs initView, which checks Bluetooth
 * support; routeAfterSplash then shows the guide or calls checked. checked starts CyclingService
 * and routes by the saved login token to registration, re-login or the main screen. Every branch
 * finishes this activity, either after starting the next screen or after a toast when the device
 * is unsupported.
 */
package com.priterix.qiyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.user.LoginWithoutUserNameActivity;
import com.priterix.qiyu.activity.user.RegisterOrLoginActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.guide.GuideActivity;

/**
 * 欢迎页activity
 */
public class LoadActivity extends Activity {

	private static final String TAG = LoadActivity.class.getSimpleName();

	private void checkBluetooth() {
		// Android versions below API 18 and devices without Bluetooth support get a toast and the
		// screen closes; only supported devices continue.
		if (Build.VERSION.SDK_INT < 18) {
			ToastUtils.showShortToast(getApplicationContext(),
					R.string.not_support_blue_device_android_version);
			finish();
		} else if (!CommonUtils.isSupportBlueDevice(getApplicationContext())) {
			ToastUtils.showShortToast(getApplicationContext(),
					R.string.not_support_blue_device);
			finish();
		} else {
			routeAfterSplash();
		}
	}

	/**
	 * 
	 * 是否过期
	 * 
	 * @param expires
	 * @return
	 */
	private boolean isTokenExpired(String expires) {
		// Expiry is a millisecond timestamp stored as a string; a null or empty value leaves
		// invalid true, so a missing expiry counts as expired, and an expiry equal to now also
		// counts as expired.
		boolean invalid = true;// 失效
		if (expires != null && expires.length() > 0) {
			long validDate = Long.parseLong(expires);// 过期时间
			invalid = validDate <= System.currentTimeMillis();
			if (invalid) {
				LogUtils.e(TAG, " 生命期<=现在? 生命期 <= 现在（过期） " + expires + " "
						+ TimeUtils.longToDate(validDate).toString());
			} else {
				LogUtils.e(TAG, " 生命期<=现在? 生命期 > 现在（未过期） " + expires + " "
						+ TimeUtils.longToDate(validDate).toString());
			}
		}
		return invalid;// token失效时间不晚于现在，或没有失效时间，--失效
	}

	private void routeAfterSplash() {
		boolean firstInstant = PreferenceUtils.getBoolean(this,
				"is_first_instant");
		if (!firstInstant) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		} else {
			checked();
		}
	}

	/**
	 * 
	 * 6天内过期
	 * 
	 * @param expires
	 * @return
	 */
	private boolean isTokenExpiringSoon(String expires) {
		// The window is 1000*60*60*24*6 = 518,400,000 ms; an expiry three days ahead gives a
		// difference of 259,200,000, under the limit, so true. checked calls this only after
		// isTokenExpired returned false.
		return expires != null && expires.length() > 0
				&& Long.parseLong(expires) - System.currentTimeMillis() < 1000L * 60 * 60 * 24 * 6;
	}

	/**
	 * 
	 * 验证登录
	 */
	public void checked() {

		Intent intent = new Intent(LoadActivity.this, CyclingService.class);
		// The service is started before routing, so it runs whichever screen follows.
		this.startService(intent);
		String token = PreferenceUtils.getString(this,
				"login_success_token");
		String expires = PreferenceUtils.getString(this,
				"login_success_expires");
		LogUtils.e(TAG, " 取值Token" + (token == null ? null : "***"));
		LogUtils.e(TAG, " 取值Expires" + expires);

		// Missing token opens the register/login screen; present but expired opens
		// LoginWithoutUserNameActivity; valid opens MainActivity, first starting a token lease
		// when fewer than six days remain.
		if (token == null || token.length() < 1) {// 习惯1：token获取不到，重新登录.
			Intent loginIntent = new Intent(LoadActivity.this,
					RegisterOrLoginActivity.class);
			startActivity(loginIntent);
			finish();
		} else {// 习惯1：token获取到
			boolean isInvalid = isTokenExpired(expires);// 是否令牌失效
			if (isInvalid) {// 习惯1：token失效
				Intent loginIntent = new Intent(LoadActivity.this,
						LoginWithoutUserNameActivity.class);
				startActivity(loginIntent);
				finish();
			} else {// 习惯1：token有效. 打开首页

				boolean temp = isTokenExpiringSoon(expires);// 6天内过期
				if (temp) {
					CommonUtils.startTokenLease(this);
				}
				Intent homeIntent = new Intent(LoadActivity.this,
						MainActivity.class);
				startActivity(homeIntent);
				finish();
			}

		}
	}

	/**
	 * 初始化界面组件
	 */
	public void initView() {
		checkBluetooth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
}
