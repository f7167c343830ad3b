/*
 * Registered by the ride screen. Only the it_device_ondisconnected action does anything, showing a
 * short toast; any other action delivered here is ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;

/**
 * Device events during a free ride: a lost connection is told to the rider.
 */
class RidingReceiver extends BroadcastReceiver {

	final StartRidingActivity activity;

	RidingReceiver(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("it_device_ondisconnected".equals(intent.getAction())) {
			ToastUtils.showShortToast(activity, activity.getString(R.string.bt_is_disconnected));
		}
	}
}
