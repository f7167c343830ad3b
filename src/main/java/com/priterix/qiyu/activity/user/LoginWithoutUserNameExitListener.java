/*
 * Dialog button handler that quits the app from the login-without-user-name screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

import cn.com.shdb.android.util.AppManager;

class LoginWithoutUserNameExitListener implements DialogInterface.OnClickListener {
	final LoginWithoutUserNameActivity activity;

	LoginWithoutUserNameExitListener(LoginWithoutUserNameActivity activity) {
		// The activity is kept only to supply the application context that exitApp needs.
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Exits the whole app through AppManager, not only this activity, whichever button was
		// pressed.
		AppManager.getInstance().exitApp(activity.getApplicationContext());
	}

}
