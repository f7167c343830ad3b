/*
 * Request callback for a phone-number check: it dismisses the progress dialog on either outcome,
 * then reports through DoubleResultCallback.retResult. The second argument is always 0.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Checks whether a phone number is registered and tells the caller: 1 when it is, 0 when not or
 * on failure.
 */
final class PhoneExistDialogCallback extends RequestCallBack<String>
{
	final ProgressDialog progressDialog;
	final Context context;
	final DoubleResultCallback callback;

	PhoneExistDialogCallback(ProgressDialog progressDialog, Context context, DoubleResultCallback callback)
	{
		this.progressDialog = progressDialog;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		progressDialog.dismiss();
		// CommonUtils.isCommonErr gets the error before the caller sees the 0, which a failure
		// gives just like an unregistered number.
		CommonUtils.isCommonErr(httpException, context);
		callback.retResult(0, 0);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		progressDialog.dismiss();
		// Only a body of "true" in any case gives 1. Any other body, null included, gives 0.
		callback.retResult("true".equalsIgnoreCase(responseInfo.result) ? 1 : 0, 0);
	}
}
