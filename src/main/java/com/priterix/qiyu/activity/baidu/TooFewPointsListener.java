/*
 * Dialog button handler that ends the ride whichever button was pressed.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

/**
 * Finish with too few points to make a track: the ride is stopped and the screen closes without a
 * result.
 */
class TooFewPointsListener implements DialogInterface.OnClickListener {

	final StartRidingActivity activity;

	TooFewPointsListener(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The service ride is stopped only while the service is still bound; finish runs either
		// way, so the screen always closes.
		if (activity.cyclingService != null) {
			activity.cyclingService.stopRide();
		}
		activity.finish();
	}
}
