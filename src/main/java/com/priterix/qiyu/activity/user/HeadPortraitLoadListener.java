/*
 * Final step of registration. When UserInfoCallback's head portrait download reports back,
 * whatever the result code, it hides the progress dialog and opens MainActivity flagged as a new
 * user. It then finishes the register, login, scan and register-or-login screens still open.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;

import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.common.SingleResultCallback;
import com.zbar.lib.CaptureActivity;

import cn.com.shdb.android.util.AppManager;

class HeadPortraitLoadListener implements SingleResultCallback {
	
	final UserInfoCallback parent;

	HeadPortraitLoadListener(UserInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void retResult(int code) {
		
		parent.activity.disMissDialog();

		Intent i = new Intent(parent.activity.getApplicationContext(), MainActivity.class);

		i.putExtra("mainactivity_is_new_user_parameter", true);

		parent.activity.startActivity(i);

		AppManager myApp = AppManager.getInstance();

		myApp.finishActivity(RegisterOrLoginActivity.class);
		myApp.finishActivity(CaptureActivity.class);
		myApp.finishActivity(RegisterActivity.class);
		myApp.finishActivity(LoginActivity.class);
	}

}
