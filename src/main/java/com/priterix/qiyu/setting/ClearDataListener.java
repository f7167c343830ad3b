/*
 * Confirm handler for the logout dialog: it clears stored data with CommonUtils.clearnData, then
 * finishes SettingActivity with RESULT_OK for whoever started it.
 */
package com.priterix.qiyu.setting;

import android.app.Activity;
import android.content.DialogInterface;

import com.priterix.qiyu.common.CommonUtils;

class ClearDataListener implements DialogInterface.OnClickListener {
	
	
	final SettingActivity activity;

	ClearDataListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.clearnData(this.activity);
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
