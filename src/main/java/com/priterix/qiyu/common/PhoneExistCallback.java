/*
 * Handles the reply to a check on whether a phone number is already registered. A reply body of
 * "true", in any letter case, opens a confirm dialog saying the number exists; any other body does
 * nothing. Failures go to the shared error handling and are logged.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class PhoneExistCallback extends RequestCallBack<String>
{
	final Context	context;

	PhoneExistCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		CommonUtils.isCommonErr(httpException, context);
		LogUtils.e(CommonUtils.TAG + " msg", s);
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		// Logs a stored preference value, not the reply body just received.
		LogUtils.v(CommonUtils.TAG, " 验证账号是否存在结果" + PreferenceUtils.getString(context, "check_result_phone_num_exist"));
		if ("true".equalsIgnoreCase(stringResponseInfo.result))
		{
			DialogUtils.showConfirmDialogConfirm(context, context.getString(R.string.app_name),
					context.getString(R.string.register_check_phone_exist), new PhoneExistDismissListener(this));
		}
	}

}
