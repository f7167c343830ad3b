/*
 * Dialog button handler for RegisterOrLoginActivity that starts ScanRegisterActivity, using the
 * activity as context, and does nothing else.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.priterix.qiyu.activity.device.ScanRegisterActivity;

class ScanRegisterClickListener implements DialogInterface.OnClickListener {
	
	final RegisterOrLoginActivity activity;

	ScanRegisterClickListener(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ScanRegisterActivity.class));
	}
	
}
