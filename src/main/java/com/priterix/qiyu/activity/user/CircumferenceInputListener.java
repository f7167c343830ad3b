/*
 * Checks the wheel circumference typed into the dialog's EditText. When the value lies within
 * minValue to maxValue, it records the value on MyDeviceActivity and sends it to the device as
 * command 41. MyDeviceReceiver later shows pendingCircumference when the set succeeds.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;
import android.widget.EditText;

import com.priterix.qiyu.device.dto.req.WheelInfoDto;

import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

class CircumferenceInputListener implements DialogInterface.OnClickListener {

	final MyDeviceActivity activity;
	final EditText text;
	final int minValue;
	final int maxValue;
	
	CircumferenceInputListener(MyDeviceActivity activity, EditText text, int minValue, int maxValue) {
		this.activity = activity;
		this.text = text;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (StringUtils.isEmptyOrNull(text.getText().toString())) {
			ToastUtils.showShortToast(activity, "请按照轮径范围来输入");
		} else {
			int value = Integer.valueOf(text.getText().toString());
			// Both bounds are inclusive: with a range of 1000 to 2500, 2500 is accepted, while
			// 2501 shows the toast and clears the field.
			if (value < minValue || value > maxValue) {
				ToastUtils.showShortToast(activity, "请按照轮径范围来输入");
				text.setText("");
				return;
			} else {
				activity.pendingCircumference = value;
				WheelInfoDto dto = new WheelInfoDto();
				dto.setTypeIndex(0);
				dto.setCircumference(activity.pendingCircumference);
				activity.cyclingService.sendCmd(41, dto);
				return;
			}
		}
	}
	
}
