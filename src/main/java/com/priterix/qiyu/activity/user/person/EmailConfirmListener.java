/*
 * Confirm handler for the email input dialog.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.shdb.android.util.ToastUtils;

/**
 * 邮箱输入框确认：格式正确才显示并记入 userInfo
 */
class EmailConfirmListener implements DialogInterface.OnClickListener {
	final PersonActivity activity;
	final EditText editText;
	final TextView textView;

	EmailConfirmListener(PersonActivity activity, EditText editText, TextView textView) {
		this.activity = activity;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Surrounding spaces are trimmed before the check, so the shown and the stored address
		// never carry any.
		String email = editText.getText().toString().trim();
		// The label and userInfo change together or not at all; an invalid entry only shows a
		// toast and keeps the old email.
		if (activity.isValidEmail(email)) {
			textView.setText(email);
			activity.userInfo.setEmail(email);
		} else {
			ToastUtils.showShortToast(activity, "邮箱格式不正确");
		}
	}
}
