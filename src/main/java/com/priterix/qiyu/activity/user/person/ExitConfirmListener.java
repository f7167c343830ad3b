/*
 * Confirm handler for the exit dialog.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;

/**
 * 未保存退出确认：放弃修改并关闭资料页
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final PersonActivity activity;

	ExitConfirmListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before finish runs, and the unsaved userInfo edits are not sent
		// anywhere.
		dialog.dismiss();
		activity.finish();
	}
}
