/*
 * On a dialog button press, sends the typed password, the stored login name and the operation type
 * to the device screen's login check.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.shdb.android.util.PreferenceUtils;

/**
 * 发送密码确认Listener
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final EditText input;

	final int type;
	
	final MyDeviceActivity activity;

	PasswordConfirmListener(MyDeviceActivity activity, EditText input, int type) {
		this.activity = activity;
		this.input = input;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String value = input.getText().toString();

		// 获取账号
		String loginName = PreferenceUtils.getString(
				activity, "login_success_LOGINNAME");

		activity.requestLoginResult(value, loginName, type);
	}
}
