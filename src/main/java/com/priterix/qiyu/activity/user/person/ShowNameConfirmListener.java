/*
 * Confirm handler for the nickname input dialog.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.shdb.android.util.ToastUtils;

/**
 * 昵称输入框确认：不能为空，显示并记入 userInfo
 */
class ShowNameConfirmListener implements DialogInterface.OnClickListener {
	final PersonActivity activity;
	final EditText editText;
	final TextView textView;

	ShowNameConfirmListener(PersonActivity activity, EditText editText, TextView textView) {
		this.activity = activity;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is trimmed first, so a name of only spaces counts as empty.
		String showName = editText.getText().toString().trim();
		// On empty input the old name stays in both the label and userInfo.
		if (showName.length() == 0) {
			ToastUtils.showShortToast(activity, "昵称不能为空");
			return;
		}
		// The label and userInfo both receive the same trimmed text.
		textView.setText(showName);
		activity.userInfo.setShowName(showName);
	}
}
