package com.priterix.qiyu.activity.user;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.PreferenceUtils;

class RegisterSuccessCallback extends RequestCallBack<String> {
	
	final RegisterActivity activity;

	RegisterSuccessCallback(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.isCommonErr(error, activity);

		// The dialog is dismissed on failure; onSuccess leaves it showing for the account request.
		activity.disMissDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		// Saved before parsing, so register_way is "1" even when the body yields no dto.
		PreferenceUtils.save(activity.getApplicationContext(), "register_way", "1");

		LoginResultDto dto = JSON.parseObject(responseInfo.result, LoginResultDto.class);
		if (dto != null) {
			// Clear the preferences but keep the register way and security code
			String regiWay = PreferenceUtils.getString(activity.getApplicationContext(), "register_way");
			Integer code = CommonUtils.getSecurityCode(activity.getApplicationContext());
			PreferenceUtils.removeFile(activity.getApplicationContext());

			// With the file wiped, only the keys written here survive: login way, first-instance
			// flag, register way, code, the new session id, token and expiry, and the user name.
			PreferenceUtils.save(activity.getApplicationContext(), "login_way", "1");
			PreferenceUtils.save(activity.getApplicationContext(), "is_first_instant", true);
			PreferenceUtils.save(activity.getApplicationContext(), "register_way", regiWay);
			CommonUtils.saveCodeInteger(activity.getApplicationContext(), code);
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_id", dto.getId());
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_token", dto.getToken());
			PreferenceUtils.save(activity.getApplicationContext(), "login_success_expires", dto.getExpires());
			PreferenceUtils.save(activity.getApplicationContext(), "user_name", RegisterActivity.loginName);

			// Account info is fetched only when the response parsed.
			activity.myGetAccountInfo(activity.getApplicationContext());
		} else {
			activity.disMissDialog();
		}
	}
}
