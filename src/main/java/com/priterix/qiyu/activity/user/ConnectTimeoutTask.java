/*
 * Timer task that, when it fires, posts message code -1 to the device screen's handler from the
 * timer thread.
 */
package com.priterix.qiyu.activity.user;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
	final MyDeviceActivity activity;

	ConnectTimeoutTask(MyDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//发消息
		activity.handler.sendEmptyMessage(-1);
	}
}
