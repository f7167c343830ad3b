/*
 * Turns device command results into updates on MyDeviceActivity; each command has one success
 * action and one failure action. It fills labels from identity and wheel replies, shows toasts for
 * outcomes, and refreshes the auto power-off view. It sends follow-up commands through the
 * activity's cyclingService: 54 after wheel reads and auto power-off sets, and 40 after owner
 * login. On owner login it also compares the cached and stored security codes to decide whether to
 * apply default auto power-off settings.
 */
package com.priterix.qiyu.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.DeviceErrors;
import com.priterix.qiyu.device.dto.req.WheelInfoDto;
import com.priterix.qiyu.device.dto.rsp.AutoPweroffDto;
import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;
import com.priterix.qiyu.device.dto.rsp.IdentifyRspDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;

class MyDeviceReceiver extends BroadcastReceiver {

	final MyDeviceActivity activity;
	
	MyDeviceReceiver(MyDeviceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		
		LogUtils.e(MyDeviceActivity.TAG, "cmdCnt===================" + activity.commandCount);
		
		if ("IDENTIFY_REQ_INTENTFILTER".equals(action)) {
			
			activity.identifyInfo = (IdentifyRspDto) intent.getSerializableExtra("IDENTIFY_REQ_INTENTFILTER_DATA");
			LogUtils.e(MyDeviceActivity.TAG, activity.identifyInfo.toString());
			
			TextViewUtils.setText(activity.modelText, activity.getModelName(StringUtils.valueOf(activity.identifyInfo.getMode())));
			// vision is stored in tenths and divided as a double: 12 shows as V1.2, and 10 shows
			// as V1.0.
			TextViewUtils.setText(activity.visionText, "V" + activity.identifyInfo.getVision()/10d);
			Date date = TimeUtils.intToDate(activity.identifyInfo.getTime());
			// The pattern uses the phone's default locale and time zone when formatting the device
			// clock.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str_date = formatter.format(date);  
			TextViewUtils.setText(activity.deviceTimeText, str_date);
		} else if ("IDENTIFY_REQ_INTENTFILTER_FAIL".equals(action)) {

			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
			LogUtils.e(MyDeviceActivity.TAG, info.toString());
		} else if ("ADD_OWNER_REQ_INTENTFILTER".equals(action)) {
			// Nothing to do on success.
		} else if ("ADD_OWNER_REQ_INTENTFILTER_FAIL".equals(action)) {
			ToastUtils.showShortToast(activity, activity.getString(R.string.add_owner_failure_string));
		} else if ("REMOVE_OWNER_REQ_INTENTFILTER".equals(action)) {
			// A successful owner removal closes the device screen.
			activity.finish();
		} else if ("REMOVE_OWNER_REQ_INTENTFILTER_FAIL".equals(action)) {
			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
			// The failure text is a format pattern filled with the error message from the reply.
			String removeOwnerCmdResult = String.format(activity.getString(R.string.remove_owner_failure), info.getErrMsg());
			ToastUtils.showShortToast(activity, removeOwnerCmdResult);
		} else if ("READ_WHEEL_REQ_INTENTFILTER".equals(action)) {

			// Command 54 goes out first, after a successful and a failed wheel read alike.
			activity.cyclingService.sendCmd(54, null);

			WheelInfoDto info = (WheelInfoDto) intent.getSerializableExtra("READ_WHEEL_REQ_INTENTFILTER_DATA");
			LogUtils.e(MyDeviceActivity.TAG, info.toString());

			TextViewUtils.setText(activity.circumferenceText, info.getCircumference() + " mm");
		} else if ("READ_WHEEL_REQ_INTENTFILTER_FAIL".equals(action)) {

			activity.cyclingService.sendCmd(54, null);

			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
			LogUtils.e(MyDeviceActivity.TAG, info.toString());
		} else if ("SET_WHEEL_REQ_INTENTFILTER".equals(action)) {

			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_OK");
			LogUtils.e(MyDeviceActivity.TAG, info.toString());

			ToastUtils.showShortToast(activity, activity.getString(R.string.wheel_set_ok));

			// The label shows pendingCircumference, which CircumferenceInputListener stored before
			// sending command 41, not a value taken from the response.
			TextViewUtils.setText(activity.circumferenceText, activity.pendingCircumference + "mm");
		} else if ("SET_WHEEL_REQ_INTENTFILTER_FAIL".equals(action)) {
			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
			ToastUtils.showShortToast(activity, activity.getString(R.string.wheel_set_failure));
			LogUtils.e(MyDeviceActivity.TAG, info.toString());
		} else if ("READ_AUTO_PWROFF_REQ_INTENTFILTER".equals(action)) {

			AutoPweroffDto info = (AutoPweroffDto) intent.getSerializableExtra("READ_AUTO_PWROFF_REQ_INTENTFILTER_DATA");

			activity.showAutoPowerOffSetting(info);
		} else if ("READ_AUTO_PWROFF_RSP_FAIL".equals(action)) {
			ToastUtils.showShortToast(activity, activity.getString(R.string.read_auto_power_off_failure));

			// A failed read still refreshes the auto power-off view, passing null in place of
			// settings.
			activity.showAutoPowerOffSetting(null);
		} else if ("SET_AUTO_PWROFF_REQ_INTENTFILTER".equals(action)) {

			activity.cyclingService.sendCmd(54, null);
		} else if ("SET_AUTO_PWROFF_RSP_FAIL".equals(action)) {

			activity.cyclingService.sendCmd(54, null);

			GeneralRspDto info = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");

			// Here the error code, not the message, is turned into text by DeviceErrors before
			// formatting.
			String setAutoPowerOffCmdResult = String.format(activity.getString(R.string.auto_power_off_set_failure), DeviceErrors.getErrortMessage(activity, info.getErrCode()));
			ToastUtils.showShortToast(activity, setAutoPowerOffCmdResult);
		} else if ("POWER_OFF_REQ_INTENTFILTER".equals(action)) {

			ToastUtils.showShortToast(activity, activity.getString(R.string.power_off_result_ok));
		} else if ("POWER_OFF_REQ_INTENTFILTER_FAIL".equals(action)) {

			ToastUtils.showShortToast(activity, activity.getString(R.string.power_off_result_failure));
		} else if ("OWNER_IN_REQ_INTENTFILTER".equals(action)) {

			// Command 40 is sent before the stored security code is read and loadDeviceInfo runs.
			activity.cyclingService.sendCmd(40, null);

			String currentSecurityCode = CommonUtils.getSecurityCodeStr(activity);

			activity.loadDeviceInfo();

			// needWipe is set only when a cached code exists and differs from the stored one,
			// ignoring case: a cached AB12 against a stored ab12 keeps it false.
			boolean needWipe = false;
			if (!StringUtils.isBlank(activity.securityCodeCache) && !activity.securityCodeCache.equalsIgnoreCase(currentSecurityCode)) {
				needWipe = true;
			}

			// Defaults apply when the codes differ and when the cache is blank; an equal cached
			// code leaves the settings alone.
			if (needWipe || StringUtils.isBlank(activity.securityCodeCache)) {
				AutoPweroffDto newDto = new AutoPweroffDto();

				// The defaults are a delay of 60 with the switch set to 1. Then 1 is passed to
				// onDialogDone, the method the wheel dialog's confirm button calls with its index.
				newDto.setDelayed((short) 60);
				newDto.setSwitchVal((byte) 1);

				activity.showAutoPowerOffSetting(newDto);
				
				activity.onDialogDone(1);
			}

		} else if ("OWNER_IN_REQ_INTENTFILTER_FAIL".equals(action)) {

			String currentSecurityCode = CommonUtils.getSecurityCodeStr(activity);

			// After a failed owner login, the controls stay enabled only if a security code is
			// stored; a blank code disables them.
			if (!StringUtils.isBlank(currentSecurityCode)) {
				activity.setControlsEnabled(true);
			} else {
				activity.setControlsEnabled(false);
			}
		}
	}
}
