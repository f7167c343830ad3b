/*
 * Positive-button handler that passes the wheel's selectedValue, an item index rather than the
 * item text, to MyDeviceActivity.onDialogDone.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final WheelPickerDialog dialog;
	
	ConfirmClickListener(WheelPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.activity.onDialogDone(this.dialog.selectedValue);
	}

}
