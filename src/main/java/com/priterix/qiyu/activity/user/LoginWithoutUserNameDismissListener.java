/*
 * Dialog button handler on the login-without-user-name screen that closes the dialog and leaves
 * the screen as it is, whichever button was pressed.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class LoginWithoutUserNameDismissListener implements DialogInterface.OnClickListener {
	final LoginWithoutUserNameActivity activity;

	LoginWithoutUserNameDismissListener(LoginWithoutUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the activity reference is not used.
		dialog.dismiss();
	}
}
