/*
 * Cancel handler for the unsaved-changes exit dialog; it closes only the dialog and leaves the
 * activity and its edits as they are.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;

/**
 * 未保存退出取消：留在资料页
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final PersonActivity activity;

	ExitCancelListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
