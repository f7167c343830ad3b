/*
 * Dialog button handler for RegisterOrLoginActivity that asks the shared AppManager to exit the
 * whole app, passing the application context rather than the activity itself.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

import cn.com.shdb.android.util.AppManager;

class ExitAppClickListener implements DialogInterface.OnClickListener {
	
	final RegisterOrLoginActivity activity;

	ExitAppClickListener(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppManager.getInstance().exitApp(activity.getApplicationContext());
	}

}
