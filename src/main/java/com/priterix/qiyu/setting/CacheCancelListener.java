/*
 * Cancel handler for SettingActivity's clear-cache confirmation; it only dismisses the dialog and
 * leaves the cache untouched.
 */
package com.priterix.qiyu.setting;

import android.content.DialogInterface;

class CacheCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	
	
	CacheCancelListener(SettingActivity activity) { 
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
