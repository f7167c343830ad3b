package com.priterix.qiyu.activity.device;

import java.util.TimerTask;

class ScanRegisterTimeoutTask extends TimerTask {

	final ScanRegisterActivity activity;
	
	ScanRegisterTimeoutTask(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The timer thread only posts a message; all checks run in the handler.
		activity.uiHandler2.sendEmptyMessage(-1);
	}
}
