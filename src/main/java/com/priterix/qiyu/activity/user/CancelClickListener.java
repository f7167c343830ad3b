/*
 * Closes the WheelPickerDialog's alert when its cancel button is pressed, without reporting any
 * value to the activity.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final WheelPickerDialog dialog;
	
	CancelClickListener(WheelPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
