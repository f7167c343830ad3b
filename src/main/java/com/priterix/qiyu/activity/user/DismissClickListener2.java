package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final LoginWithoutUserNameActivity activity;

	DismissClickListener2(LoginWithoutUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the activity reference is not used.
		dialog.dismiss();
	}
}
