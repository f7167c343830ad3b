/*
 * Dialog button handler for RegisterOrLoginActivity that starts registration through
 * startRegisterByWay and then closes the dialog that raised the click.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class DismissAndRunClickListener implements DialogInterface.OnClickListener {
	
	final RegisterOrLoginActivity activity;

	DismissAndRunClickListener(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startRegisterByWay();
		dialog.dismiss();
	}
	
}
