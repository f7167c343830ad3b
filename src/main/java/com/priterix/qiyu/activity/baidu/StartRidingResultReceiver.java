/*
 * Handles two broadcasts for the target ride screen, and both first set activityStage to 3. Only
 * the stop answer goes further: it stops the service ride if one is bound, stores the ride data
 * and opens the result screen.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priterix.qiyu.common.CommonUtils;

/**
 * Target ride: once the device has stopped the practice (command 21 answered) the ride is at stage
 * 3, saved, and the result screen opens. A lost device also moves the ride to stage 3, so a later
 * stop saves it.
 */
class StartRidingResultReceiver extends BroadcastReceiver {

	final RidingTargetEndActivity activity;

	StartRidingResultReceiver(RidingTargetEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("PRACTICE_SET_REQ_INTENTFILTER".equals(action)) {
			activity.activityStage = 3;
			// Skipped when the service is already unbound.
			if (activity.cyclingService != null) {
				activity.cyclingService.stopRide();
			}
			// The activity id goes through stopCyclingActivityId before saving, and whatever
			// saveActivityData returns is what openResultActivity receives.
			activity.openResultActivity(CommonUtils.saveActivityData(activity,
					CommonUtils.stopCyclingActivityId(activity.activityId, activity)));
		} else if ("it_device_ondisconnected".equals(action)) {
			activity.activityStage = 3;
		}
	}
}
