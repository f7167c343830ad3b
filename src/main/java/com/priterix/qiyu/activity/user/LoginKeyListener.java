/*
 * Submits the login form when Enter is released in the watched view; returning false still lets
 * the view handle the key as usual.
 */
package com.priterix.qiyu.activity.user;

import android.view.KeyEvent;
import android.view.View;

class LoginKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	LoginKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			activity.login();
		}
		return false;
	}
}
