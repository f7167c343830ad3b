/*
 * Does the same steps as ConfirmFinishListener: stop the bound service's ride reading, close and
 * save the ride under activityId, then open the result screen with what was saved.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

import com.priterix.qiyu.common.CommonUtils;

/**
 * Leaving the ride screen: the ride is stopped and saved the same way as a confirmed finish.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	final StartRidingActivity activity;

	ExitDialogListener(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without this check, leaving would fail when the service never bound; the save below
		// still runs either way.
		if (activity.cyclingService != null) {
			activity.cyclingService.stopRide();
		}
		activity.openResultActivity(CommonUtils.saveActivityData(activity,
				CommonUtils.stopCyclingActivityId(activity.activityId, activity)));
	}
}
