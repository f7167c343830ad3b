/*
 * Starts the login on the no-username screen when Enter is released in the watched view; the key
 * press before it is ignored, and returning false keeps normal key handling.
 */
package com.priterix.qiyu.activity.user;

import android.view.KeyEvent;
import android.view.View;

class LoginWithoutUserNameKeyListener implements View.OnKeyListener {
	final LoginWithoutUserNameActivity activity;

	LoginWithoutUserNameKeyListener(LoginWithoutUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			activity.doLogin();
		}
		return false;
	}
}
