/*
 * Ends the register screen. The null check runs before getBlueDeviceState, so a click before the
 * service binds, or after it drops, just finishes.
 */
package com.priterix.qiyu.activity.device;

import android.view.View;

class ScanRegisterCloseClickListener implements View.OnClickListener {

	final ScanRegisterActivity activity;

	ScanRegisterCloseClickListener(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Disconnects only when bound and connected, then closes the screen.
		if (activity.cyclingService != null && activity.cyclingService.getBlueDeviceState()) {
			activity.cyclingService.disconect(false);
		}
		activity.finish();
	}
}
