/*
 * Finishes a third-party login by fetching the user profile. A success saves the parsed user and
 * closes the screen. On failure it stops early for a same-user flag or a recognised common error,
 * and otherwise saves an empty user before closing. The progress dialog is dismissed on every path
 * when it is present.
 */
package com.priterix.qiyu.activity.user;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.PreferenceUtils;

/**
 * 请求获取用户信息的回调
 */
class UserInfoRequestCallback extends RequestCallBack<String> {

	final ProgressDialog dialog;

	final Context context;
	
	final ThirdPartyLoginActivity activity;

	UserInfoRequestCallback(ThirdPartyLoginActivity activity, Context context, ProgressDialog dialog) {
		this.activity = activity;
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		// 解析返回值并保存
		UserDto result = JSON.parseObject(response.result, UserDto.class);
		// The parsed object goes to saveUserInfo even when parsing yields null.
		CommonUtils.saveUserInfo(context, result, false);

		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		
		// With the same-user flag set, the stored profile and the screen are left alone and only
		// the progress is hidden.
		if(PreferenceUtils.getBoolean(context, "is_same_user")){
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		//错误判断
		if (CommonUtils.isCommonErr(error, context)) {
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		
		// 保存空的用户信息
		UserDto userDto = new UserDto();

		// A new empty UserDto is saved in place of server data before the screen closes.
		CommonUtils.saveUserInfo(context, userDto, false);
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}
}
