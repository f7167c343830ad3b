/*
 * Timer task for the scan screen; each run sends tickHandler an empty message whose what is -1.
 */
package com.priterix.qiyu.activity.device;

import java.util.TimerTask;

class ScanTickTask extends TimerTask {

	final ScanActivity activity;
	
	ScanTickTask(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The timer thread only posts a message; all checks run in the handler.
		activity.tickHandler.sendEmptyMessage(-1);
	}
}
