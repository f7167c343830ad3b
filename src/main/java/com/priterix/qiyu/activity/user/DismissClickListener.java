/*
 * Dialog button handler for RegisterOrLoginActivity that only closes the dialog which raised the
 * click, leaving the activity unchanged.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final RegisterOrLoginActivity activity;

	DismissClickListener(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
