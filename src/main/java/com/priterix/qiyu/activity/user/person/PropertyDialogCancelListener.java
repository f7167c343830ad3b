/*
 * Cancel handler of the property dialog; it dismisses without calling onDialogDone, so the profile
 * page is not refreshed with the wheel values.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;

/**
 * 属性弹窗取消
 */
class PropertyDialogCancelListener implements DialogInterface.OnClickListener {
	final UserInfoDialogFragment fragment;

	PropertyDialogCancelListener(UserInfoDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
