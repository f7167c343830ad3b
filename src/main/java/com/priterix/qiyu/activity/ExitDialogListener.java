/*
 * Handles the exit-ride dialog: whichever button is pressed, it casts the activity's current
 * fragment to ActivityFragment and calls exitFragment.
 */
package com.priterix.qiyu.activity;

import android.content.DialogInterface;

import com.priterix.qiyu.activity.baidu.ActivityFragment;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ActivityFragment) this.activity.mContent).exitFragment();
	}
}
