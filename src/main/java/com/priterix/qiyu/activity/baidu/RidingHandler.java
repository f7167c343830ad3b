/*
 * The ride screen's message handler. On what = 100 it shows a dialog whose button opens the system
 * location settings. It skips the dialog once the activity is finishing, because a dialog cannot
 * be attached to a window that is going away. Other messages are ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import cn.com.shdb.android.util.DialogUtils;

import com.priterix.qiyu.R;

/**
 * 100: GPS is off; offers to open the location settings.
 */
class RidingHandler extends Handler {

	final StartRidingActivity activity;

	RidingHandler(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100 && !activity.isFinishing()) {
			DialogUtils.showDialog(activity, activity.getString(R.string.dialog_title),
					activity.getString(R.string.gps_not_open), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
		}
	}
}
