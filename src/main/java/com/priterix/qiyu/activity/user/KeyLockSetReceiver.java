/*
 * Receives the device's reply to a key-lock password set request for SetKeyLockPasswordActivity
 * and tells success from failure by the intent action. Either way it logs the GeneralRspDto
 * carried in the intent and shows it in a toast. On success it also shows the activity's current
 * lock password.
 */
package com.priterix.qiyu.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;

import cn.com.shdb.android.util.LogUtils;

class KeyLockSetReceiver extends BroadcastReceiver {

	final SetKeyLockPasswordActivity activity;
	
	KeyLockSetReceiver(SetKeyLockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if ("KEYLOCK_SET_REQ_INTENTFILTER".equals(action)) {

			// Success and failure carry the response under different extra keys,
			// REQ_INTENTFILTER_DATA_OK and REQ_INTENTFILTER_DATA_FAIL.
			GeneralRspDto info = (GeneralRspDto) intent
					.getSerializableExtra("REQ_INTENTFILTER_DATA_OK");

			LogUtils.e(SetKeyLockPasswordActivity.TAG, info.toString());

			activity.showPassword(String.valueOf(activity.getLockPassword()));
			
			Toast.makeText(activity, info.toString(), Toast.LENGTH_SHORT)
					.show();

		} else if ("KEYLOCK_SET_REQ_INTENTFILTER_FAIL".equals(action)) {

			GeneralRspDto info = (GeneralRspDto) intent
					.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");

			LogUtils.e(SetKeyLockPasswordActivity.TAG, info.toString());

			Toast.makeText(activity, info.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
