/*
 * Refreshes the device screen's connection state whenever a message arrives, but only while the
 * cycling service reference is present; a message that arrives without it is dropped silently.
 */
package com.priterix.qiyu.activity.user;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;

/**
 * 设备绑定Handler
 */
class DeviceConnectHandler extends Handler {
	final MyDeviceActivity activity;

	DeviceConnectHandler(MyDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!ObjectUtil.isEmpty(activity.cyclingService)) {
			LogUtils.e(MyDeviceActivity.TAG, "==========>>>>handleMessage connecting");
			activity.refreshState();
			super.handleMessage(msg);
		}
	}
}
