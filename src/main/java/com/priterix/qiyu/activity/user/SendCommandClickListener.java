/*
 * Sends device command 52 with no payload through the device screen's cycling service when the
 * dialog button is pressed, whichever button it is.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * 发送设备命令监听器
 */
class SendCommandClickListener implements DialogInterface.OnClickListener {
	final MyDeviceActivity activity;

	SendCommandClickListener(MyDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cyclingService.sendCmd(52, null);
	}
}
