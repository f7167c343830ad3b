/*
 * Handles the reply to a request that sends a verification code. Success closes the progress
 * dialog, confirms the send in a dialog and starts a countdown on the given button. Failure closes
 * the dialog and, when the error body parses, shows the server's message.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.ui.CodeCountDownTimer;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.dto.json.receive.ResponseErrorDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class SendCodeCallback extends RequestCallBack<String>
{
	final ProgressDialog	progressDialog;
	final Context	context;
	/**
	 * The button that the countdown runs on after a successful send.
	 */
	final Button button;

	SendCodeCallback(ProgressDialog progressDialog, Context context, Button button)
	{
		this.progressDialog = progressDialog;
		this.context = context;
		this.button = button;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onFailure(HttpException e, String s)
	{
		LogUtils.e(CommonUtils.TAG, "发送验证码失败");
		ResponseErrorDto modelError = null;
		// The error body is read from the exception's response info, and only a non-null body is
		// parsed.
		String result = (String) e.getResponseInfo().result;
		if (result != null)
		{
			modelError = JSON.parseObject(result, ResponseErrorDto.class);
		}
		progressDialog.dismiss();
		// With no parsed error, nothing is shown beyond closing the dialog.
		if (modelError != null)
		{
			DialogUtils.showConfirmDialogConfirm(context, context.getString(R.string.app_name),
					modelError.getMessage(), new CodeErrorDismissListener(this));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		progressDialog.dismiss();
		DialogUtils.showConfirmDialogConfirm(context, context.getString(R.string.app_name),
				context.getString(R.string.addphone_num_check_num_send), new CodeSentDismissListener(this));
		// Runs 60 seconds in 1-second ticks: 60 * 1000 = 60000 ms in total.
		new CodeCountDownTimer(button, 60 * 1000L, 1000L).start();
	}
}
