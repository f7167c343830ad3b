/*
 * Starts the place look-up chain. With a record, a parsable start point and a network, it clears
 * startPlace, shows progress, asks for the start address with replies sent to activity.handler,
 * and arms PLACE_TIMEOUT. Otherwise it calls updateData at once. ResultHandler carries the chain
 * on from there.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

import cn.com.shdb.android.util.NetworkUtils;

import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.common.LocationConfig;

/**
 * Leaving the result: the names of the start and end places are looked up (ResultHandler) and
 * stored with the ride before the screen closes; without a point or a network it closes at once.
 */
class ResultExitDialogListener implements DialogInterface.OnClickListener {

	final StartRidingResultActivity activity;

	ResultExitDialogListener(StartRidingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.cyclingRecord == null) {
			activity.finish();
			return;
		}
		LatLng start = activity.getLatLng(activity.cyclingRecord.getCyclingStartPoint());
		if (start == null || !NetworkUtils.isNetworkAvailable(activity)) {
			activity.updateData();
			return;
		}
		// Cleared so that ResultHandler treats the next 501 reply as the start address.
		activity.startPlace = null;
		activity.progressDialog.show();
		LocationConfig.getLatLngAdd(activity, start, activity.handler);
		// 10000 ms covers both look-ups; it is removed only once the final name arrives.
		activity.handler.sendEmptyMessageDelayed(ResultHandler.PLACE_TIMEOUT, 10000);
	}
}
