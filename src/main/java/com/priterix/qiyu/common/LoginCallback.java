/*
 * Handles the reply to the login request in the full sign-in flow. On success, local preferences
 * are reset while the login method is kept, the user is compared with the previous one, and the
 * new session is stored. Account info is then fetched, and the progress dialog is handed over to
 * that request. On failure the dialog is dismissed and either an unauthorized toast or a general
 * HTTP error is shown.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginCallback extends RequestCallBack<String>
{
	final Context			context;
	final String userName;

	/**
	 * On success it is passed on to the account-info request rather than dismissed here.
	 */
	final ProgressDialog progressDialog;

	LoginCallback(Context context, String userName, ProgressDialog progressDialog)
	{
		this.context = context;
		this.userName = userName;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		LogUtils.e(CommonUtils.TAG + " HttpException", httpException.getMessage(), httpException);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// A 401 gets its own message; every other code goes to the shared error display.
		if (401 == httpException.getExceptionCode())
		{
			Toast.makeText(context, R.string.unauthorized, Toast.LENGTH_SHORT).show();
		}
		else
		{
			CommonUtils.showHttpError(context, httpException);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		LoginResultDto loginResult = JSON.parseObject(stringResponseInfo.result, LoginResultDto.class);
		if (loginResult != null)
		{
			// Both values are read before the preferences file is removed. Only the login method
			// is written back, because removal clears it.
			String loginWay = PreferenceUtils.getString(context, "login_way");
			// 上次登录成功(或本次登录前)的用户id
			Integer lastLoginUserId = PreferenceUtils.getInteger(context, "login_success_id");
			// 清除本地保存的偏好数据(登录方式也会被清除)
			PreferenceUtils.removeFile(context);
			PreferenceUtils.save(context, "login_way", loginWay);
			// 设置立即同步标记；设置是否是相同用户登录或首次登陆
			PreferenceUtils.save(context, "is_first_instant", true);
			// The same id as before, or 0 meaning no earlier login, counts as the same user. For
			// example, stored 12 and new 12 gives true; stored 12 and new 15 gives false.
			if (lastLoginUserId.equals(loginResult.getId()) || lastLoginUserId == 0)
			{// 和上次登录的用户相同或首次登录
				CommonUtils.saveIsSameUser(context, true);
			}
			else
			{
				CommonUtils.saveIsSameUser(context, false);
			}
			// Written after the comparison above, so the next login compares against this user.
			PreferenceUtils.save(context, "login_success_id", loginResult.getId());
			PreferenceUtils.save(context, "login_success_token", loginResult.getToken());
			PreferenceUtils.save(context, "login_success_expires", loginResult.getExpires());
			PreferenceUtils.save(context, "user_name", userName);
			LogUtils.e(CommonUtils.TAG, " 共通登录成功");
		}
		// 获取用户个人中心数据
		CommonUtils.startGetAccountInfo(context, progressDialog);
	}
}
