/*
 * Handles the reply to the account-info request that ends the login flow. Success parses the user,
 * shows a login-success toast and saves the user info. Failure saves an empty user only when the
 * login was not by the same user and the shared error check returns false. The progress dialog is
 * dismissed on every path, when one was given.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class UserInfoCallback extends RequestCallBack<String>
{
	final Context			context;
	final ProgressDialog progressDialog;

	UserInfoCallback(Context context, ProgressDialog progressDialog)
	{
		this.context = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		// 同一账号登录时不保存空的用户信息
		if (PreferenceUtils.getBoolean(context, "is_same_user"))
		{
			// A same-user login keeps whatever user info is already stored.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
		else if (CommonUtils.isCommonErr(httpException, context))
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
		else
		{
			// Reached only for a different user when isCommonErr returns false; a blank UserDto is
			// saved in place of real data.
			UserDto user = new UserDto();
			CommonUtils.saveUserInfo(context, user, false);
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		UserDto user = JSON.parseObject(stringResponseInfo.result, UserDto.class);
		// The toast comes before the save, so it shows even when the body parses to nothing.
		ToastUtils.showLongToast(context, R.string.login_success);
		CommonUtils.saveUserInfo(context, user, false);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
}
