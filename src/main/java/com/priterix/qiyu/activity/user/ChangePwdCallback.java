/*
 * Handles the HTTP response to the password change started from ResetPwdActivity. A progress
 * dialog shows while the request runs and is dismissed on either outcome. On success it shows a
 * toast, stores the session id, token and expiry parsed from the response body in preferences, and
 * finishes the activity. On failure it hands the error to the shared error handler and logs it,
 * leaving the activity open.
 */
package com.priterix.qiyu.activity.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

class ChangePwdCallback extends RequestCallBack<String> {
	
	final ResetPwdActivity activity;

	ChangePwdCallback(ResetPwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		activity.disMissDialog();

		CommonUtils.isCommonErr(error, activity);

		LogUtils.e(ResetPwdActivity.TAG, "msg ========== " + msg);

		LogUtils.e(ResetPwdActivity.TAG, "changePwdReqApi onFailure ");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		
		activity.disMissDialog();
		
		Toast.makeText(activity.getApplicationContext(), R.string.change_pwd_success, Toast.LENGTH_SHORT).show();
		
		// The null check leaves the stored session keys unchanged when parsing yields no object;
		// the toast and the finish happen regardless.
		LoginResultDto dto = JSON.parseObject(responseInfo.result, LoginResultDto.class);
		
		if (dto != null) {
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_id", dto.getId());
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_token", dto.getToken());
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_expires", dto.getExpires());
		}
		
		activity.finish();
		
		LogUtils.e(ResetPwdActivity.TAG, "changePwdReqApi onSuccess ");
	}
	
	
}
