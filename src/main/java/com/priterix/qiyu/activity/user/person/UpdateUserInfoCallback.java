/*
 * HTTP callback for saving the profile.
 */
package com.priterix.qiyu.activity.user.person;

import cn.com.shdb.android.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;

/**
 * 保存资料的回应：成功后存到本地并以保存后的资料作为新的原始副本
 */
class UpdateUserInfoCallback extends RequestCallBack<String> {
	final PersonActivity activity;

	UpdateUserInfoCallback(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// On success the steps run in order: store locally, refresh the page through initValue,
		// then show the success toast.
		CommonUtils.saveUserInfo(activity, activity.userInfo, true);
		activity.initValue();
		ToastUtils.showShortToast(activity, R.string.person_save_success);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// isCommonErr gets the first chance to handle the error; the save-failure toast appears
		// only when it returns false.
		if (!CommonUtils.isCommonErr(error, activity)) {
			ToastUtils.showShortToast(activity, R.string.person_save_failure);
		}
	}
}
