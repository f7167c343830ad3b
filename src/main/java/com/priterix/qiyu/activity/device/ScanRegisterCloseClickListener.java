package com.priterix.qiyu.activity.device;

import android.view.View;

class ScanRegisterCloseClickListener implements View.OnClickListener {

	final ScanRegisterActivity activity;

	ScanRegisterCloseClickListener(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Requires a bound service. Disconnects only when connected, then closes the screen.
		if (activity.cyclingService.getBlueDeviceState()) {
			activity.cyclingService.disconect(false);
		}
		activity.finish();
	}
}
