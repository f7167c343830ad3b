/*
 * Copies the key-lock switch state into SetKeyLockPasswordActivity.lockOpen on every toggle, so
 * that field always holds the switch's latest state.
 */
package com.priterix.qiyu.activity.user;

import android.widget.CompoundButton;

class KeyLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final SetKeyLockPasswordActivity activity;

	KeyLockCheckedListener(SetKeyLockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.lockOpen = isChecked;
	}
	
}
