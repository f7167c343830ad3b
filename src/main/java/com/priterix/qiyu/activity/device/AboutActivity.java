/*
 * Shows the About screen. It displays the app version name and code under a title, and offers
 * buttons that start a data upload or a device check through CommonUtils.isUpload. A
 * CheckFinishReceiver listens for "action_check_finish". It is registered in initView and
 * unregistered in onDestroy, so the two calls must stay paired. Views are injected from their
 * annotations, and clicks on the four listed ids arrive in setViewOnClickListen.
 */
package com.priterix.qiyu.activity.device;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.util.AppUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.app_version)
	private TextView versionText; // 版本号
	@ViewInject(R.id.txt_common_title)
	private TextView titleText;
	/** 广播接收 **/
	BroadcastReceiver checkFinishReceiver = new CheckFinishReceiver(this);

	@Override
	public void initValue() {
		String versionNoStr = AppUtils.getAppVersion(this);
		String versionCodeStr = String.valueOf(AppUtils.getAppVersionCode(this));
		// Name and code are joined with a dot. For example, version "2.1" with code 15 shows
		// "Version 2.1.15".
		versionText.setText("Version " + versionNoStr + "."
				+ versionCodeStr);
	}

	@Override
	public void initView() {
		titleText.setText(getString(R.string.common_about));
		registerReceiver(checkFinishReceiver, new IntentFilter(
				"action_check_finish"));
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on initView having run.
		unregisterReceiver(checkFinishReceiver);
		super.onDestroy();
	}

	@OnClick({ R.id.updateResource, R.id.bluetoothTestBtn, R.id.scmTestBtn,
			R.id.left_btn })
	@Override
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.updateResource:
			// Records use of this module before the upload is started.
			ModuleUseRepository.save(this, ModuleType.guanyu);
			CommonUtils.isUpload(this, httpUtils, true);
			// The dialog is shown right after the upload call returns, using the upload-data text.
			showDialog(getString(R.string.common_upload_data));
			break;
		case R.id.scmTestBtn:
			// The SCM and Bluetooth checks differ only in the URL and the last argument, 1 here
			// and 0 below.
			CommonUtils.isUpload(this, this.httpUtils, ApiUrls.scmCheck, "1", 1);
			break;
		case R.id.bluetoothTestBtn:
			CommonUtils.isUpload(this, this.httpUtils, ApiUrls.bluetoothCheck,
					"1", 0);
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_about;
	}
	public static final String TAG= AboutActivity.class.getSimpleName(); 
}
