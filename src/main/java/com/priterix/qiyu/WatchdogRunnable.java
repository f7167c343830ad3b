/*
 * Holds only the service reference. When run, it writes an error log line and calls
 * disconect(false) to end the link.
 */
package com.priterix.qiyu;

import cn.com.shdb.android.util.LogUtils;

/**
 * Fires when the bike has not confirmed the notification request in time: the link is dropped,
 * as on a failed request.
 */
class WatchdogRunnable implements Runnable {

	final CyclingService service;

	WatchdogRunnable(CyclingService service) {
		this.service = service;
	}

	@Override
	public void run() {
		LogUtils.e("CyclingService", "request notification timed out, disconnect");
		service.disconect(false);
	}
}
