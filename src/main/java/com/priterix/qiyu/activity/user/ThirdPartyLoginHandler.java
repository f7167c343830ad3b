/*
 * Handles the server reply to a third-party login request. A success stores the returned user id,
 * token and expiry, clearing the cached head portrait file when the user differs from the last
 * one, and then starts loading account info. A failure closes the screen and then either opens the
 * association screen for status 401 or shows the server's error message for 400.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.priterix.qiyu.dto.json.receive.ResponseErrorDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.ToastUtils;

class ThirdPartyLoginHandler extends RequestCallBack<String> {
	ThirdPartyLoginActivity activity;

	ThirdPartyLoginHandler(ThirdPartyLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		ToastUtils.showShortToast(
				activity.getApplicationContext(), "第三方登陆成功");
		
		LoginResultDto loginResultDto = JSON.parseObject(response.result, LoginResultDto.class);

		// Account info loading starts even when the body did not parse, and the preferences are
		// left untouched in that case.
		if (loginResultDto != null ) {
			// 获取上一次登录成功的id
			int lastUserId = PreferenceUtils.getInteger(activity, "login_success_id");
			// Comparing with the previous id means a change of account, for example stored 12 and
			// new 15, deletes the old head portrait file.
			if (loginResultDto.getId().intValue() != lastUserId) {
				FileUtil.delFile(activity, "headPortrait_bike.png");
			}
			PreferenceUtils.save(activity,
					"login_success_id", loginResultDto.getId());
			PreferenceUtils.save(activity,
					"login_success_token", loginResultDto.getToken());
			PreferenceUtils.save(activity,
					"login_success_expires", loginResultDto.getExpires());
		}
		activity.startGetAccountInfo(activity, activity.progressDialog);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(ThirdPartyLoginActivity.TAG + " HttpException",
				error.getMessage());
		error.getResponseInfo();
		// The activity is finished before the status check, so the 401 branch starts the next
		// screen from an activity that is already finishing.
		activity.finish();
		// 401时跳转到第三方关联页面
		if (error.getExceptionCode() == 401) {
			// Reuses the activity's intent when one is set; otherwise it builds one for the
			// association screen.
			activity.intent = activity.intent == null ? new Intent(activity,
					ThirdPartyAssociateActivity.class) : activity.intent;
			activity.startActivity(activity.intent);
			ToastUtils.showLongToast(activity.getApplicationContext(),
					"登陆失败 第三方关联");
			activity.finish();
		} else if (error.getExceptionCode() == 400) {
			String result = (String) error.getResponseInfo().result;
			ResponseErrorDto responseErrorDto = null;
			// A 400 reply with no body, or one that does not parse, shows no message.
			if (result != null) {
				responseErrorDto = JSON.parseObject(result,
						ResponseErrorDto.class);
			}
			if (responseErrorDto != null) {
				Toast.makeText(activity, responseErrorDto.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}// end onFailure
}
