/*
 * Handles the server reply to a device binding request for the device screen. A successful DELETE
 * unbinds locally: it deletes the Bluetooth user entry, clears the stored codes and device info,
 * reloads the device view, shows a toast and finishes. A success for any other method only logs,
 * and every failure goes to the shared error check.
 */
package com.priterix.qiyu.activity.user;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ToastUtils;

/**
 *设备解绑请求回调
 */
class DeviceUnbindCallback extends RequestCallBack<String> {
	/**
	 * Decides whether a success triggers local cleanup; only DELETE does.
	 */
	final HttpMethod method;
	final MyDeviceActivity activity;
	
	DeviceUnbindCallback(MyDeviceActivity activity, HttpMethod method) {
		this.activity = activity;
		this.method = method;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		String result = response.result;
		// Only a non-null body is logged.
		if (result != null) {
			LogUtils.d(" add_user_code result : ", String.valueOf(result));
		}

		if (method == HttpMethod.DELETE) {

			// 删除蓝牙设备用户信息
			activity.deleteUserForBluetooth();

			// 清除本地存储的code码
			CommonUtils.clearnCode(activity);
			// 清除存储的设备信息
			CommonUtils.clearnDeviceInfo(activity);
			activity.loadDeviceInfo();
			// 清空本地的数据
			CommonUtils.clearnCodeInteger(activity);

			ToastUtils.showShortToast(activity, activity.getString(R.string.unbind_success));

			activity.finish();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(MyDeviceActivity.TAG + " HttpException", error.getMessage(), error);
		if (method == HttpMethod.DELETE) {
		}
		// The error goes to the shared check whatever the method was.
		CommonUtils.isCommonErr(error, activity);
	}
}
