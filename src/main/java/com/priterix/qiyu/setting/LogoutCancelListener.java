/*
 * Cancel handler for SettingActivity's logout dialog; it only dismisses the dialog, so no data is
 * cleared.
 */
package com.priterix.qiyu.setting;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	
	final SettingActivity activity;

	LogoutCancelListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
