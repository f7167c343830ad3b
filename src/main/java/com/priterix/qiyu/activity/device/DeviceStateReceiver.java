/*
 * Receiver for the device debug screen: every broadcast it gets writes its action into infoTextA,
 * and identify answers also fill four detail fields.
 */
package com.priterix.qiyu.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priterix.qiyu.device.dto.rsp.IdentifyRspDto;

/**
 * Debug page: shows the last action received and the identify response of the device.
 */
class DeviceStateReceiver extends BroadcastReceiver {

	final DeviceActivity activity;

	DeviceStateReceiver(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Runs before the action check, so infoTextA always shows the latest action received,
		// whichever it is.
		activity.infoTextA.setText(action);
		if ("IDENTIFY_REQ_INTENTFILTER".equals(action)) {
			IdentifyRspDto info = (IdentifyRspDto) intent.getSerializableExtra("IDENTIFY_REQ_INTENTFILTER_DATA");
			// A missing extra leaves the previous detail values on screen; String.valueOf turns
			// each field into text whatever its type.
			if (info != null) {
				activity.detailTextA.setText(String.valueOf(info.getMode()));
				activity.detailTextB.setText(String.valueOf(info.getVision()));
				activity.detailTextC.setText(String.valueOf(info.getTime()));
				activity.detailTextD.setText(String.valueOf(info.getDevice()));
			}
		}
	}
}
