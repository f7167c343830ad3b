/*
 * Click handler that only dismisses the activity's avatar popup window and changes nothing else.
 */
package com.priterix.qiyu.activity.user.person;

import android.view.View;

/**
 * 头像弹窗“取消”
 */
class PopupCancelClickListener implements View.OnClickListener {
	final PersonActivity activity;

	PopupCancelClickListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
