/*
 * Confirm handler of the property dialog.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;

/**
 * 属性弹窗确认：用选中的值刷新资料页
 */
class PropertyDialogConfirmListener implements DialogInterface.OnClickListener {
	final UserInfoDialogFragment fragment;

	PropertyDialogConfirmListener(UserInfoDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hands the activity the fragment's userInfo, which PropertyWheelChangedListener has been
		// updating; the dialog is not dismissed here.
		fragment.activity.onDialogDone(fragment.userInfo);
	}
}
