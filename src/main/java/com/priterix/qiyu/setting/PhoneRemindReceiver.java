/*
 * Receiver registered by PhoneRemindActivity with ActionFilters.getIntentFilter(); for each
 * broadcast it only logs the intent's action under the activity's tag and changes no state.
 */
package com.priterix.qiyu.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.LogUtils;

class PhoneRemindReceiver extends BroadcastReceiver {
	final PhoneRemindActivity activity;
	
	PhoneRemindReceiver(PhoneRemindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.e(activity.tag, "action is ===================" + action);		
	}
}
