/*
 * Runs on the activity's looper and uses startPlace as the state of the two-step look-up: null
 * means the start name is awaited, non-null means the end name is. Both the complete path and the
 * timeout path end in updateData.
 */
package com.priterix.qiyu.activity.baidu;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.ToastUtils;

import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.LocationConfig;

/**
 * 605: the share app is missing. 501: a place name found for the ride's start, then its end
 * (ResultExitDialogListener asks for them in turn); 500: the look-up took too long. With both names,
 * or on 500, the ride is updated and the screen closes.
 */
class ResultHandler extends Handler {

	static final int PLACE_TIMEOUT = 500;

	final StartRidingResultActivity activity;

	ResultHandler(StartRidingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 605:
			ToastUtils.showShortToast(activity, activity.getString(R.string.share_app_missing));
			break;
		case 501:
			String address = msg.getData().getString("ADDRESS");
			if (activity.startPlace == null) {
				// A missing name is stored as empty, so startPlace stops being null and the next
				// 501 is taken as the end.
				activity.startPlace = address == null ? "" : address;
				LatLng end = activity.getLatLng(activity.cyclingRecord.getCyclingEndPoint());
				// Without an end point, the ride is updated with the start name only.
				if (end != null) {
					// Leaves without updating; the timeout stays armed while the end look-up runs.
					LocationConfig.getLatLngAdd(activity, end, this);
					break;
				}
			} else {
				activity.endPlace = address;
			}
			removeMessages(PLACE_TIMEOUT);
			activity.updateData();
			break;
		case PLACE_TIMEOUT:
			// Runs updateData with whatever names have been set by then.
			activity.updateData();
			break;
		}
	}
}
