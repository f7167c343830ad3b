/*
 * Shows a toast for the result of a verification-code request. It shows a fixed text on success
 * and the server's message on failure only when one can be read.
 */
package com.priterix.qiyu.common;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.priterix.qiyu.R;
import com.priterix.qiyu.dto.json.receive.ResponseErrorDto;

/**
 * Send-verification-code request without a button: a toast tells the outcome.
 */
final class VerificationCodeCallback extends RequestCallBack<String>
{
	final Context context;

	VerificationCodeCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onFailure(HttpException e, String s)
	{
		// The error body is read only when the failure carries a response. A network failure has
		// none and shows no toast.
		String result = e.getResponseInfo() == null ? null : (String) e.getResponseInfo().result;
		ResponseErrorDto error = result == null ? null : JSON.parseObject(result, ResponseErrorDto.class);
		// A body that does not parse to a ResponseErrorDto with a message gives no toast, so such
		// a failure stays silent.
		if (error != null && error.getMessage() != null)
		{
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		Toast.makeText(context, R.string.addphone_num_check_num_send, Toast.LENGTH_SHORT).show();
	}
}
