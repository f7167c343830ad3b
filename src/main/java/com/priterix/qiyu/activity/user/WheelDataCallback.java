/*
 * Downloads wheel data for MyDeviceActivity and writes the raw response body to the file
 * wheel_data_file.ini through FileUtil. Failures are logged and passed to the shared error
 * handler, and no write is attempted.
 */
package com.priterix.qiyu.activity.user;

import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

class WheelDataCallback extends RequestCallBack<String> {
	
	final MyDeviceActivity activity;
	
	WheelDataCallback(MyDeviceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(MyDeviceActivity.TAG + " HttpException", error.getMessage(), error);

		CommonUtils.isCommonErr(error, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (responseInfo.result != null) {
			LogUtils.v(" wheel : ", String.valueOf(responseInfo.result));
		}
		// The write runs even when the result is null; only the log line above is guarded.
		FileUtil.writeFileData("wheel_data_file.ini", responseInfo.result, this.activity);
	}
	
}
