/*
 * Handles the account-info step of registration. On success it stores the parsed user, then
 * downloads the head portrait and hands control to HeadPortraitLoadListener, which closes the
 * dialog and opens the main screen. On failure the dialog is closed here. When the shared error
 * handler does not claim the error, an empty user is saved with the flag set to false.
 */
package com.priterix.qiyu.activity.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.LogUtils;

class UserInfoCallback extends RequestCallBack<String> {
	
	final RegisterActivity activity;
	final Context context;
	
	UserInfoCallback(RegisterActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(RegisterActivity.TAG + " HttpException", error.getMessage(), error);

		boolean handled = CommonUtils.isCommonErr(error, activity);

		if (handled) {
			activity.disMissDialog();
		} else {
			UserDto info = new UserDto();
			CommonUtils.saveUserInfo(context, info, false);
			activity.disMissDialog();
		}

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UserDto json = JSON.parseObject(responseInfo.result, UserDto.class);

		CommonUtils.saveUserInfo(context, json, true);

		CommonUtils.getHeadPortrait(context, json.getHeadPortrait(), new HeadPortraitLoadListener(this));

	}
	
}
