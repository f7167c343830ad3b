/*
 * Handles a login reply and reports the outcome through a DoubleResultCallback instead of
 * continuing the sign-in chain. Success stores the id, token, expiry and user name in preferences,
 * without clearing any other preferences, and reports 1. A null parse or a failed request reports
 * 0. The second value is always 0.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginResultCallback extends RequestCallBack<String>
{
	final ProgressDialog	progressDialog;
	final Context			context;
	final String userName;
	final DoubleResultCallback callback;

	LoginResultCallback(ProgressDialog progressDialog, Context context, String userName, DoubleResultCallback callback)
	{
		this.progressDialog = progressDialog;
		this.context = context;
		this.userName = userName;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		LogUtils.e(CommonUtils.TAG + " HttpException", httpException.getMessage(), httpException);
		// The caller hears of the failure before the error is displayed and the dialog is closed.
		callback.retResult(0,0);
        CommonUtils.showHttpError(context, httpException);
        // 获取不到数据关闭加载框显示
        if(progressDialog !=null){
        	progressDialog.dismiss();
        }
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		// On success the dialog is closed first, whatever the parse yields.
		progressDialog.dismiss();
		LoginResultDto loginResult = JSON.parseObject(stringResponseInfo.result, LoginResultDto.class);
		if (loginResult != null)
		{
			// Only these four keys are written; there is no same-user comparison here.
			PreferenceUtils.save(context, "login_success_id", loginResult.getId());
			PreferenceUtils.save(context, "login_success_token", loginResult.getToken());
			PreferenceUtils.save(context, "login_success_expires", loginResult.getExpires());
			PreferenceUtils.save(context, "user_name", userName);
			LogUtils.e(CommonUtils.TAG, " 共通登录成功");
			callback.retResult(1,0);
		}else{
			callback.retResult(0,0);
		}
	}
}
