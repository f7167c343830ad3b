/*
 * Runs the finish: stopRide is called only when the service is bound, but the ride is closed and
 * saved either way. The value saveActivityData returns is what the result screen opens with.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

import com.priterix.qiyu.common.CommonUtils;

/**
 * Finish confirmed: stops reading the ride, closes and saves it, then opens the result screen.
 */
class ConfirmFinishListener implements DialogInterface.OnClickListener {

	final StartRidingActivity activity;

	ConfirmFinishListener(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.cyclingService != null) {
			activity.cyclingService.stopRide();
		}
		// stopCyclingActivityId runs first and its result is the input to saveActivityData.
		activity.openResultActivity(CommonUtils.saveActivityData(activity,
				CommonUtils.stopCyclingActivityId(activity.activityId, activity)));
	}
}
