/*
 * Keeps WheelPickerDialog.selectedValue equal to the wheel's newest position as it turns, so the
 * confirm button reports the last index shown.
 */
package com.priterix.qiyu.activity.user;

import com.priterix.qiyu.custom.widget.OnWheelChangedListener;
import com.priterix.qiyu.custom.widget.WheelView;

class WheelChangedHandler implements OnWheelChangedListener {
	
	final WheelPickerDialog dialog;
	
	WheelChangedHandler(WheelPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		dialog.selectedValue = newValue;
	}
	
}
